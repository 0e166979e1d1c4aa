/*
 * Handles taps on the floating button. Depending on static skin and URL flags, a tap opens a web
 * page, shows a user-center dialog fragment, or toggles one of two FloatMenu popups beside the
 * button. Each popup is created on first use and then reused, and the side is chosen from outside
 * through setPosition. After showing a menu it sends message 10020 on the shared handler, which
 * FloatView's handler treats as menu shown. destory and resumePop close both menus, and resumePop
 * starts a one-shot timer that hands control back to FloatViewOntouch.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.UserCenterDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.gamesdk.utils.Rom;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

import java.util.Timer;
import java.util.TimerTask;

public class FloatMenuOnClick implements View.OnClickListener {
    private boolean mIsPopShow = false;
    private Context mContext;
    private Handler mHandler;
    private FloatMenu mViewRight;
    private FloatMenu mViewLeft;
    private ImageButton mFloatView;
    private View mParentView;
    /**
     * Filled by getPoint with the button's screen position; only index 1 is read, as the y offset
     * for both menus.
     */
    private int[] v_XY;
    /**
     * Kept across taps so the same fragment instance is reused and only added while it is not
     * already attached.
     */
    private DialogFragment userCenterDialog;

    public FloatMenuOnClick(Context context, Handler handler, ImageButton floatView, View parentView) {
        this.mContext = context;
        this.mHandler = handler;
        this.mFloatView = floatView;
        this.mParentView = parentView;
    }

    /**
     * These values match the side codes FloatView passes to setPosition, so both classes must keep
     * them in step.
     */
    private final int POSITIONLEFT = 10026;// 浮窗菜单在左边
    private final int POSITIONRIGHT = 10022;// 浮窗菜单在右边
    /**
     * Left is the side until setPosition is called.
     */
    private int mPosition = POSITIONLEFT;

    private void getPoint() {
        v_XY = new int[2];
        mFloatView.getLocationOnScreen(v_XY);

        // Reads a boolean from the app's manifest meta-data; when it is true, no vertical
        // correction is made.
        boolean isSupportNotch = XXHttpUtils.getBooleanFromMateData(mContext, "android.notch_support");
        if (XxUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT && NotchUtils.hasNotch(mContext) && !isSupportNotch) {
            // Portrait, notched, no declared support: for example, a button at y=300 with an 80 px
            // status bar gives y=220 as the menu's y offset.
            v_XY[1] -= NotchUtils.getStatusBarHeight(mContext);
        }
    }

    /**
     * 销毁菜单界面
     */
    public void destory() {
        // Closes any open menu and cancels the resume timer and task; nulling them lets a later
        // resumePop start fresh.
        if (mViewLeft != null && mViewLeft.isShowing()) {
            mViewLeft.dismiss();
        }
        if (mViewRight != null && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }
        if (ResumeTimer != null) {
            ResumeTimer.cancel();
            ResumeTimer = null;
        }
        if (mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask=null;
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Reported before any branch so every tap is logged, including the early-return paths.
        LogReportUtils.getDefault().onIntervalReport("150");
        // When this flag is on, every tap only opens the web page; no skin check or menu runs.
        if (MethodConstant.MORI_SDK_URL()){
            XxWebActivity_redpacket.startAct(mContext,XxBaseInfo.MIXED_SDK_URL,"");
            return;
        }
             //对于xinxin皮肤不显示浮窗，显示用户中心界面。
            if ((XxBaseInfo.gXinxinLogo).equals("rural")
                    || (XxBaseInfo.gXinxinLogo).equals("qiji")
                    || (XxBaseInfo.gXinxinLogo).equals("maoxian")
                    || (XxBaseInfo.gXinxinLogo).equals("female")
                    || (XxBaseInfo.gXinxinLogo).equals("shiqi")) {
                // For these five skin values a tap never shows a menu, only the dialog.
                if (userCenterDialog == null) {
                    userCenterDialog = new UserCenterDialog();
                }
                // The fragment is added only when it is not attached, visible, being removed or
                // tagged, so quick repeated taps do not add it twice. commitAllowingStateLoss lets
                // the add go through after state is saved, and the cast needs mContext to be an
                // Activity.
                if (!userCenterDialog.isAdded() && !userCenterDialog.isVisible() && !userCenterDialog.isRemoving() && userCenterDialog.getTag() == null) {
                    ((Activity) mContext).getFragmentManager().beginTransaction().add(userCenterDialog, "userCenterDialog").commitAllowingStateLoss();
                }
                return;
            } else if ((XxBaseInfo.gXinxinLogo).equals("redpacket")) {
                XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, "");
                return;
            }

        // Must run before the switch because both branches read v_XY[1].
        getPoint();
        // Obtained up front and always sent; when a menu is dismissed instead of shown, it goes
        // out with what left at 0 and obj null.
        Message msg = mHandler.obtainMessage();
        switch (mPosition){
            case POSITIONLEFT:
                // A tap on a menu that is showing dismisses it, so repeated taps toggle the menu.
                if (mViewLeft == null) {
                    mViewLeft = new FloatMenu(mContext, mHandler,
                            mFloatView, FloatMenu.LEFT);
                }
                if (mViewLeft != null && mViewLeft.isShowing()) {
                    mViewLeft.dismiss();
                } else {

                    int[] floatLocation = new int[2];
                    mFloatView.getLocationOnScreen(floatLocation);
                    // x starts at half the button width. In landscape on a full-screen device,
                    // with the button away from screen x 0 and a notch or the Rom check true, the
                    // status bar height is added, and 30 more for one model. For example, width
                    // 100 and status bar 80 give x=130.
                    int x = mFloatView.getWidth() / 2;
                    if (floatLocation[0] != 0) {
                        if (XxUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE && XxUtils.isAllScreenDevice(mContext)) {
                            if (NotchUtils.hasNotch(mContext) || Rom.isOnePlus()){
                                if ("SM-A5160".equals(Rom.getModel())) {
                                    x += 30;
                                    x += NotchUtils.getStatusBarHeight(mContext);
                                }else{
                                    x += NotchUtils.getStatusBarHeight(mContext);
                                }
                            }
                        }
                    }

                    mViewLeft.showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, x, v_XY[1]);
                    mViewLeft.setOnlineChatTip();
                    msg.obj = true;
                    msg.what = 10020;// 菜单已显示
                }
                break;
            case POSITIONRIGHT:
                if (mViewRight == null) {
                    mViewRight = new FloatMenu(mContext, mHandler, mFloatView, FloatMenu.RIGHT);
                }
                if (mViewRight != null && mViewRight.isShowing()) {
                    mViewRight.dismiss();
                } else {
                    // Measuring with unspecified specs makes the measured width available before
                    // the popup is first shown.
                    mViewRight.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    // Puts the menu's right edge at the button's middle: for example, screen 1080,
                    // menu 400 and button 100 give x=630.
                    int x = (int) (XxUtils.getScreenWidth(mContext) - mViewRight.getContentView().getMeasuredWidth() - mFloatView.getWidth() / 2);
                    int[] parentLocation = new int[2];
                    mParentView.getLocationOnScreen(parentLocation);
                    int[] floatLocation = new int[2];
                    mFloatView.getLocationOnScreen(floatLocation);

                    // 横屏全面屏且有刘海（或一加手机）时，减去状态栏高度
                    if (parentLocation[0] == 0
                            && XxUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE
                            && XxUtils.isAllScreenDevice(mContext)) {
                        if (NotchUtils.hasNotch(mContext) || Rom.isOnePlus()){
                            // Subtracts the status bar height only when the parent starts at x 0
                            // and the button is not flush with the right edge, that is, when
                            // screen width minus its x differs from its width.
                            if (XxUtils.getScreenWidth(mContext) - floatLocation[0] != mFloatView.getWidth()) {
                                x -= NotchUtils.getStatusBarHeight(mContext);
                            }
                        }
                    }
                    mViewRight.showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, x, v_XY[1]);
                    mViewRight.setOnlineChatTip();
                    msg.obj = true;
                    msg.what = 10020;// 菜单已显示
                }
                break;
        }
        mHandler.sendMessage(msg);
    }

    /*
     * 浮窗处理后，隐藏全部弹窗
     * */
    public void setPopToHint(boolean isHintPop) {
        // Only a true argument clears mIsPopShow; both menus are dismissed either way.
        if (isHintPop) {
            mIsPopShow = false;
        }
        if (mViewLeft != null && mViewLeft.isShowing()) {
            mViewLeft.dismiss();
        }
        if (mViewRight != null && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }
    }

    /**
     * Expects one of the two side constants; any other value matches no case in onClick, so a tap
     * only sends an empty message.
     */
    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    private Timer ResumeTimer;
    private TimerTask mTimerTask;

    public void resumePop() {
        // Returns early if there is no button; otherwise closes both menus and makes the button
        // visible before scheduling.
        if (mFloatView == null) {
            return;
        }
        if (mViewRight != null && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }
        if (mViewLeft != null && mViewLeft.isShowing()) {
            mViewLeft.dismiss();
        }
        mFloatView.setVisibility(View.VISIBLE);
        // One-shot: after 100 ms the task posts floatViewToGo to the button's UI thread and then
        // cancels itself. The previous timer is cancelled first, so its thread ends.
        if (ResumeTimer != null) {
            ResumeTimer.cancel();
        }
        ResumeTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mFloatView.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatViewOntouch.getInstance().floatViewToGo();
                    }
                });
                cancel();
            }
        };
        ResumeTimer.schedule(mTimerTask, 100);
    }
}
