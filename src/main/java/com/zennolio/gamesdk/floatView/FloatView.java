/*
 * Keeps one floating button in a popup window over an Activity, together with its red dot, click
 * handler and touch handler. startFloatView binds the Activity, inflates the layout, and wires
 * FloatMenuOnClick and FloatViewOntouch to one main-looper handler. It then shows the popup at a
 * position read from manifest meta-data and starts a shrink timer. The handler reacts to numeric
 * messages for menu shown or hidden, button shown or hidden, docking side and restore to full
 * size, starting or cancelling that timer. After about 3 s of 100 ms ticks, the timer swaps in a
 * small icon and, when docked right, moves the popup mostly off screen.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.OnlineChatUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.TurnHideSensorUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends PopupWindow {

    /**
     * Same values as in FloatMenuOnClick; they also serve as handler message codes for the docking
     * side.
     */
    private final int POSITIONLEFT = 10026;// 浮窗菜单在左边
    private final int POSITIONRIGHT = 10022;// 浮窗菜单在右边

    private Activity mContext;
    /**
     * The single shared instance. mContext is only set by startFloatView, so methods that use it
     * need that call first.
     */
    private static FloatView mInstance;

    private ImageButton mFloatView;
    private View mFloatLayout;
    private ImageView mFloatRedDot;

    private View mParentView;

    private FloatMenuOnClick mFloatViewOnClick;
    /**
     * True from message 10020 until 10025; while it is set, the handler cancels the timer after
     * every message, so the button does not shrink under an open menu.
     */
    private boolean mIsPopMenuShow;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Tick count of the current timer; both startTimer and cancelTimer reset it to 0.
     */
    private int mCnt;

    private int mPosition = POSITIONLEFT;

    /**
     * Docking side: it picks the small icon and decides whether the popup is moved against the
     * right screen edge.
     */
    private boolean isPopInRight = false;

    /**
     * 浮窗状态消息处理
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10020:// 菜单显示
                    mIsPopMenuShow = true;
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                case 10025:// 菜单消失
                    mIsPopMenuShow = false;
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                case 10017:// 浮窗显示
                    // If the button is already small, showing it does not restart the shrink
                    // countdown.
                    if (!mIsFloatViewSmall) {
                        startTimer();
                    }
                    mFloatLayout.setVisibility(View.VISIBLE);
                    // Passing false dismisses the menus without clearing the click handler's flag;
                    // hiding with 10002 passes true.
                    mFloatViewOnClick.setPopToHint(false);
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case 10024:
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case 10002:// 浮窗隐藏
                    mFloatLayout.setVisibility(View.GONE);
                    mFloatViewOnClick.setPopToHint(true);
                    break;

                case POSITIONLEFT:// 浮窗停靠左边
                    isPopInRight = false;
                    mFloatViewOnClick.setPosition(POSITIONLEFT);
                    startTimer();
                    break;
                case POSITIONRIGHT:// 浮窗停靠右边
                    isPopInRight = true;
                    mFloatViewOnClick.setPosition(POSITIONRIGHT);
                    startTimer();
                    break;
                case 10023:
                    cancelTimer();
                    break;
                case 10021:// 浮窗恢复正常大小
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Restores the full-size icon and red dot; when docked right, moves
                            // the popup so its right edge meets the screen edge at the stored y,
                            // and -1 keeps the size.
                            setFloatNormal();
                            mFloatRedDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot"));
                            if (isPopInRight) {
                                update((int) XxUtils.getScreenWidth(mContext) - getContentView().getWidth(), FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });
                    // These flags change at once in the handler, while the icon swap runs later in
                    // the posted runnable.
                    mIsFloatViewSmall = false;
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;
                default:
                    break;
            }

            // Runs after every message, so an open menu overrides the startTimer calls made by
            // cases such as docking.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };


    private boolean mIsFloatViewSmall;
    private boolean mIsFirLogin = true;

    /**
     * Stops the timer thread and task and resets the count; fields that are already null are
     * skipped.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mCnt = 0;
    }

    public static synchronized FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    /*初始化浮窗*/
    private void initView() {
        // Registered before the views are built; onDestroyFloatView unregisters it, and
        // onEventMainThread receives the events.
        EventBus.getDefault().register(this);
        mFloatLayout = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "xinxin_service_floatwindow"), null, false);
        mFloatView = (ImageButton) mFloatLayout.findViewById(XxUtils.addRInfo("id", "img_floatwindows"));
        setFloatNormal();
        mFloatRedDot = (ImageView) mFloatLayout.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_float"));
        mParentView = mContext.getWindow().getDecorView();
        // The first child of the decor view is the anchor for this popup and both menus.
        mParentView = ((ViewGroup) mParentView).getChildAt(0);
        mFloatViewOnClick = new FloatMenuOnClick(mContext, mHandler, mFloatView, mParentView);
        // The dot starts visible when the gift switch equals 1 or the chat has unread messages.
        if (DataUtil.getInstance().GIFT_RED_TIP_SWITCH() == 1 || OnlineChatUtils.unread)
            mFloatRedDot.setVisibility(View.VISIBLE);
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
        mFloatView.setOnClickListener(mFloatViewOnClick);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setContentView(mFloatLayout);
        // Lets the popup lay out over the status bar in landscape before it is first shown.
        fitPopupWindowOverStatusBar(this, true);
        showPop();

        //init hint or show
        if ((boolean) SPUtils.get(mContext, "HIDEFLOAT", false) && TurnHideSensorUtils.getInstance().isSupportSensor(mContext)) {
            TurnHideSensorUtils.getInstance().registerSensor(new TurnHideSensorUtils.SensorCallback() {
                @Override
                public void onReverseUp(boolean isHide) {
                    setHideShow(isHide);
                }
            });
        }
    }

    /**
     * With the login activity switch on, the button becomes a 55 dp square loading the event icon
     * URL through Glide, with a fallback drawable on error. Otherwise it gets the skin's
     * background drawable.
     */
    private void setFloatNormal() {
        String bgName = "";
        if ("mori".equals(XxBaseInfo.gXinxinLogo) && XxBaseInfo.SDK_ENTER_BY_URL) {
            bgName = "redpacket_xinxin_toolbar_normalbtn";
        } else {
            bgName = "xinxin_toolbar_normalbtn";
        }
        if (DataUtil.getInstance().LOGIN_ACTIVITY_SWITCH()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(XxUtils.dip2px(mContext, 55), XxUtils.dip2px(mContext, 55));//设置宽高
            mFloatView.setLayoutParams(layoutParams);
            Glide.with(mContext).load(DataUtil.getInstance().getLoginConfig().getEventInfo().getIcon())//获取到图片url
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter()
                    .error(XxUtils.addRInfo("drawable", "xinxin_redpacket_icon"))
                    .into(mFloatView);
        } else {
            mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", bgName));
        }
    }

    /**
     * The small variant is 35 dp; the right-facing icon is used only for the "rural" skin when
     * docked right.
     */
    private void setFloatNormalSmall(boolean isPopInRight) {
        String bgName = "";
        if ("mori".equals(XxBaseInfo.gXinxinLogo) && XxBaseInfo.SDK_ENTER_BY_URL) {
            bgName = "redpacket_xinxin_toolbar_normalbtn_left";
        } else if ("rural".equals(XxBaseInfo.gXinxinLogo) && isPopInRight) {
            bgName = "xinxin_toolbar_normalbtn_right";
        } else {
            bgName = "xinxin_toolbar_normalbtn_left";
        }
        if (DataUtil.getInstance().LOGIN_ACTIVITY_SWITCH()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(XxUtils.dip2px(mContext, 35), XxUtils.dip2px(mContext, 35));//设置宽高
            mFloatView.setLayoutParams(layoutParams);
            Glide.with(mContext).load(DataUtil.getInstance().getLoginConfig().getEventInfo().getIcon())//获取到图片url
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter()
                    .error(XxUtils.addRInfo("drawable", bgName))
                    .into(mFloatView);
        } else {
            mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", bgName));
        }
    }



    /*定时器*/
    private void startTimer() {
        // Each call restarts the countdown from zero. The first call after creation skips the
        // isStartTimer notice to the touch handler.
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (!mIsFirLogin) {
            FloatViewOntouch.getInstance().isStartTimer(true);
        } else {
            mIsFirLogin = false;
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks at once and then every 100 ms. Tick 28 (about 2.8 s) warns the touch
                // handler, and tick 30 switches to small and stops.
                mCnt++;
                if (mCnt == 28) {
                    FloatViewOntouch.getInstance().setIsTimeGet(true);
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {//3s
                    FloatViewOntouch.getInstance().setIsTimeGet(false);
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            setFloatNormalSmall(isPopInRight);
                            mFloatRedDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot_small"));
                            if (isPopInRight) {
                                FloatView.this.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                int offsetX = 0;
                                if ("rural".equals(XxBaseInfo.gXinxinLogo)) {
                                    // Leaves part of the button on screen: a 162 px content width
                                    // on a 1080 px screen gives x=1040 for "rural" (40 px visible)
                                    // and 1000 otherwise (80 px visible).
                                    offsetX = (int) XxUtils.getScreenWidth(mContext) - FloatView.this.getContentView().getWidth() * 40 / 162;
                                } else {
                                    offsetX = (int) XxUtils.getScreenWidth(mContext) - FloatView.this.getContentView().getWidth() * 80 / 162;
                                }
                                FloatView.this.update(offsetX, FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });
                    // Called from inside the task, so the timer stops itself after the shrink is
                    // posted.
                    cancelTimer();
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 100);
    }


    //设置PopupWindow浮窗覆盖状态栏
    public void fitPopupWindowOverStatusBar(PopupWindow mPopupWindow, boolean needFullScreen) {
        // Only on API 21 and above and in landscape. It sets PopupWindow's private mLayoutInScreen
        // field by reflection, and if the field is absent the error is printed and the popup is
        // left as is.
        if (Build.VERSION.SDK_INT >= 21) {
            if (XxUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
                try {
                    Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                    mLayoutInScreen.setAccessible(needFullScreen);
                    mLayoutInScreen.set(mPopupWindow, needFullScreen);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The dot stays visible while online chat has unread messages.
     */
    public void hideRedDot() {
        if (mFloatRedDot != null) {
            // 客服有未读消息时保留红点
            if (!OnlineChatUtils.unread) {
                mFloatRedDot.setVisibility(View.GONE);
            }
        }
    }

    /*销毁信信浮窗*/
    public void onDestroyFloatView() {
        // Does nothing if startFloatView never ran.
        if (mContext == null) {
            return;
        }
        if (mFloatViewOnClick != null) {
            mFloatViewOnClick.destory();
        }
        if (isShowing()) {
            try {
                // The dismiss is posted to the UI thread, so this method may be called from
                // another thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resets the side to left so the next start docks left; the timer is cancelled last.
        if (mFloatViewOnClick != null)
            mFloatViewOnClick.setPosition(POSITIONLEFT);
        mPosition = POSITIONLEFT;
        FloatViewOntouch.getInstance().setIsPopShow(false);
        FloatViewOntouch.getInstance().onDestory();
        EventBus.getDefault().unregister(this);
        cancelTimer();
    }

    /**
     * Called on the main thread for String events; only the online chat status event changes the
     * dot, following OnlineChatUtils.unread.
     */
    public void onEventMainThread(String event) {
        if (event != null) {
            if (event.equals(OnlineChatUtils.ONLINE_CHAT_STATUS_EVENT)) {
                if (OnlineChatUtils.unread) {
                    mFloatRedDot.setVisibility(View.VISIBLE);
                } else {
                    mFloatRedDot.setVisibility(View.GONE);
                }
            }
        }
    }

    public void resumePop() {
        if (mFloatViewOnClick != null) {
            mFloatViewOnClick.resumePop();
        }
    }

    /**
     * Hiding also closes any open menu; showing does not restart the timer.
     */
    public void setHideShow(boolean isHide) {
        if (isHide) {
            mFloatLayout.setVisibility(View.GONE);
            mFloatViewOnClick.setPopToHint(false);
        } else {
            mFloatLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showPop() {
        if (mParentView != null && !isShowing()) {
            int xAxis = 0;
            int yAxis = 0;
            // The meta-data text picks the start point. "center" sets y to half the screen height
            // (960 on a 1920 px screen), "bottom" to the full height, and "right" sets x to the
            // screen width and marks the button docked right. Otherwise the button starts at 0,0,
            // and the chosen values are also stored in FloatViewOntouch.
            String floatXY = XXHttpUtils.getStringFromMateData(mContext, "XINXIN_FLOATVIEW");
            if (floatXY.contains("center")) {
                yAxis = (int) XxUtils.getScreenHeight(mContext) / 2;
                FloatViewOntouch.getInstance().setmScreenY((int) XxUtils.getScreenHeight(mContext) / 2);
            } else if (floatXY.contains("bottom")) {
                yAxis = (int) XxUtils.getScreenHeight(mContext);
                FloatViewOntouch.getInstance().setmScreenY((int) XxUtils.getScreenHeight(mContext));
            }
            if (floatXY.contains("right")) {
                xAxis = (int) XxUtils.getScreenWidth(mContext);
                FloatViewOntouch.getInstance().setmScreenX((int) XxUtils.getScreenWidth(mContext));
                isPopInRight = true;
            }
            showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, xAxis, yAxis);
        }
    }

    public void startFloatView(Activity activity) {
        // Binds and initialises only when no instance exists or it is not showing; otherwise it
        // returns at once. startTimer must follow initView because the timer task uses the views
        // it creates.
        if (mInstance == null || !mInstance.isShowing()) {
            mContext = activity;
        } else
            return;
        initView();
        startTimer();
    }

}
