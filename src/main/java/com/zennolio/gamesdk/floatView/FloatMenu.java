/*
 * Builds the popup menu that opens beside the floating button, using the left or right layout
 * chosen by leftOrRightMenu. Which entries appear depends on server switches from DataUtil and the
 * login config. Each click reports an event code through LogReportUtils and runs that entry's
 * action (account, customer service, gifts, official site, logout, coupon, red packet, hide,
 * forum). It then dismisses the menu and calls FloatViewOntouch.isFloatHint(false, 10024). Every
 * dismissal, by any route, sends message 10025 with obj false to the handler passed in.
 * setOnlineChatTip mirrors the unread chat flag onto a red dot.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.activity.XxDialogWebActivity;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.OnlineChatUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.skin.redpacket.bean.UserData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class FloatMenu extends PopupWindow implements View.OnClickListener,View.OnTouchListener{
    /**
     * Plain static ints used as the side code; leftOrRight is compared against them to choose the
     * layout.
     */
    public static int LEFT = 0, RIGHT = 1;
    private Context mContext;
    private View    mMeunView;
    private ImageView ivRedDot, ivRedDotKF;
    private RadioGroup   mRGroup;
    private RadioButton  mRbtnHomepage, mRbtnService, mRbtnGif, mRbtnWeb,
            mRbredpacket, mRbcoupon, mRblogout, mrbTurnHide, mrbQuanzi;
    private Handler     mHandler;
    private ImageButton mFloatView;
    public int leftOrRight = LEFT;
    private LoginConfigBean.DataBean loginConfigBean;

    /**
     * The whole view is built at once in the constructor. The handler must be non-null because the
     * dismiss listener posts to it.
     */
    public FloatMenu(Context context, Handler handler, ImageButton mFloatView, int leftOrRightMenu) {
        mContext = context;
        mHandler = handler;
        this.mFloatView = mFloatView;
        leftOrRight = leftOrRightMenu;
        initMenu();
    }

    private void initMenu() {
        mMeunView = LayoutInflater.from(mContext).inflate(leftOrRight == LEFT ? XxUtils.addRInfo("layout", "xinxin_floatview_left_bg") : XxUtils.addRInfo("layout", "xinxin_floatview_right_bg"), null, false);
        mRGroup = (RadioGroup) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rg_float_radiogroup"));
        mRbtnHomepage = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_account"));
        mRbtnService = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_service"));
        mRbtnGif = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_gif"));
        ivRedDot = (ImageView) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot"));
        ivRedDotKF = (ImageView) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_kf"));
        mRbtnWeb = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_web"));
        mrbTurnHide = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_hide"));
        // The hide entry stays only when the floating-view switch equals 1.
        if(DataUtil.getInstance().FLOATVIEW_SWITCH() != 1){
            mrbTurnHide.setVisibility(View.GONE);
        }
        //游戏论坛判断
        if (DataUtil.getInstance().GAME_FORUM_SWITCH() == 1) {
            // Lookup errors are swallowed and the entry stays hidden. When the switch is off,
            // mrbQuanzi stays null, so its onClick branch matches no view.
            try {
                mrbQuanzi = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_quanzi"));
                mrbQuanzi.setVisibility(View.VISIBLE);
                mrbQuanzi.setOnClickListener(this);
            } catch (Exception ignored) {
            }
        }
        setContentView(mMeunView);
        // Touches on the group reach onTouch, which can close the menu before the buttons handle
        // them.
        mRGroup.setOnTouchListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnService.setOnClickListener(this);
        mRbtnGif.setOnClickListener(this);
        mRbtnWeb.setOnClickListener(this);
        mrbTurnHide.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        FloatView.getInstance().fitPopupWindowOverStatusBar(this,true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sent on every dismissal, including the one at the end of each click.
                Message message = mHandler.obtainMessage();
                message.what = 10025;
                message.obj = false;
                mHandler.sendMessage(message);
            }
        });
        loginConfigBean = DataUtil.getInstance().getLoginConfig();
        // The gift dot shows only when its switch equals 1, but the else branch below hides it
        // whenever the login config is null.
        boolean giftIsOpen = DataUtil.getInstance().GIFT_RED_TIP_SWITCH() == 1;
        ivRedDot.setVisibility(giftIsOpen ?View.VISIBLE : View.GONE);
        //官网
        if (loginConfigBean != null) {
            // The official-site entry needs both switch value 1 and a non-empty URL.
            boolean OfficialIsOpen = loginConfigBean.getSwitch_official() == 1 && !TextUtils.isEmpty(loginConfigBean.getOfficial_url());
            mRbtnWeb.setVisibility(OfficialIsOpen ? View.VISIBLE : View.GONE);
            // The coupon entry is added only when coupon_open equals 1 and the logo is "xinxin";
            // otherwise mRbcoupon stays null.
            if (loginConfigBean.getCoupon_open() == 1 && "xinxin".equals(XxBaseInfo.gXinxinLogo)) {
                mRbcoupon = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_coupon"));
                mRbcoupon.setVisibility(View.VISIBLE);
                mRbcoupon.setOnClickListener(this);
            }
        } else {
            ivRedDot.setVisibility(View.GONE);//礼包红点
            mRbtnWeb.setVisibility(View.GONE);//官网
        }
        initRedpacket();
        LogReportUtils.getDefault().onIntervalReport("160");
    }

    private void initRedpacket() {
        // The red packet entry appears only when the login activity switch is on.
        if (DataUtil.getInstance().LOGIN_ACTIVITY_SWITCH()) {
            mRbredpacket = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_redpacket"));
            mRbredpacket.setVisibility(View.VISIBLE);
            // Logos "qiji2" and "mori" keep the layout's icon. Others load the icon URL from the
            // event info, falling back to the bundled drawable on error.
            if (!"qiji2".equals(XxBaseInfo.gXinxinLogo) && !"mori".equals(XxBaseInfo.gXinxinLogo)) {
                //红包活动icon从服务器拿
                Glide.with(mContext).load(DataUtil.getInstance().getLoginConfig().getEventInfo().getIcon())
                        .error(XxUtils.addRInfo("drawable", "xinxin_redpacket_icon")).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                // setCompoundDrawables uses the drawable's bounds, so a 25dp
                                // square is set first.
                                resource.setBounds(0, 0, XxUtils.dip2px(mContext, 25), XxUtils.dip2px(mContext, 25));
                                mRbredpacket.setCompoundDrawables(null, resource, null, null);
                            }
                        });
            }
            mRbredpacket.setOnClickListener(this);
        }
    }

    /**
     * Reports 380, then opens the page with the URL and the given code passed as the "action"
     * extra.
     */
    private void startWeb(String url, String logStringId) {
        LogReportUtils.getDefault().onIntervalReport("380");
        mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", url).putExtra("action", logStringId));
    }

    public View getView() {
        return mMeunView;
    }

    @Override
    public void onClick(View v) {
        if (v == mRbtnHomepage) {
            LogReportUtils.getDefault().onIntervalReport("190");
            DialogManager.getDefault().showAccountDialog(new LogOutListern() {
                @Override
                public void logOut() {
                    //登出切换成登陆界面消失
                    FloatMenu.this.dismiss();
                }
            });
        } else if (mRbtnService == v) {
            LogReportUtils.getDefault().onIntervalReport("530");
            DialogManager.getDefault().showContactCustomerServices(XXSDKContext.getCurrentActivity());
        } else if (mRbtnGif == v) {
            LogReportUtils.getDefault().onIntervalReport("400");
            DialogManager.getDefault().showGiftBagDialog();
            //点击礼包隐藏小红点
            ivRedDot.setVisibility(View.GONE);
            FloatView.getInstance().hideRedDot();
        } else if (mRbtnWeb == v) {
            String url =
                    loginConfigBean == null ? "" : loginConfigBean.getOfficial_url();
            startWeb(url, "390");
        } else if (mRblogout == v) {
            LogReportUtils.getDefault().onIntervalReport("370");
            //注销用户接口回调
            if (XxConnectSDK.getInstance().isXinxin()) {
                ServicesUtil.unLogin((Activity) mContext, new UnLoginServiceCallback() {
                    @Override
                    public void onError(int code, String error) {
                        ToastUtils.toastShow(mContext, error);
                    }

                    @Override
                    public void onNext() {
                        XXSDK.getInstance().onResult(8, "logout success");
                        SPUtils.put(mContext, "isautologin", false);
                        FloatMenu.this.dismiss();
                    }
                });
            } else {
                XinxinUser.getInstance().logout();
            }
        } else if (mRbcoupon == v) {
            DialogManager.getDefault().showCouponDialog(null);
        } else if (mRbredpacket == v) {
            // A saved UserData with a role id other than "0" is required; a missing object or "0"
            // means no game role has been entered yet.
            UserData userData = (UserData) SPUtils.getObj(mContext, "XINXIN_REDPACKET_USERDATA", null, UserData.class);
            if (null == userData || "0".equals(userData.getRole_id())) {
                ToastUtils.toastShow(mContext, "请先进入游戏");
            } else {
                XxDialogWebActivity.startAct(mContext, DataUtil.getInstance().getLoginConfig().getEventInfo().getAddress());
            }
        } else if(mrbTurnHide == v){
            DialogManager.getDefault().showTurnHideDialog();
        } else if(mrbQuanzi == v){
            LogReportUtils.getDefault().onIntervalReport("510");
            if(!TextUtils.isEmpty(DataUtil.getInstance().GAME_FORUM())){
                startWeb(DataUtil.getInstance().GAME_FORUM(), "520");
            }
        }
        // Runs after every branch, so the menu always closes and the float hint is cleared with
        // code 10024.
        dismiss();
        FloatViewOntouch.getInstance().isFloatHint(false, 10024);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touch x within the group is compared with the button's left coordinate in its own
        // parent. Past that point the menu closes, and returning false still lets the buttons
        // receive the event.
        if (event.getX() > mFloatView.getLeft()) {
            dismiss();
        }
        return false;
    }

    /**
     * The red dot follows OnlineChatUtils.unread; the null check covers a layout without that
     * view.
     */
    public void setOnlineChatTip(){
        if (ivRedDotKF != null){
            if (OnlineChatUtils.unread){
                ivRedDotKF.setVisibility(View.VISIBLE);
            }else {
                ivRedDotKF.setVisibility(View.GONE);
            }
        }
    }

}
