/*
 * Shows a coupon dialog that hosts two child fragments, CouponUnUsedFragment and
 * CouponUsedFragment, in one container and switches between them with a radio group. onCreate
 * builds or restores both fragments so they exist when the view is set up, since checking the
 * first radio button there can trigger onCheckedChanged. The unused fragment receives the
 * isFromPay and payPrice arguments and a callback. When it reports a chosen coupon, the dialog
 * posts a PayCouponEvent and closes.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolio.gamesdk.callback.CouponCallback;
import com.zennolio.gamesdk.fragment.CouponUnUsedFragment;
import com.zennolio.gamesdk.fragment.CouponUsedFragment;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import de.greenrobot.event.EventBus;

/**
 * @des 优惠券弹窗
 */
public class CouponDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_top_title_slg;
    private RadioButton xinxin_rb_select_gift;
    private RadioButton xinxin_rb_select_case_number;
    private RadioGroup xinxin_rg_select_gift;
    private CouponUnUsedFragment couponUnUsedFragment;
    private CouponUsedFragment couponUsedFragment;
    private RadioGroup rg;
    private float payPrice;//传递的支付金额
    /**
     * Read from the arguments in initFragment and stays false when none were given.
     */
    private boolean isFromPay;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_coupon";
    }

    @Override
    public void initView(View view) {
        xinxin_rg_select_gift = (RadioGroup) view.findViewById(XxUtils.addRInfo("id", "xinxin_rg_select_gift"));
        // The listener is attached before setChecked below, so checking the gift button can run
        // onCheckedChanged and show the unused-coupon fragment.
        xinxin_rg_select_gift.setOnCheckedChangeListener(this);
        xinxin_rb_select_gift = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_gift"));
        xinxin_rb_select_gift.setChecked(true);
        xinxin_rb_select_case_number = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_rb_select_case_number"));
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both fragments stay added and are only hidden or shown, so each keeps its state across
        // switches; commitAllowingStateLoss commits without throwing even after state was saved.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (checkedId == xinxin_rb_select_gift.getId()) {//礼包
            fragmentTransaction.hide(couponUsedFragment);
            fragmentTransaction.show(couponUnUsedFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if (checkedId == xinxin_rb_select_case_number.getId()) {//卡号
            fragmentTransaction.show(couponUsedFragment);
            fragmentTransaction.hide(couponUnUsedFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    //初始化切换的fragment
    private void initFragment(Bundle savedInstanceState) {
        // Without arguments isFromPay stays false and payPrice 0, and those defaults are still
        // passed on.
        if (getArguments() != null) {
            isFromPay = getArguments().getBoolean("isFromPay");
            payPrice = getArguments().getFloat("payPrice");
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // After recreation the child FragmentManager has already restored both fragments, so they
        // are found by tag instead of being added a second time. These tags must match the ones in
        // the add calls below.
        if (savedInstanceState != null) {
            couponUnUsedFragment = (CouponUnUsedFragment) (getChildFragmentManager().findFragmentByTag("xxGiftBagFragment"));
            couponUsedFragment = (CouponUsedFragment) (getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment"));
        } else {
            couponUnUsedFragment = new CouponUnUsedFragment();
            couponUsedFragment = new CouponUsedFragment();
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), couponUnUsedFragment, "xxGiftBagFragment");
            fragmentTransaction.add(XxUtils.addRInfo("id", "xinxin_fl_gift_content"), couponUsedFragment, "xxNumberCaseFrgment");
        }
        Bundle data = new Bundle();
        data.putBoolean("isFromPay", isFromPay);
        data.putFloat("payPrice", payPrice);
        // Only the unused-coupon fragment receives the pay context. A restored one keeps the
        // arguments it was saved with: an active fragment may refuse new ones.
        if (savedInstanceState == null) {
            couponUnUsedFragment.setArguments(data);
        }
        // The callback is set on every create, because a restored fragment is a new instance that
        // lacks it.
        couponUnUsedFragment.setCouponCallback(new CouponCallback() {
            @Override
            public void finish(String couponCode, float couponAmount) {
                // Posts the coupon amount and code for subscribers, then closes with
                // dismissAllowingStateLoss so the dismissal does not throw if state was already
                // saved.
                EventBus.getDefault().post(new PayCouponEvent(couponAmount, couponCode));
                CouponDialog.this.dismissAllowingStateLoss();
            }
        });
        // On a restore this commits an empty transaction, since nothing was added.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
