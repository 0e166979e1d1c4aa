/*
 * Shows the list of gift packs and lets the user claim one. onCreateView inflates the layout once
 * and reuses it; initView then sets up the ListView, its adapter and click handlers, and loads the
 * list with a progress dialog. Tapping a row opens a detail dialog. Tapping a row's claim button
 * posts a request carrying the pack's hd value; on success the pack is posted on the EventBus,
 * which this fragment receives in onEventMainThread to reload the list without a progress dialog.
 * Both requests take the token from the SDK user and uid and uname from the shared session object,
 * and send empty strings when these are absent.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.callback.ClickCallback;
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
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;

public class GiftBagFragment extends Fragment {
    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance,
     * then reattached to each new container.
     */
    private View mConvertView;
    private ListView xinxin_lv_gift_bag;
    /**
     * Set in onAttach and used for drawables, Glide, toasts and dialogs, so those calls need the
     * fragment to be attached.
     */
    private Activity mContext;
    /**
     * Created in initView; initData's success callback replaces its rows, so initData must not run
     * before this is set.
     */
    private CommonAdapter<GiftDatas> commonAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribes this fragment so onEventMainThread receives the GiftDatas posted after a
        // successful claim; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        if (mConvertView == null) {
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout","xinxin_fragment_gift_bag"), null);
        }else {
            //复用的View需先从原父布局中移除
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            // Adding a view that still has a parent makes the framework throw, so the reused view
            // is detached before it is returned.
            if(parent != null)
            {
                parent.removeView(mConvertView);
            }
        }
        // Runs on the reuse path as well, so the adapter is rebuilt and the list reloaded each
        // time a view is created.
        initView();
        return mConvertView;
    }

    private void initView() {
        xinxin_lv_gift_bag = (ListView) mConvertView.findViewById(XxUtils.addRInfo("id","xinxin_lv_gift_bag"));
        int layoutId = XxUtils.addRInfo("layout", "xinxin_item_gift_bag");
        // Only the "maoxian" and "mori" values get a dashed divider 12 px high; any other value
        // keeps the ListView's default divider.
        switch (XxBaseInfo.gXinxinLogo){//不同游戏的展示样式
            case "maoxian":
            case "mori":
                xinxin_lv_gift_bag.setDivider(ContextCompat.getDrawable(mContext,XxUtils.addRInfo("drawable","xinxin_dashed_line")));
                xinxin_lv_gift_bag.setDividerHeight(12);
                break;
        }
        // convert fills one recycled row. Every branch below sets both the claim button's text and
        // its enabled state, so no state carries over from the row's previous item.
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, layoutId){
            @Override
            public void convert(ViewHolder holder, final GiftDatas giftDatas, final int position, View mConvertView) {
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_gift_name"),giftDatas.getName());
                holder.setText(XxUtils.addRInfo("id","xinxin_main_text_content"),giftDatas.getContent());
                // In the five listed cases the remaining-count view is never written, so it keeps
                // whatever the layout holds; only the default case fills it.
                switch (XxBaseInfo.gXinxinLogo) {  //这些游戏不显示剩余量，只显示有效期
                    case "mori":
                    case "maoxian":
                    case "shiqi":
                    case "qiji":
                    case "rural":
                        holder.setText(XxUtils.addRInfo("id","xinxin_tv_gift_deadline"),"有效期:" + giftDatas.getE_date());
                        break;
                    default:
                        holder.setText(XxUtils.addRInfo("id","xinxin_tv_gift_surplus"),"剩余量:" + giftDatas.getNum());
                        holder.setText(XxUtils.addRInfo("id","xinxin_tv_gift_deadline"),"截止日期:" + giftDatas.getE_date());
                        break;
                }
                Glide.with(mContext).load(giftDatas.getImg()).into((ImageView) holder.getView(XxUtils.addRInfo("id","xinxin_gift_gameicon")));
                // Claimed status wins over stock. For example, had = 1 with num "5" gives 已领取
                // (claimed) and is disabled; had = 0 with num "0" gives 已领完 (all taken) and is
                // disabled; had = 0 with num "5" gives 领取 (claim) and is enabled.
                if (giftDatas.getHad() == 1){ // 1表示已领取
                    holder.setText(XxUtils.addRInfo("id","xinxin_btn_getgift"),"已领取");
                    holder.setEnable(XxUtils.addRInfo("id","xinxin_btn_getgift"),false);
                } else {
                    if (giftDatas.getNum().equals("0")){//剩余量 == 0 表示已领取完
                        holder.setText(XxUtils.addRInfo("id","xinxin_btn_getgift"),"已领完");
                        holder.setEnable(XxUtils.addRInfo("id","xinxin_btn_getgift"),false);
                    } else {
                        //未领取,且剩余量不为0
                        holder.setText(XxUtils.addRInfo("id","xinxin_btn_getgift"),"领取");
                        holder.setEnable(XxUtils.addRInfo("id","xinxin_btn_getgift"),true);
                    }
                }
                // Reattached on every bind and capturing this row's giftDatas, so a recycled row
                // claims the pack it currently shows. A disabled button delivers no clicks, so
                // claimed or empty packs never reach getGiftCode from here.
                holder.setOnClickListener(XxUtils.addRInfo("id","xinxin_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reported before the request is built, so it is logged whether or not the
                        // claim succeeds.
                        LogReportUtils.getDefault().onIntervalReport("430");
                        getGiftCode(giftDatas);
                    }
                });
            }
        };
        xinxin_lv_gift_bag.setAdapter(commonAdapter);
        // The row's GiftDatas goes into the Bundle under "giftDatas", the key GiftContentDialog
        // reads back.
        xinxin_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogReportUtils.getDefault().onIntervalReport("420");
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("giftDatas",giftDatas);
                DialogManager.getDefault().showGiftContentDialog(bundle);
            }
        });
        // The first load shows a progress dialog; the refresh after a claim passes false.
        initData(true);
        LogReportUtils.getDefault().onIntervalReport("410");
    }

    //获取礼包序列码
    private void getGiftCode(final GiftDatas giftDatas) {
        // A missing user or empty token becomes "", and uid and uname likewise fall back to ""
        // when gSessionObj is null or the value is empty, so the request is still sent with empty
        // parameters.
        String token = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }
        String uid = XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid()) ? XxBaseInfo.gSessionObj.getUid() : "";
        String uname = XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname()) ? XxBaseInfo.gSessionObj.getUname() : "";
        // Uses getActivity() for the progress dialog and device parameters, so this must run while
        // the fragment is attached.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("get_gamecode").addParams("uname", uname).isShowprogressDia(true,getActivity()) //请求开始显示加载框
                .addParams("phpsessid", token)
                .addParams("hd", giftDatas.getHd())
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", uid)
                .build().execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
            @Override
            protected void onNext(GiftCodeJBean response) {
                Log.i("giftDatas",response.getCode());
                // This post reaches onEventMainThread here and reloads the list, so the claimed
                // row is redrawn with its new state; it happens before the code dialog opens.
                EventBus.getDefault().post(giftDatas);
                Bundle bundle = new Bundle();
                bundle.putString("code",response.getCode());
                bundle.putString("gift_name",giftDatas.getName());
                bundle.putString("usage",giftDatas.getUsage());//使用教程
                DialogManager.getDefault().showGetGiftCodeDialog(bundle);
            }

            @Override
            protected void onError(int status, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            public void onErrorData(GiftCodeJBean response) {
                // Handles a failed claim whose response still carries data. The flags are checked
                // in order: pay-more first, then phone binding, then identity verification, and
                // only the first true one shows a dialog. If data is null or no flag is set,
                // nothing is shown.
                if (response != null && response.getData() != null){
                    if (response.getData().isNeedPayMore()){//充值提示
                        // Both callbacks are empty, so this prompt only shows the server message.
                        DialogManager.getDefault().showCommonDialog(mContext, "温馨提示", response.getMsg(), true, true, true, new ClickCallback() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {

                            }
                        });
                    } else if (response.getData().isNeedBindPhone()){//绑定手机号
                        // Unlike the pay-more prompt, the right button here opens a follow-up
                        // dialog: phone binding in this branch, identity verification in the next.
                        DialogManager.getDefault().showCommonDialog(mContext, "温馨提示", response.getMsg(), false, true, true, new ClickCallback() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                DialogManager.getDefault().showBindPhone(mContext, null);// 绑定手机号
                            }
                        });
                    } else if (response.getData().isNeedBindIdCard()){//实名认证
                        DialogManager.getDefault().showCommonDialog(mContext, "温馨提示", response.getMsg(), false, true, true, new ClickCallback() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                DialogManager.getDefault().showVerifyDialog(mContext,null);// 实名认证
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Fetches the list with the "gamecode" action and, on success, replaces every adapter row with
     * response.getData(). On error it only shows the message, and the current rows stay in place.
     */
    private void initData(boolean showProgress) {
        String token = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }
        String uid = XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid()) ? XxBaseInfo.gSessionObj.getUid() : "";
        String uname = XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname()) ? XxBaseInfo.gSessionObj.getUname() : "";
        XxHttpUtils.getInstance().postDATAS_URL().addDo("gamecode").addParams("uname", uname).isShowprogressDia(showProgress,mContext) //请求开始显示加载框
                .addParams("phpsessid", token)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", uid)
                .build().execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            protected void onNext(GiftFragmentJBean response) {
                commonAdapter.setDatas(response.getData());
            }

            @Override
            protected void onError(int status, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }
        });
    }

    //监听领取后刷新
    public void onEventMainThread(GiftDatas giftDatas) {
        // Called on the main thread for every GiftDatas posted on the default bus, not only those
        // posted by this fragment, and reloads the list without a progress dialog.
        initData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
