/*
 * A dialog with two tabs: the gift list held by GiftBagFragment and the claimed-codes list held by
 * NumberCaseFrgment_ecy. Both are added as child fragments to the same container and are switched
 * by showing one and hiding the other. onCreate runs initFragment, which either creates both
 * fragments or, after a restore, finds them again by tag. initView then reads whether the codes
 * fragment is showing to set the tab underlines and title image. onClick either dismisses the
 * dialog from the close button or swaps the fragments, underlines and title together so the three
 * stay in step.
 */
package com.zennolio.skin.comic.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.GiftBagFragment;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;

public class GiftBagDialog_ecy extends BaseDialogFragment implements View.OnClickListener {
    private FrameLayout fl_lb;
    private FrameLayout fl_chx;
    private FrameLayout xinxin_fl_gift_content;
    private GiftBagFragment giftBagFragment;
    private NumberCaseFrgment_ecy numberCaseFrgment;
    private ImageView xinxin_iv_close_dia;
    private ImageView xinxin_tv_top_title;
    private View v_lb;
    private View v_chx;

    @Override
    public String getLayoutId() {
        return "ecy_xinxin_dialog_gift_bag";
    }

    @Override
    public void initView(View convertView) {
        fl_lb = convertView.findViewById(XxUtils.addRInfo("id", "fl_lb"));
        fl_chx = convertView.findViewById(XxUtils.addRInfo("id", "fl_chx"));
        v_lb = convertView.findViewById(XxUtils.addRInfo("id", "v_lb"));
        v_chx = convertView.findViewById(XxUtils.addRInfo("id", "v_chx"));
        // The gift tab starts selected, matching the initial transaction that shows
        // giftBagFragment and hides numberCaseFrgment; a restored numberCaseFrgment that was
        // showing keeps the claimed-codes tab selected.
        boolean chx = numberCaseFrgment.isAdded() && !numberCaseFrgment.isHidden();
        v_lb.setVisibility(chx ? View.GONE : View.VISIBLE);
        v_chx.setVisibility(chx ? View.VISIBLE : View.GONE);
        xinxin_iv_close_dia = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_tv_top_title = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        // Only the codes tab changes the title here; otherwise the layout's own title image stays.
        if (chx) {
            xinxin_tv_top_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_chx_text"));
        }
        xinxin_iv_close_dia.setOnClickListener(this);
        fl_lb.setOnClickListener(this);
        fl_chx.setOnClickListener(this);
        xinxin_fl_gift_content = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_fl_gift_content"));
    }

    /**
     * The tags used in add must match those passed to findFragmentByTag, since that is how
     * restored fragments are reattached to these fields. After a restore the transaction is empty
     * but is still committed.
     */
    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (savedInstanceState != null) {
            giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag("xxGiftBagFragment");
            numberCaseFrgment = (NumberCaseFrgment_ecy) getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment");
        } else {
            giftBagFragment = new GiftBagFragment();
            numberCaseFrgment = new NumberCaseFrgment_ecy();
            // Both fragments share one container, so only their visibility tells them apart; the
            // gift list is the one shown first.
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), giftBagFragment, "xxGiftBagFragment").show(giftBagFragment);
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), numberCaseFrgment, "xxNumberCaseFrgment").hide(numberCaseFrgment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        if (view == xinxin_iv_close_dia) {
            dismiss();
        } else if (view == fl_lb) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.hide(numberCaseFrgment);
            fragmentTransaction.show(giftBagFragment);
            // commitAllowingStateLoss lets the tab switch go through even after the host state has
            // been saved, where commit would throw an IllegalStateException.
            fragmentTransaction.commitAllowingStateLoss();
            v_lb.setVisibility(View.VISIBLE);
            v_chx.setVisibility(View.GONE);
            xinxin_tv_top_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_lb_text"));
        } else if (view == fl_chx) {
            // This report is sent only when the claimed-codes tab is picked, not when the gift tab
            // is.
            LogReportUtils.getDefault().onIntervalReport("440");
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.show(numberCaseFrgment);
            fragmentTransaction.hide(giftBagFragment);
            fragmentTransaction.commitAllowingStateLoss();
            v_lb.setVisibility(View.GONE);
            v_chx.setVisibility(View.VISIBLE);
            xinxin_tv_top_title.setImageResource(XxUtils.addRInfo("drawable", "xinxin_chx_text"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }
}
