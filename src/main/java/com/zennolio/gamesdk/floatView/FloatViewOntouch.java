/*
 * Moves a floating view by drag and snaps it to the nearest side edge when the finger lifts. On
 * each release it posts a Handler message: what is 10026 for the left edge and 10022 for the
 * right, and obj is false for a tap or true for a drag. One shared instance holds the pointer
 * start, the resting position and flags that callers set. setTwFloatViewOntouch must run before
 * any touch event, because onTouch uses the handler and the view without null checks.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 用于设置悬浮框事件，拖动位置，点击等
 *
 */
public class FloatViewOntouch implements View.OnTouchListener{
    /**
     * Raw pointer coordinates taken at ACTION_DOWN; they are the base for both the drag offset and
     * the tap test.
     */
    private int lastX, lastY;
    /**
     * Y of the view between drags; ACTION_UP copies dy into it.
     */
    public int mScreenY;
    private int mScreenX;
    /**
     * Last position applied during ACTION_MOVE; dy keeps its old value when a gesture has no move.
     */
    private int dx;
    private int dy;
    private boolean mIsFloatSmall = false;
    private Handler mHander;
    private FloatView mFloatLayout;
    private boolean mIsPopShow = false;
    /**
     * Reused buffer that getLocationOnScreen fills with the on-screen x and y.
     */
    private int[] location = new int[2];
    private boolean mIsTimeGet;
    private boolean mIsStartTimer = false;
    private Activity mContext;
    /**
     * Set to false by an ACTION_DOWN while the view is small, and back to true on ACTION_UP; while
     * false, moves do not drag.
     */
    private boolean mIsSendMsg = true;


    private static FloatViewOntouch instance;

    /**
     * Created on first call with no locking, so every caller shares one instance and its state.
     */
    public static FloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new FloatViewOntouch();
        }
        return instance;
    }

    /**
     * Clears only the position fields; the handler, view, activity and flags stay set.
     */
    public void onDestory() {
        lastX = lastY = dx = dy = mScreenX = mScreenY = 0;
    }

    /**
     * 吸边;
     */
    public void floatViewToGo() {
        // Does nothing when no view is set or the activity is gone or finishing.
        if (mFloatLayout == null || (mContext == null || mContext.isFinishing())) {
            return;
        }
        mFloatLayout.getContentView().getLocationOnScreen(location);

        float screenWidth;
        // In portrait the half-way test uses the screen width; otherwise it uses the height
        // without the navigation bar.
        if (XxUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = XxUtils.getScreenWidth(mContext);
        } else {
            screenWidth = XxUtils.getScreenHeightWithOutNavBar(mContext);
        }

        // The cast binds before the shift, so the threshold is the truncated width halved: 1081.7
        // becomes 1081, and 1081 >> 1 is 540, so a view at x=400 goes left.
        if (location[0] < (int) screenWidth >> 1) {

            mFloatLayout.update(0, mScreenY, -1, -1);
        }


        else {
            // The right-edge x is the screen width minus the view width, e.g. 1080 - 120 = 960.
            mFloatLayout.getContentView().measure(0, 0);
            int floatViewWidth = mFloatLayout.getContentView().getWidth();
            mFloatLayout.update((int) XxUtils.getScreenWidth(mContext) - floatViewWidth, mScreenY, -1, -1);
        }
    }

    /**
     * 松手后吸边，并按停靠的一侧设置消息类型;
     */
    private Message floatViewToGo(View floatViewLayout, MotionEvent event, Message msg) {
        // Records the docked x in mScreenX (0, or the screen width less the view's width) for the
        // next drag, and tags the message 10026 for left, 10022 for right.
        floatViewLayout.getLocationOnScreen(location);
        // This threshold always uses getScreenWidth, whatever the orientation.
        if (location[0] < (int) XxUtils.getScreenWidth(mContext) >> 1) {
            mScreenX = 0;
            mFloatLayout.update(0, mScreenY, -1, -1);

            msg.what = 10026;


        } else {
            mFloatLayout.getContentView().measure(0, 0);
            int floatViewWidth = mFloatLayout.getContentView().getWidth();
            // Stored so the next drag starts from the docked x.
            mScreenX = (int) XxUtils.getScreenWidth(mContext) - floatViewWidth;
            mFloatLayout.update((int) XxUtils.getScreenWidth(mContext) - floatViewWidth, mScreenY, -1, -1);

            msg.what = 10022;
        }
        return msg;

    }

    /**
     * Returns true only on the ACTION_UP of a drag, and false for a tap and every other event.
     */
    public boolean onTouch(View floatViewLayout, MotionEvent event) {
        int action = event.getAction();
        Message msg;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch while small posts 10021 with obj false and stops dragging until the
                // finger lifts.
                if (mIsFloatSmall) {

                    msg = mHander.obtainMessage();
                    msg.what = 10021;
                    msg.obj = false;
                    mHander.sendMessage(msg);
                    mIsSendMsg = false;
                }

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only the first move after the timer starts posts 10023; the flag is then
                // cleared.
                if (mIsStartTimer) {

                    Message stopTimerMsg = mHander.obtainMessage();
                    stopTimerMsg.what = 10023;
                    mHander.sendMessage(stopTimerMsg);
                    mIsStartTimer = false;
                }
                if (!mIsSendMsg) {
                    return false;
                }


                if (mIsPopShow) {
                    return false;
                }
                // New position is the resting position plus the pointer offset: resting x 0, down
                // at 100 and now at 160 gives dx 60.
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;

                mFloatLayout.update(dx, dy, -1, -1);
                break;

            case MotionEvent.ACTION_UP:
                mIsSendMsg = true;
                // After a gesture without a move, dy still holds the previous value, so the view
                // keeps its y.
                mScreenY = dy;
                msg = mHander.obtainMessage();
                // Docking runs on every release, taps included.
                msg = floatViewToGo(mFloatLayout.getContentView(), event, msg);
                // 移动距离很小时视为点击
                if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {

                    msg.obj = false;
                    mHander.sendMessage(msg);
                    return false;
                } else {

                    msg.obj = true;
                    mHander.sendMessage(msg);
                    return true;
                }
        }
        return false;
    }


    /**
     * 设置FloatView及其它数据;
     */

    public void setTwFloatViewOntouch(
            Activity context,
            Handler hander,
            FloatView twFloatLayout) {
        // All messages from this class go to this handler.
        this.mHander = hander;
        this.mFloatLayout = twFloatLayout;
        this.mContext = context;
    }


    /**
     * 设置其否在缩小时;
     */
    public void setIsFloatSmall(boolean mIsFloatSmall) {
        this.mIsFloatSmall = mIsFloatSmall;
    }

    /**
     * 设置是否不可拖动
     */
    public void setIsPopShow(boolean isFloatNotClick) {
        // While true, moves leave the view in place, but release still docks it and posts a
        // message.
        this.mIsPopShow = isFloatNotClick;
    }

    /**
     * 设置是否已到时间;
     */
    public void setIsTimeGet(boolean mIsTimeGet) {
        this.mIsTimeGet = mIsTimeGet;
    }

    public void setmScreenX(int mScreenX) {
        this.mScreenX = mScreenX;
    }

    public void setmScreenY(int mScreenY) {
        this.mScreenY = mScreenY;
        // Also sets dy, so a release with no move keeps this y.
        this.dy = mScreenY;
    }

    /**
     * 设置是否倒计时;
     */
    public void isStartTimer(boolean isStartTimer) {
        this.mIsStartTimer = isStartTimer;
    }

    /**
     * Posts the given what with a boolean obj; does nothing until a handler is set.
     */
    public void isFloatHint(boolean isFloatHint, int what) {
        if (mHander != null) {
            Message msg = mHander.obtainMessage();
            msg.obj = isFloatHint;
            msg.what = what;
            mHander.sendMessage(msg);

        }
    }
}
