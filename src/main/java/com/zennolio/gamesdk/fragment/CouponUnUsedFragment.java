/*
 * Shows the user's active coupons, loaded from the couponList request into a list adapter. When
 * the arguments mark it as opened from payment, each row shows a use button. The button compares
 * the pay price with the coupon's minimum order and passes the coupon code and amount to
 * CouponCallback. The fragment registers with EventBus when building its view and reloads the list
 * on each GiftDatas event, such as the one CouponUsedFragment posts after a claim.
 */
package com.zennolio.gamesdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.callback.CouponCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CouponBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;

public class CouponUnUsedFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and reused by later onCreateView calls.
     */
    private View mConvertView;
    private Context mContext;
    private ListView rlvNote;
    private CommonAdapter commonAdapter;
    private boolean isFromPay;
    /**
     * Stays 0 when no arguments are given, and getFloat also gives 0 for a missing key.
     */
    private float payPrice;
    /**
     * If it is null, a valid use tap does nothing.
     */
    private CouponCallback couponCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mConvertView) {
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_coupon"), null);
        }
        rlvNote = (ListView) mConvertView.findViewById(XxUtils.addRInfo("id", "rlv_notice"));
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        // A view can have only one parent, so it is detached here before being returned again.
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        // Each view creation rebuilds the adapter and fetches the list again.
        initView();
        initData();
        return mConvertView;
    }

    /**
     * 初始化view
     */
    @SuppressWarnings("unchecked")
    private void initView() {
        // The guard prevents a second registration when onCreateView runs again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Without arguments isFromPay stays false, so the use button is hidden.
        if (getArguments() != null){
            isFromPay = getArguments().getBoolean("isFromPay");
            payPrice = getArguments().getFloat("payPrice");
        }
        commonAdapter = new CommonAdapter<CouponBean.DataBean.ListBean.ActiveBean>(
                mContext, XxUtils.addRInfo("layout", "xinxin_item_coupon_unused")) {
            @Override
            public void convert(ViewHolder holder, final CouponBean.DataBean.ListBean.ActiveBean t, int position, View itemView) {
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_name"), t.getTitle());
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_description"), t.getDescription());
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_price"), t.getCoupon_money() + "");
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_max_price"), "满" + t.getMin_order_money() + "元可用");
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_end_time"), "有效期至" + t.getExpire_date());
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_time"), t.getExpire_date_text());
                if (isFromPay){
                    holder.setVisible(XxUtils.addRInfo("id", "tv_coupon_use"), true);
                    holder.setOnClickListener(XxUtils.addRInfo("id", "tv_coupon_use"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A strict comparison, so an equal price passes: with a price of 50
                            // and a minimum of 50 the callback runs, and with 30 a toast shows
                            // instead.
                            if (payPrice < t.getMin_order_money()){
                                ToastUtils.toastShow(mContext, "该代金券满" + t.getMin_order_money() + "元可用");
                            }else {
                                if (couponCallback != null){
                                    couponCallback.finish(t.getCoupon_code(), t.getCoupon_money());
                                }
                            }
                        }
                    });
                }else {
                    holder.setVisible(XxUtils.addRInfo("id", "tv_coupon_use"), false);
                }
            }
        };

        rlvNote.setAdapter(commonAdapter);
    }

    private void initData() {
        // No progress dialog is shown; the cast holds because mContext is set from
        // onAttach(Activity).
        XxHttpUtils.getInstance().postBASE_URL().addDo("couponList")
                            .isShowprogressDia(false, (Activity) mContext).build()
                .execute(new Callback<CouponBean>(CouponBean.class) {
            @Override
            protected void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            protected void onNext(CouponBean data) {
                // Replaces the adapter's rows with the active list from the response.
                commonAdapter.setDatas(data.getData().getList().getActive());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each GiftDatas post, so the list is refetched after a coupon
     * is claimed elsewhere.
     */
    public void onEventMainThread(GiftDatas bean) {
        initData();
    }

    @Override
    public void onClick(View v) {

    }

    public void setCouponCallback(CouponCallback couponCallback) {
        this.couponCallback = couponCallback;
    }
}
