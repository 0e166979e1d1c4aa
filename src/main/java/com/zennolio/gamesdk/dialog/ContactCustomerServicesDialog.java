/*
 * Shows a customer-contact dialog that loads its contact channels from the server and lets the
 * player reach each one. initView binds every control, starts a frame animation in the loading row
 * and calls initData, which posts a "kf" request. On success initGetGameCss stores the returned
 * bean and shows only the channels with a usable value; on failure the loading row stays up with
 * the error text. onClick then reads the stored bean to dial, open links, start the online-chat
 * page or copy the getGamePlayer value, and the static OnlineChatUtils.unread flag drives the
 * message badge.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetGameCssBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.OnlineChatUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;

import java.util.List;

public class ContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_add_qq;
    private TextView xinxin_tv_add_qq_group;
    private TextView xinxin_tv_add_wx_gzh;
    private TextView xinxin_tvcontact_online;
    private TextView xinxin_tv_call_phone;
    private GetGameCssBean getGameCssBean;
    private ImageView xinxin_iv_contact_customer;
    private TextView xinxin_tv_contact_customer;
    /**
     * Loading animation shown inside the contact-customer row; both request callbacks stop it.
     */
    private AnimationDrawable mFrameAnim;
    private LinearLayout xinxin_ll_contact_customer;
    /**
     * Unread badge, null-checked wherever it is used, so the layout may leave it out.
     */
    private TextView xinxin_tv_msg_tip;
    private LinearLayout xinxin_ll_tvcontact_online;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_contact_customer";
    }

    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_call_phone = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_call_phone"));
        xinxin_tv_call_phone.setOnClickListener(this);
        xinxin_tv_add_qq = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_qq"));
        xinxin_tv_add_qq.setOnClickListener(this);
        xinxin_tvcontact_online = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tvcontact_online"));
        xinxin_tvcontact_online.setOnClickListener(this);
        xinxin_tv_add_qq_group = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_qq_group"));
        xinxin_tv_add_qq_group.setOnClickListener(this);
        xinxin_tv_add_wx_gzh = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_wx_gzh"));
        xinxin_tv_add_wx_gzh.setOnClickListener(this);
        xinxin_ll_contact_customer = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_contact_customer"));
        // The loading row is shown before the request goes out; onNext hides it, while onError
        // leaves it up holding the error text.
        xinxin_ll_contact_customer.setVisibility(View.VISIBLE);


        xinxin_iv_contact_customer = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_contact_customer"));
        xinxin_tv_contact_customer = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_contact_customer"));
        xinxin_tv_msg_tip = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_msg_tip"));
        // OnlineChatUtils.unread is shared static state: when set, the badge shows on open, and
        // the online-chat branch of onClick clears both the flag and the badge.
        if (xinxin_tv_msg_tip != null && OnlineChatUtils.unread) {
            xinxin_tv_msg_tip.setVisibility(View.VISIBLE);
        }
        xinxin_ll_tvcontact_online = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_tvcontact_online"));
        // The drawable is looked up by name through XxUtils.addRInfo and cast to
        // AnimationDrawable, so xinxin_pay_wait_anim must be a frame animation or the cast throws
        // ClassCastException.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_wait_anim"));
        xinxin_iv_contact_customer.setImageDrawable(mFrameAnim);
        mFrameAnim.start();
        // The request starts only after every view is bound, because both callbacks touch
        // mFrameAnim and the loading row.
        initData();
        // Passes report code 540 to the base-class hook for a finished inflate.
        addViewInflateFinishReport(view,"540");
    }

    private void initData() {
        // Sends the user's token as phpsessid and the session uid; each falls back to an empty
        // string when the user, token or session object is null, so a signed-out player still
        // sends the request.
        XxHttpUtils.getInstance().postBASE_URL().addDo("kf").
                addParams("phpsessid", XXSDK.getInstance().getUser() != null && XXSDK.getInstance().getUser().getToken() != null ? XXSDK.getInstance().getUser().getToken() : "").
                addParams("uid", XxBaseInfo.gSessionObj != null ? XxBaseInfo.gSessionObj.getUid() : "").build().execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {

            @Override
            protected void onError(int errorCode, String errorMsg) {
                // Prefixing "" turns a null errorMsg into the text "null" for both the toast and
                // the label.
                ToastUtils.toastShow(getActivity(), "" + errorMsg);
                //获取客服信息失败后的界面显示逻辑
                mFrameAnim.stop();
                xinxin_tv_contact_customer.setText("" + errorMsg);
                xinxin_ll_contact_customer.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onNext(GetGameCssBean getGameCssBean) {
                // The animation stops and the loading row hides before the channel buttons are
                // toggled.
                mFrameAnim.stop();
                xinxin_ll_contact_customer.setVisibility(View.GONE);
                initGetGameCss(getGameCssBean);
            }
        });
    }

    /**
     * Each channel follows one rule: hidden when its field is empty or the literal "0", shown
     * otherwise. For example, getKft() returning "0" hides the call button, while "12345" shows it
     * and later becomes the tel: number.
     */
    private void initGetGameCss(GetGameCssBean getGameCssBean) {
        this.getGameCssBean = getGameCssBean;
        if (TextUtils.isEmpty(getGameCssBean.getData().getPyq_url()) || getGameCssBean.getData().getPyq_url().equals("0")) {
            xinxin_tv_add_qq_group.setVisibility(View.GONE);
        } else {
            xinxin_tv_add_qq_group.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(getGameCssBean.getData().getKfq_url()) || getGameCssBean.getData().getKfq_url().equals("0")) {
            xinxin_tv_add_qq.setVisibility(View.GONE);
        } else {
            xinxin_tv_add_qq.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(getGameCssBean.getData().getKft()) || getGameCssBean.getData().getKft().equals("0")) {
            xinxin_tv_call_phone.setVisibility(View.GONE);
        } else {
            xinxin_tv_call_phone.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(getGameCssBean.getData().getContactURL()) || getGameCssBean.getData().getContactURL().equals("0")) {
            // The wrapper row is null-checked because the layout may not contain it; the inner
            // text view is toggled either way.
            if (xinxin_ll_tvcontact_online != null) {
                xinxin_ll_tvcontact_online.setVisibility(View.GONE);
            }
            xinxin_tvcontact_online.setVisibility(View.GONE);
        } else {
            if (xinxin_ll_tvcontact_online != null) {
                xinxin_ll_tvcontact_online.setVisibility(View.VISIBLE);
            }

            xinxin_tvcontact_online.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(getGameCssBean.getData().getGamePlayer()) || getGameCssBean.getData().getGamePlayer().equals("0")) {
            xinxin_tv_add_wx_gzh.setVisibility(View.GONE);
        } else {
            xinxin_tv_add_wx_gzh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch except close reads getGameCssBean, which is assigned only in initGetGameCss
        // after a successful response; online chat and WeChat do nothing until then.
        if (v == xinxin_tv_call_phone) {//手机卡
            // 550 is reported on every tap, before the dial attempt.
            LogReportUtils.getDefault().onIntervalReport("550");
            try {
                // ACTION_DIAL opens the dialer with the getKft() number filled in rather than
                // placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getGameCssBean.getData().getKft()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // 560 follows only when startActivity returned and the package manager lists at
                // least one activity for the same intent. If startActivity throws, for example
                // ActivityNotFoundException on a device with no dialer, the catch shows a toast
                // instead.
                List<ResolveInfo> resolveInfoList = getActivity().getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (resolveInfoList != null && resolveInfoList.size() > 0) {
                    LogReportUtils.getDefault().onIntervalReport("560");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");
            }
        } else if (v == xinxin_tv_add_qq) {
            LogReportUtils.getDefault().onIntervalReport("570");
            try {
                // The getKfq_url value is opened as-is with ACTION_VIEW; 570 is reported before
                // the attempt and 580 only after a resolved launch, in the same pattern as the
                // phone branch.
                String url = getGameCssBean.getData().getKfq_url();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                List<ResolveInfo> resolveInfoList = getActivity().getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (resolveInfoList != null && resolveInfoList.size() > 0) {
                    LogReportUtils.getDefault().onIntervalReport("580");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }
        } else if (v == xinxin_tvcontact_online && getGameCssBean != null) {
            // Clears the shared unread flag and hides the badge, then posts
            // ONLINE_CHAT_STATUS_EVENT so EventBus subscribers learn of the change.
            OnlineChatUtils.unread = false;
            if (xinxin_tv_msg_tip != null) {
                xinxin_tv_msg_tip.setVisibility(View.GONE);
            }
            EventBus.getDefault().post(OnlineChatUtils.ONLINE_CHAT_STATUS_EVENT);
            LogReportUtils.getDefault().onIntervalReport("610");
            // The chat page opens in XxCommonWebActivity with getContactURL() as the "url" extra
            // and "620" as the "action" extra.
            mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", getGameCssBean.getData().getContactURL()).putExtra("action", "620"));
        } else if (v == xinxin_tv_add_qq_group) {
            LogReportUtils.getDefault().onIntervalReport("590");
            // 590 is reported before initQqGroup, which turns a failed launch into a toast.
            initQqGroup();
        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        } else if (v == xinxin_tv_add_wx_gzh && getGameCssBean != null) {
            showGzhDialog();
        }
    }

    /**
     * Builds an intent holding only a data URI from getPyq_url() and no explicit action; any
     * exception from the launch becomes a toast.
     */
    private void initQqGroup() {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(getGameCssBean.getData().getPyq_url()));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
        }
    }


    private void intentToWx() {
        if (!CommonFunctionUtils.isAppInstalled(mContext, "com.tencent.mm")) {
            ToastUtils.toastShow(mContext, "您的手机没有安装微信");
            return;
        }
        try {
            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.toastShow(mContext, "打开微信失败，请手动打开微信添加");
        }
    }

    private void showGzhDialog() {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cmb.setPrimaryClip(ClipData.newPlainText("gzh", getGameCssBean.getData().getGamePlayer()));
        DialogManager.getDefault().showCommonDialog(mContext, "温馨提示", "微信公众号已复制到剪切板，请打开微信添加好友，点击“公众号”粘贴搜索", false, true, true, new ClickCallback() {
            @Override
            public void onLeftClick() {

            }

            // Only the right button acts, handing off to intentToWx; the left button does nothing
            // here.
            @Override
            public void onRightClick() {
                intentToWx();
            }
        });
    }
}
