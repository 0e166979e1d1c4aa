/*
 * Shows the user center: the current user's name and ID, a version label, and entries for account,
 * gift bag, customer service, official site, hiding the floating view and an optional event.
 * onClick routes each entry to DialogManager or a web activity, sending a LogReportUtils report
 * for some of them. initAct sets up the event entry from the login config. The dialog registers
 * with EventBus in initView, unregisters in onDestroyView, and closes itself when an account
 * upgrade or account change event arrives.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.activity.XxDialogWebActivity;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.bean.UserData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

// 用户中心
public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener {
    private View ty_img_account;
    private View ty_img_gift;
    private View ty_img_kf;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_user_name;
    private TextView xinxin_user_id;
    private TextView xinxin_tv_version_code;
    private View ty_img_gw;
    private LinearLayout llActivity;
    private ImageView ivActivity;
    //隐藏浮窗
    private View ty_img_hide;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_user_center";
    }

    @Override
    public void initView(View view) {
        // This registration pairs with the unregister in onDestroyView; without it the event
        // handlers below would never run.
        EventBus.getDefault().register(this);
        ty_img_account = view.findViewById(XxUtils.addRInfo("id", "ty_img_account"));
        ty_img_gift = view.findViewById(XxUtils.addRInfo("id", "ty_img_gift"));
        ty_img_kf = view.findViewById(XxUtils.addRInfo("id", "ty_img_kf"));
        ty_img_gw = view.findViewById(XxUtils.addRInfo("id", "ty_img_gw"));
        ty_img_hide = view.findViewById(XxUtils.addRInfo("id", "ty_img_hide"));
        xinxin_user_name = view.findViewById(XxUtils.addRInfo("id", "xinxin_user_name"));
        xinxin_user_id = view.findViewById(XxUtils.addRInfo("id", "xinxin_user_id"));
        xinxin_tv_version_code = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_code"));

        if (xinxin_user_name != null) {
            // Falls back to an empty string when there is no user or no user name. The ID is
            // turned into text by concatenation.
            xinxin_user_name.setText(XXSDK.getInstance().getUser() != null && XXSDK.getInstance().getUser().getUsername() != null ? XXSDK.getInstance().getUser().getUsername() : "");
        }
        if (xinxin_user_id != null) {
            xinxin_user_id.setText(XXSDK.getInstance().getUser() != null ? XXSDK.getInstance().getUser().getUserID() + "" : "");
        }
        if (xinxin_tv_version_code != null) {
            // The version label is a fixed string, not read from the package.
            xinxin_tv_version_code.setText("版本：3.7.9");
        }
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));

        xinxin_iv_close_dia.setOnClickListener(this);

        ty_img_account.setOnClickListener(this);

        ty_img_gift.setOnClickListener(this);
        ty_img_kf.setOnClickListener(this);
        if (ty_img_gw != null) {
            // The official-site entry is hidden when there is no login config or its URL is empty.
            // The listener is still set, but a hidden view gets no taps.
            if (DataUtil.getInstance().getLoginConfig() == null || TextUtils.isEmpty(DataUtil.getInstance().getLoginConfig().getOfficial_url())) {
                ty_img_gw.setVisibility(View.GONE);
            }
            ty_img_gw.setOnClickListener(this);
        }
        if (ty_img_hide != null) {
            // The hide entry is made visible only when the switch equals 1; otherwise it keeps the
            // visibility set in its layout.
            if (DataUtil.getInstance().FLOATVIEW_SWITCH() == 1) {
                ty_img_hide.setVisibility(View.VISIBLE);
            }
            ty_img_hide.setOnClickListener(this);
        }

        initAct(view);

        addViewInflateFinishReport(view, "160");
    }


    private void initAct(View view) {
        //控制活动入口是否展示
        if (DataUtil.getInstance().LOGIN_ACTIVITY_SWITCH()) {
            // The event entry keeps its layout state unless the switch is on. This branch then
            // reads the event icon and address from the login config.
            llActivity = view.findViewById(XxUtils.addRInfo("id", "xinxin_huodong"));
            llActivity.setVisibility(View.VISIBLE);
            ivActivity = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_huodong"));
            // Loads the event icon into the image view, showing the bundled red packet drawable on
            // failure and caching the source data on disk.
            Glide.with(mContext).load(DataUtil.getInstance().getLoginConfig().getEventInfo().getIcon())
                    .error(XxUtils.addRInfo("drawable", "xinxin_redpacket_icon"))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivActivity);

            llActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the saved user data from shared preferences on each tap, so the check
                    // reflects the latest stored role.
                    UserData userData = (UserData) SPUtils.getObj(mContext, "XINXIN_REDPACKET_USERDATA", null, UserData.class);


                    // No stored data, or a role id of "0", counts as not yet in the game and shows
                    // the toast instead of the event page.
                    if (userData == null || "0".equals(userData.getRole_id())) {
                        ToastUtils.toastShow(mContext, "请先进入游戏");
                    } else {

                        XxDialogWebActivity.startAct(mContext, DataUtil.getInstance().getLoginConfig().getEventInfo().getAddress());
                    }
                }
            });

        }
    }


    @Override
    public void onClick(View v) {
        if (v == ty_img_account) {
            LogReportUtils.getDefault().onIntervalReport("190");
            // The account dialog gets a listener whose logOut closes this dialog too, so logging
            // out does not leave the user center open.
            DialogManager.getDefault().showAccountDialog(new LogOutListern() {
                @Override
                public void logOut() {
                    UserCenterDialog.this.dismiss();
                }
            });
        } else if (ty_img_kf == v) {

            DialogManager.getDefault().showContactCustomerServices(mContext);

        } else if (ty_img_gift == v) {
            LogReportUtils.getDefault().onIntervalReport("400");

            DialogManager.getDefault().showGiftBagDialog();

        } else if (xinxin_iv_close_dia == v) {
            // dismissAllowingStateLoss lets the close work even after the activity has saved its
            // state.
            dismissAllowingStateLoss();
        } else if (ty_img_gw == v) {
            LogReportUtils.getDefault().onIntervalReport("380");
            String official_url = DataUtil.getInstance().getLoginConfig().getOfficial_url();
            // Opens the official URL in the common web activity and passes action 390 along with
            // it.
            mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class)
                    .putExtra("url", official_url)
                    .putExtra("action", "390"));
        } else if (ty_img_hide == v) {
            DialogManager.getDefault().showTurnHideDialog();
        }
    }


    /**
     * Plain onEvent runs on the thread that posted the event, while greenrobot EventBus delivers
     * onEventMainThread below on the main thread.
     */
    public void onEvent(AccountUpgradeEvent event) {
        dismissAllowingStateLoss();
    }


    public void onEventMainThread(AccountChangeEvent event) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
