/*
 * Shows the user's inactive coupons from the same couponList request used by the unused-coupon
 * screen. Rows whose one_more is 1 get a claim button and dark text; every other row gets grey
 * text and a hidden button. A claim sends receiveCoupon with the coupon id and old code. On
 * success it reloads this list and posts GiftDatas, which makes CouponUnUsedFragment refetch its
 * active coupons.
 */
package com.zennolio.gamesdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CouponBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;

public class CouponUsedFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and reused, and detached from any old parent before being returned again.
     */
    private View mConvertView;
    private Context mContext;
    private ListView rlvNote;
    private CommonAdapter commonAdapter;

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
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        initView();
        initData();
        return mConvertView;
    }

    /**
     * 初始化view
     */
    @SuppressWarnings("unchecked")
    private void initView() {
        // Guarded because onCreateView may run more than once on the same fragment.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        commonAdapter = new CommonAdapter<CouponBean.DataBean.ListBean.InactiveBean>(
                mContext, XxUtils.addRInfo("layout", "xinxin_item_coupon_used")) {
            @Override
            public void convert(ViewHolder holder, final CouponBean.DataBean.ListBean.InactiveBean t, int position, View itemView) {
                // Only a value of 1 makes the coupon claimable; 0 or any other value greys the
                // row.
                if (t.getOne_more() == 1) {
                    holder.setVisible(XxUtils.addRInfo("id", "tv_coupon_use"), true);
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_name"), ContextCompat.getColor(mContext, XxUtils.addRInfo("color", "xinxin_black")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_description"), ContextCompat.getColor(mContext, XxUtils.addRInfo("color", "xinxin_black")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_price"), ContextCompat.getColor(mContext, XxUtils.addRInfo("color", "xinxin_black")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_max_price"), ContextCompat.getColor(mContext, XxUtils.addRInfo("color", "xinxin_black")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_price_unit"), ContextCompat.getColor(mContext, XxUtils.addRInfo("color", "xinxin_black")));
                } else {
                    holder.setVisible(XxUtils.addRInfo("id", "tv_coupon_use"), false);
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_name"), ContextCompat.getColor(mContext, XxUtils.addRInfo("color", "xinxin_input_text_color")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_description"), ContextCompat.getColor(mContext, XxUtils.addRInfo("color", "xinxin_input_text_color")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_price"), ContextCompat.getColor(mContext, XxUtils.addRInfo("color", "xinxin_input_text_color")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_max_price"), ContextCompat.getColor(mContext, XxUtils.addRInfo("color", "xinxin_input_text_color")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_price_unit"), ContextCompat.getColor(mContext, XxUtils.addRInfo("color", "xinxin_input_text_color")));
                }
                // Attached to every row, but it can only fire where the button is visible.
                holder.setOnClickListener(XxUtils.addRInfo("id", "tv_coupon_use"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the row's id together with its current code, which goes out as
                        // old_coupon_code.
                        receiveCoupon(t.getCoupon_id(), t.getCoupon_code());
                    }
                });
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_name"), t.getTitle());
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_description"), t.getDescription());
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_price"), t.getCoupon_money() + "");
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_max_price"), "满" + t.getMin_order_money() + "元可用");
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_end_time"), "有效期至" + t.getExpire_date());
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_time"), t.getExpire_date_text());
            }
        };

        rlvNote.setAdapter(commonAdapter);
    }

    private void initData() {
        XxHttpUtils.getInstance().postBASE_URL().addDo("couponList")
                            .isShowprogressDia(false, (Activity) mContext).build()
                .execute(new Callback<CouponBean>(CouponBean.class) {
            @Override
            protected void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            protected void onNext(CouponBean data) {
                // Fills the adapter with the inactive list from the response.
                commonAdapter.setDatas(data.getData().getList().getInactive());
            }
        });
    }

    /**
     * 领取代金券
     */
    private void receiveCoupon(String coupon_id, String old_coupon_code) {
        // Shows a blocking progress dialog with text while the claim is in flight.
        XxHttpUtils.getInstance().postBASE_URL().addDo("receiveCoupon")
                        .isShowprogressDia(true, (Activity) mContext, "领取中...")
                        .addParams("coupon_id", coupon_id)
                        .addParams("old_coupon_code", old_coupon_code).build()
                .execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            protected void onNext(BaseData data) {
                ToastUtils.toastShow(mContext, "领取成功");
                // Refreshes this list first, then notifies subscribers so the active list also
                // reloads.
                initData();
                EventBus.getDefault().post(new GiftDatas());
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
     * EventBus 2 rejects registering a subscriber with no onEvent method, and this empty handler
     * provides one.
     */
    public void onEventMainThread(GiftDatas bean) {

    }

    @Override
    public void onClick(View v) {

    }

}
