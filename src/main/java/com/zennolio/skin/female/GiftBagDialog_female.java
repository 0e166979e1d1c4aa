/*
 * Lists gift packs loaded from the server and lets the user claim one or reopen a code already
 * claimed. initView builds a CommonAdapter that binds each GiftDatas row and sets its claim
 * button's state, then calls initData(true) to load the list with a progress dialog. The claim
 * button calls getGiftCode, which posts the item's hd. On success it reloads the list quietly and
 * opens GetGiftCodeDialog_female with the returned code. Tapping a claimed row opens the same
 * dialog with the stored code. Both requests send uname, token, device id and user id, each empty
 * when unavailable.
 */
package com.zennolio.skin.female;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GiftCodeJBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.bumptech.glide.Glide;

public class GiftBagDialog_female extends BaseDialogFragment implements View.OnClickListener {
    private ImageView xinxin_iv_close_dia;
    private ListView xinxin_lv_gift_bag;
    /**
     * Created in initView and refilled by initData's callback, so initData must not run before
     * initView has assigned it.
     */
    private CommonAdapter<GiftDatas> commonAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public String getLayoutId() {
        return "female_xinxin_dialog_gift_bag";
    }
    @Override
    public void initView(View contentView) {
        xinxin_iv_close_dia = (ImageView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_lv_gift_bag = (ListView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_gift_bag"));
        // convert runs for each row as it is shown, and row views are reused. That is why every
        // branch below sets both the button text and its enabled state.
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, XxUtils.addRInfo("layout", "female_xinxin_item_gift_bag")) {
            @Override
            public void convert(ViewHolder holder, final GiftDatas data, int position,View view) {
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"),data.getName());
                holder.setText(XxUtils.addRInfo("id", "xinxin_main_text_content"),data.getContent());
                // The prefix reads "Deadline:" and is followed by the raw e_date value.
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"),"截止日期:"+data.getE_date());

                //设置图片
                Glide.with(mContext).load(data.getImg()).into((ImageView) holder.getView(XxUtils.addRInfo("id", "xinxin_gift_gameicon")));

                // had == 1 is checked first, so a claimed item reads claimed even when its num is
                // "0". Only the exact string "0" counts as sold out; any other num value, such as
                // "00", leaves the button enabled.
                if (data.getHad() == 1) {//已领取
                    holder.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"),"已领取");
                    holder.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"),false);
                } else if (data.getNum().equals("0")) {//已领完
                    holder.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"),"已领完");
                    holder.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"),false);
                }else{
                    holder.setText(XxUtils.addRInfo("id", "xinxin_btn_getgift"),"领取");
                    holder.setEnable(XxUtils.addRInfo("id", "xinxin_btn_getgift"),true);
                }

                // A new listener is set on every bind so that it captures this row's data; a
                // reused row view therefore claims the item it now shows.
                holder.setOnClickListener(XxUtils.addRInfo("id", "xinxin_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report is sent before the request, whatever the request's outcome.
                        LogReportUtils.getDefault().onIntervalReport("430");
                        getGiftCode(data);
                    }
                });
            }
        };
        xinxin_lv_gift_bag.setAdapter(commonAdapter);
        xinxin_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only claimed rows react to a row tap; unclaimed items are claimed through their
                // button instead.
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                if (giftDatas.getHad() == 1) {
                    LogReportUtils.getDefault().onIntervalReport("420");
                    GetGiftCodeDialog_female giftCodeDialog = new GetGiftCodeDialog_female();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", giftDatas.getCode());
                    bundle.putString("gift_name", giftDatas.getName());
                    bundle.putString("usage", giftDatas.getUsage());
                    giftCodeDialog.setArguments(bundle);
                    // The same tag is used here and in getGiftCode, so both paths open the same
                    // kind of code dialog.
                    giftCodeDialog.show(getFragmentManager(), "xxGetGiftCodeDialog");
                }

            }
        });
        initData(true);
        addViewInflateFinishReport(contentView,"410");
    }
    /**
     * Builds and sends the list request; isShow controls whether a progress dialog appears while
     * it runs.
     */
    private void initData(boolean isShow){
        // The token comes from the SDK user and is sent as "phpsessid"; it stays "" when there is
        // no user or the token is empty.
        String token = "";
        if(XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())){
            token = XXSDK.getInstance().getUser().getToken();
        }
        String userId = "";
        // User id and uname come from the global session object and fall back to "" the same way,
        // so the request is sent even before login.
        if(XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())){
            userId = XxBaseInfo.gSessionObj.getUid();
        }
        String uname = "";
        if(XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())){
            uname = XxBaseInfo.gSessionObj.getUname();
        }
        // The "gamecode" action returns the gift list, which the callback parses as
        // GiftFragmentJBean.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("gamecode").addParams("uname",uname)
                .isShowprogressDia(isShow,mContext)
                .addParams("phpsessid", token)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", userId)
                .build().execute(new Callback<GiftFragmentJBean>
                (GiftFragmentJBean.class){
            @Override
            protected void onError(final int code, final String msg) {
                // On failure the server message is shown and the current list is left unchanged.
                ToastUtils.toastShow(mContext,msg);
            }
            @Override
            protected void onNext(final GiftFragmentJBean t) {
                // The adapter's data is replaced with the returned list as a whole.
                commonAdapter.setDatas(t.getData());
            }
        });
    }
    /**
     * Claims one gift through the "get_gamecode" action and shows the resulting code; giftDatas is
     * final so the callback can read its name and usage.
     */
    private void getGiftCode(final GiftDatas giftDatas){
        String token = "";
        if(XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())){
            token = XXSDK.getInstance().getUser().getToken();
        }
        String userId = "";
        if(XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())){
            userId = XxBaseInfo.gSessionObj.getUid();
        }
        String uname = "";
        if(XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())){
            uname = XxBaseInfo.gSessionObj.getUname();
        }
        XxHttpUtils.getInstance().postDATAS_URL().addDo("get_gamecode").addParams("uname",uname)
                .isShowprogressDia(true,getActivity())
                .addParams("phpsessid", token)
                .addParams("hd", giftDatas.getHd())
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", userId)
                .build().execute(new Callback<GiftCodeJBean>
                (GiftCodeJBean.class){
            @Override
            protected void onError(final int code, final String msg) {
                ToastUtils.toastShow(mContext,msg);
            }
            @Override
            protected void onNext(final GiftCodeJBean t) {
                // The list is reloaded with isShow false, so the refresh adds no second progress
                // dialog while the code dialog opens.
                initData(false);
                GetGiftCodeDialog_female giftCodeDialog = new GetGiftCodeDialog_female();
                Bundle bundle = new Bundle();
                // The code comes from the server response, while the name and usage come from the
                // local list item.
                bundle.putString("code", t.getCode());
                bundle.putString("gift_name", giftDatas.getName());
                bundle.putString("usage", giftDatas.getUsage());
                giftCodeDialog.setArguments(bundle);
                giftCodeDialog.show(getFragmentManager(), "xxGetGiftCodeDialog");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, but the check keeps any other view
        // from closing the dialog.
        if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }
}
