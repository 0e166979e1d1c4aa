/*
 * Lists the gift codes the current user has already claimed and lets each one be copied or opened
 * in the code dialog. Each onCreateView registers with EventBus, reuses or inflates the cached
 * view and calls initView, which builds and attaches the adapter and calls initData to fetch the
 * list; onDestroyView unregisters. initData posts a gamecode request with action my, keeps only
 * rows whose had equals 1 and hands them to the adapter. After a successful claim,
 * GiftContentDialog_ecy posts a GiftDatas, which arrives in onEventMainThread and triggers the
 * same fetch again.
 */
package com.zennolio.skin.comic.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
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
import com.zennolio.gamesdk.dialog.DialogManager;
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

public class NumberCaseFrgment_ecy extends Fragment {

    /**
     * Set in onAttach and used by the adapter, Glide and initData, which casts it back to
     * Activity; it is null until the fragment is attached.
     */
    private Context mContext;
    private View mConvertView;
    private ListView xinxin_lv_number_case;
    protected CommonAdapter<GiftDatas> commonAdapter;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        // The inflated view is kept across view recreations and is inflated only the first time.
        if (mConvertView == null) {
            mConvertView = inflater.inflate(XxUtils.addRInfo("layout","xinxin_fragment_number_case"),null);
        }
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned; adding it again while still attached would throw.
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        // Runs on every view creation, so each one builds a fresh adapter and reloads the list.
        initView();
        return mConvertView;
    }

    private void initView() {
        xinxin_lv_number_case = (ListView) mConvertView.findViewById(XxUtils.addRInfo("id","xinxin_lv_number_case"));
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, XxUtils.addRInfo("layout","ecy_xinxin_item_number_case")) {
            @Override
            public void convert(ViewHolder holder, final GiftDatas giftDatas, int position, View convertView) {
                ImageView xinxin_gift_gameicon = (ImageView) holder.getView(XxUtils.addRInfo("id","xinxin_gift_gameicon"));
                Glide.with(mContext).load(giftDatas.getImg()).into(xinxin_gift_gameicon);
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_gift_name"), giftDatas.getName());
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_end_time"), giftDatas.getE_date());
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_gift_content"), giftDatas.getContent());
                // The same code is written to two text views in the row layout.
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_gift_code"), giftDatas.getCode());
                holder.setText(XxUtils.addRInfo("id","xinxin_tv_dhm"), giftDatas.getCode());

                // The copy control writes this row's code to the system clipboard; giftDatas is
                // final so the listener keeps the row it was bound with.
                holder.setOnClickListener(XxUtils.addRInfo("id","tv_get_dhm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //获取剪切板管理器
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 设置内容到剪切板
                        cmb.setPrimaryClip(ClipData.newPlainText("kkk", giftDatas.getCode()));
                        ToastUtils.toastShow(getActivity(), "复制成功！");
                    }
                });
            }

        };
        xinxin_lv_number_case.setAdapter(commonAdapter);
        xinxin_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the same code dialog that GiftContentDialog_ecy shows after a claim,
                // passing the code under the same key.
                GiftDatas item = (GiftDatas) adapterView.getAdapter().getItem(i);
                Bundle bundle = new Bundle();
                bundle.putString("code", item.getCode());
                DialogManager.getDefault().showGetGiftCodeDialog(bundle);
            }
        });

        initData();
        LogReportUtils.getDefault().onIntervalReport("450");
    }

    private void initData(){
        String token = "";
        if (XXSDK.getInstance().getUser() != null) {
            if (!TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
                token = XXSDK.getInstance().getUser().getToken();
            }
        }

        String uid = "";
        if (XxBaseInfo.gSessionObj != null) {
            if (!TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
                uid = XxBaseInfo.gSessionObj.getUid();
            }
        }
        String uname = "";
        if (XxBaseInfo.gSessionObj != null) {
            if (!TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname())) {
                uname = XxBaseInfo.gSessionObj.getUname();
            }
        }
        // Sends the same session fields as getGiftCode in GiftContentDialog_ecy, but with the
        // progress flag false, so list loads and refreshes run without it.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("gamecode").addParams("uname", uname).isShowprogressDia(false, (Activity) mContext)
                .addParams("phpsessid", token)
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("action", "my")
                .addParams("userid", uid)
                .build().execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            protected void onError(int status, String error) {
                ToastUtils.toastShow(getActivity(), error);
            }

            @Override
            protected void onNext(GiftFragmentJBean giftFragmentJBean) {
                // keep only the gifts the user has already claimed
                for (int i = giftFragmentJBean.getData().size() - 1; i >= 0; i--) {
                    if(giftFragmentJBean.getData().get(i).getHad() != 1)
                    giftFragmentJBean.getData().remove(i);
                }

                commonAdapter.setDatas(giftFragmentJBean.getData());
            }
        });
    }
    /**
     * EventBus calls this on the main thread for each posted GiftDatas while the fragment is
     * registered, that is between onCreateView and onDestroyView.
     */
    public void onEventMainThread(GiftDatas giftDatas) {
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
