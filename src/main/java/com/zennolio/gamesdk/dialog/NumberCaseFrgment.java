/*
 * Lists the gift codes the current user has already claimed. onAttach keeps the Activity, and
 * onCreateView registers with EventBus and inflates or reuses the root view. It then calls
 * initView, which builds the adapter and calls initData. initData posts the user's token, id, name
 * and device to the gift endpoint and keeps only entries whose had value is 1 before handing them
 * to the adapter. Tapping a row opens the gift code dialog through DialogManager, and any
 * GiftDatas posted on EventBus triggers a fresh fetch.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;

public class NumberCaseFrgment extends Fragment {//礼物箱 礼包码header
    private ListView xinxin_lv_number_case;//展示礼包码的listview
    /**
     * Created in initView and filled by the request callback in initData, so initData must only
     * run after initView has built it.
     */
    protected CommonAdapter<GiftDatas> commonAdapter;
    /**
     * Set in onAttach to the host Activity; initData casts it back to Activity for the progress
     * dialog option.
     */
    private Context mContext;
    /**
     * Kept across onCreateView calls so the same inflated layout is returned each time instead of
     * being inflated again.
     */
    private View mConvertView;


    /**
     *  获取到数据，显示到页面上
     */
    private void initData() {
       // Any value that cannot be found is sent as an empty string, so the request still goes out
       // when no user or session exists.
       String  userToken = "";
       String userId= "";
       String userName="";
        //判读是否登录
        if (XXSDK.getInstance().getUser() != null) {
            // The token is taken only when a user exists and the token is non-empty.
            if(!TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())){
                userToken = XXSDK.getInstance().getUser().getToken();
            }
        }

        //判断是否含有用户信息
        if (XxBaseInfo.gSessionObj != null) {
            if(!TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())){
                userId = XxBaseInfo.gSessionObj.getUid();
            }
            if(!TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())){
                userName=XxBaseInfo.gSessionObj.getUname();
            }
        }
        //获取礼包信息
        XxHttpUtils.getInstance().postDATAS_URL().addDo("gamecode")
                .addParams("uname",userName)
                .isShowprogressDia(false, (Activity) mContext)
                .addParams("phpsessid", userToken)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("action", "my")
                .addParams("userid", userId).build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onError(int errorCode, String msg) {
                        // A failed request only shows the server message as a toast, and the list
                        // keeps whatever it showed before.
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean response) {
                        //只保留已领取的礼包
                        for (int i = response.getData().size() - 1; i >= 0; i--) {
                            if (response.getData().get(i).getHad() != 1) {
                                response.getData().remove(i);
                            }
                        }
                        // Replaces the adapter's whole data set with the filtered list, which may
                        // be empty.
                        commonAdapter.setDatas(response.getData());
                    }
                });
    }

    //初始化页面，列表
    private void initView() {
        xinxin_lv_number_case = (ListView) mConvertView.findViewById(XxUtils.addRInfo("id", "xinxin_lv_number_case"));
        int xinxin_item_number_case = XxUtils.addRInfo("layout", "xinxin_item_number_case");
        // Only "mori" and "maoxian" get the dashed-line drawable as a 12-pixel divider; other
        // themes keep the ListView default.
        switch (XxBaseInfo.gXinxinLogo) {
            case "mori":
            case "maoxian":
                xinxin_lv_number_case.setDivider(ContextCompat.getDrawable(mContext, XxUtils.addRInfo("drawable", "xinxin_dashed_line")));
                xinxin_lv_number_case.setDividerHeight(12);
                break;
        }
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, xinxin_item_number_case) {
            @Override
            public void convert(ViewHolder viewHolder, final GiftDatas giftDatas, int position, View itemView) {
                // 设置礼包logo
                switch (XxBaseInfo.gXinxinLogo) {
                    // These five themes load the gift icon with Glide, add a copy button and
                    // prefix the end date with a label. Every other theme shows only the bare
                    // date.
                    case "mori":
                    case "rural":
                    case "qiji":
                    case "shiqi":
                    case "maoxian":
                        Glide.with(mContext).load(giftDatas.getImg()).into((ImageView) viewHolder.getView(XxUtils.addRInfo("id", "xinxin_gift_gameicon")));
                        viewHolder.setOnClickListener(XxUtils.addRInfo("id", "tv_get_dhm"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Puts the row's gift code on the system clipboard as plain text,
                                // then confirms with a toast.
                                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(mContext.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("kkk", giftDatas.getCode()));//此处复制礼包码
                                ToastUtils.toastShow(getActivity(), "复制成功！");
                            }
                        });
                        viewHolder.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), "有效期:" + giftDatas.getE_date());
                        break;
                    default:
                        viewHolder.setText(XxUtils.addRInfo("id", "xinxin_tv_end_time"), giftDatas.getE_date());
                }
                // 设置礼包标题
                viewHolder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_name"), giftDatas.getName());
                // 设置礼包内容
                viewHolder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_content"), giftDatas.getContent());
                // 设置礼包码
                viewHolder.setText(XxUtils.addRInfo("id", "xinxin_tv_gift_code"), giftDatas.getCode());
            }
        };
        xinxin_lv_number_case.setAdapter(commonAdapter);
        xinxin_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {//列表item 点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //得到list的数据
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);

                // Passes the code, name and usage of the tapped entry under the keys code,
                // gift_name and usage to the gift code dialog.
                Bundle bundle = new Bundle();
                bundle.putString("code", giftDatas.getCode());
                bundle.putString("gift_name", giftDatas.getName());
                bundle.putString("usage", giftDatas.getUsage());
                DialogManager.getDefault().showGetGiftCodeDialog(bundle);
            }
        });
        // Runs after the adapter exists because the request callback writes into commonAdapter.
        initData();

        // Runs on every initView call, including when the cached root view is reused.
        LogReportUtils.getDefault().onIntervalReport("450");
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the Activity as the context used for the adapter, Glide, toasts and the request.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run more than once for the same fragment, so registration is guarded to
        // happen only once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);//注册事件
        //该mConvertView.xml 是该fragment的根布局
        if (mConvertView == null) {
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_number_case"), null);
        }
        //缓存的view需要判断是否已经有了parent,如果有需要从parent删除
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        // A reused root view may still be attached to its previous container, and Android refuses
        // to add a view that already has a parent.
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        // Runs on every onCreateView, so the adapter is rebuilt and the gift list fetched again
        // each time.
        initView();
        return mConvertView;
    }

    //销毁事件前取消注册
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView, so no events are delivered after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers every posted GiftDatas here on the main thread. The payload is ignored and
     * the whole list is fetched again.
     */
    public void onEventMainThread(GiftDatas giftDatas) {
        initData();//刷新列表
    }
}
