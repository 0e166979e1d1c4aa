/*
 * Shows one gift's details and lets the user claim its code. initView reads a GiftDatas from the
 * arguments under the key giftDatas and fills in the image, name, remaining count, end date and
 * content. It also decides from had and num whether the claim button gets a click listener. A
 * click on an active button runs getGiftCode, which posts a get_gamecode request with session
 * values. On success it broadcasts the GiftDatas over EventBus, opens the code dialog with the
 * returned code and closes itself.
 */
package com.zennolio.skin.comic.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.defineview.XxRoundCornerImageView;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GiftCodeJBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;

public class GiftContentDialog_ecy extends BaseDialogFragment implements View.OnClickListener {
    private XxRoundCornerImageView xinxin_gift_gameicon_detail;
    private TextView xinxin_tv_gift_name_detail;
    private TextView xinxin_tv_gift_surplus_detail;
    private TextView xinxin_tv_gift_getgift_detail;
    private TextView xinxin_tv_gift_content_detail;
    private TextView xinxin_tv_gift_deadline_detail;
    private ImageView xinxin_iv_close_dia;
    private Button xinxin_getgiftcode_copy;
    /**
     * Set from the arguments in initView and read by every later step; the parameter of
     * getGiftCode shadows it but receives this same object from onClick.
     */
    private GiftDatas giftDatas;

    @Override
    public String getLayoutId() {
        return "ecy_xinxin_dialog_gift_content";
    }

    @Override
    public void initView(View convertView) {
        if (getArguments() != null) {
            giftDatas = (GiftDatas) getArguments().getSerializable("giftDatas");
        }
        xinxin_gift_gameicon_detail = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_gift_gameicon_detail"));
        Glide.with(mContext).load(giftDatas.getImg()).into(xinxin_gift_gameicon_detail);
        xinxin_tv_gift_name_detail = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_name_detail"));
        xinxin_tv_gift_name_detail.setText(giftDatas.getName());
        xinxin_tv_gift_surplus_detail = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_surplus_detail"));
        // Appending an empty string makes the count a String whatever type getNum returns, so
        // setText is never handed an int, which it would treat as a resource id.
        xinxin_tv_gift_surplus_detail.setText(giftDatas.getNum() + "");
        xinxin_tv_gift_deadline_detail = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline_detail"));
        xinxin_tv_gift_deadline_detail.setText("截止日期:" + giftDatas.getE_date());
        xinxin_tv_gift_content_detail = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_content_detail"));
        xinxin_tv_gift_content_detail.setText(giftDatas.getContent());
        xinxin_getgiftcode_copy = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        // The button has three states: already claimed (had is 1), none left (num equals "0"), or
        // claimable. Only the last registers the listener, so in the first two a tap does nothing.
        if (giftDatas.getHad() == 1){
            xinxin_getgiftcode_copy.setText("已领取");
        }else {
            if ("0".equals(giftDatas.getNum())) {
                xinxin_getgiftcode_copy.setText("已领完");
            } else {
                xinxin_getgiftcode_copy.setText("领取礼包");
                xinxin_getgiftcode_copy.setOnClickListener(this);
            }
        }
        xinxin_iv_close_dia = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == xinxin_iv_close_dia) {
            dismiss();
        }else if(view == xinxin_getgiftcode_copy){
            getGiftCode(giftDatas);
        }
    }

    /**
     * Each of token, uid and uname falls back to an empty string when its source object is null or
     * the value is empty, so the request always carries all three keys.
     */
    private void getGiftCode(GiftDatas giftDatas){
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
        // Unlike the list load in NumberCaseFrgment_ecy, this request passes true to
        // isShowprogressDia, and it sends the hd value of the gift being claimed.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("get_gamecode").addParams("uname", uname).isShowprogressDia(true, getActivity()).addParams("phpsessid", token).addParams("hd", giftDatas.getHd()).addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", uid)
                .build().execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
            @Override
            protected void onError(int status, String error) {
                // On failure only a toast is shown and the dialog stays open, so the button can be
                // tapped again.
                ToastUtils.toastShow(mContext, error);
            }

            @Override
            protected void onNext(GiftCodeJBean giftCodeJBean) {
                // Posting the GiftDatas makes NumberCaseFrgment_ecy reload its claimed list. The
                // code passed on comes from the response.
                EventBus.getDefault().post(giftDatas);
                Bundle bundle = new Bundle();
                // NumberCaseFrgment_ecy uses the same code key when it opens the same dialog.
                bundle.putString("code", giftCodeJBean.getCode());
                DialogManager.getDefault().showGetGiftCodeDialog(bundle);
                // The state-loss variant avoids an exception if the response arrives after the
                // host state was saved.
                dismissAllowingStateLoss();
            }
        });
    }
}
