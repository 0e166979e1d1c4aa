/*
 * Hosts two child fragments, one for gifts and one for case numbers, stacked in one container and
 * switched by a two-button radio group. onCreate builds or recovers the fragments, initView checks
 * the gift button, and onCheckedChanged shows one fragment and hides the other. The close view
 * dismisses the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;

/**
 * @Action: 礼包卡号的对话框
 */

public class GiftBagDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup xinxin_rg_select_gift;
    private RadioButton xinxin_rb_select_gift;
    private RadioButton xinxin_rb_select_case_number;
    private ImageView xinxin_iv_close_dia;
    private FrameLayout xinxin_fl_gift_content;
    /**
     * Both are set in initFragment and used in onCheckedChanged, so they must be assigned before
     * any radio change fires.
     */
    private GiftBagFragment giftBagFragment;
    private NumberCaseFrgment numberCaseFrgment;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_bag";
    }

    @Override
    public void initView(View rootView) {
        xinxin_rg_select_gift = (RadioGroup) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_rg_select_gift"));
        xinxin_rg_select_gift.setOnCheckedChangeListener(this);
        xinxin_rb_select_gift = (RadioButton) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_gift"));
        // The listener is attached first, so this check fires onCheckedChanged. That hides the
        // case-number fragment, which was added visible.
        xinxin_rb_select_gift.setChecked(true);
        xinxin_rb_select_case_number = (RadioButton) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_case_number"));

        xinxin_iv_close_dia = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_fl_gift_content = (FrameLayout) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_fl_gift_content"));
    }

    //初始化所有fragment
    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // After recreation, the child manager has already restored both fragments under their
        // tags, so they are only looked up; adding them again would create duplicates. The
        // transaction then commits with no operations.
        if (savedInstanceState != null) {//重建过程
            giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag("xxGiftBagFragment");
            numberCaseFrgment = (NumberCaseFrgment) getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment");
        } else {
            giftBagFragment = new GiftBagFragment();
            numberCaseFrgment = new NumberCaseFrgment();
            // Both fragments go into the same container and overlap until onCheckedChanged hides
            // one of them.
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), giftBagFragment, "xxGiftBagFragment");
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), numberCaseFrgment, "xxNumberCaseFrgment");
        }
        fragmentTransaction.commit();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (checkedId == xinxin_rb_select_gift.getId()) {
            fragmentTransaction.hide(numberCaseFrgment);
            fragmentTransaction.show(giftBagFragment);
            // commitAllowingStateLoss lets the switch commit after state is saved without throwing
            // IllegalStateException, though that visibility change may not survive a restore.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (checkedId == xinxin_rb_select_case_number.getId()) {
            // Interval event "440" is reported each time the case-number button becomes checked.
            LogReportUtils.getDefault().onIntervalReport("440");
            fragmentTransaction.show(numberCaseFrgment);
            fragmentTransaction.hide(giftBagFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment onCreate runs before the view is created, so the child fragments exist before
        // the radio group can fire.
        initFragment(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }
}
