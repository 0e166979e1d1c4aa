/*
 * Keeps one floating activity icon over a given Activity: the icon can be dragged, snaps to the
 * nearer screen edge after a drag, and opens XxCommonWebActivity with the stored URL when tapped.
 * startFloatView stores the Activity and URL, then initView inflates the icon, wires the touch and
 * click listeners and calls showPop, which places it at the right edge halfway down the screen.
 * The position is shared across touches through mScreenX, mScreenY and isPopInRight: onTouch reads
 * them while moving, and ACTION_UP and floatViewToGo write them back. onDestroyFloatView dismisses
 * the window on the UI thread.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.lang.reflect.Field;

public class ActivityFloatView extends PopupWindow implements View.OnTouchListener, View.OnClickListener {

    private Activity    mContext;
    private int         mScreenY = 0, mScreenX = 0;
    private int         lastX, lastY, dx, dy;
    private View        mParentView, mFloatLayout;
    private ImageButton mFloatView;
    private String actUrl;
    private static ActivityFloatView mInstance;

    /**
     * Created lazily on the first call; synchronized so that concurrent first calls share one
     * instance.
     */
    public static synchronized ActivityFloatView getInstance() {
        if (null == mInstance) {
            mInstance = new ActivityFloatView();
        }
        return mInstance;
    }

    /**
     * Each call inflates a fresh layout. The decor view's first child becomes the anchor that
     * showPop requires.
     */
    private void initView(){
        mFloatLayout = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "xinxin_service_floatwindow"), null, false);
        mFloatView = (ImageButton) mFloatLayout.findViewById(XxUtils.addRInfo("id", "img_floatwindows"));
        mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", "xinxin_activity_floatview"));
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        mParentView = decorView.getChildAt(0);
        mFloatView.setOnTouchListener(this);
        mFloatView.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        fitPopupWindowOverStatusBar(this,true);
        showPop();
    }


    /**
     * On Lollipop and later in landscape, sets PopupWindow's private mLayoutInScreen field by
     * reflection so the window can lay out over the status bar. If the field is absent or
     * inaccessible, the stack trace is printed and the default layout stays.
     */
    public void fitPopupWindowOverStatusBar(PopupWindow window, boolean needFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && XxUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(needFullScreen);
                mLayoutInScreen.set(window, needFullScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 使得float可以自动移动至边缘
     */
    private boolean isPopInRight = false;//悬浮窗是否在屏幕右边

    /**
     * 将悬浮窗移动至边缘
     */
    public void floatViewToGo() {
        // Skips when the Activity is finishing or destroyed; isDestroyed is only consulted above
        // API 17.
        if (null == mFloatLayout||mContext==null||mContext.isFinishing()||(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR1&&mContext.isDestroyed())) {
            return;
        }
        int[] loc = new int[2];
        getContentView().getLocationOnScreen(loc);
        // Half the screen width; for example, 1080 gives 540.
        int screenCenterX = (int) XxUtils.getScreenWidth(mContext) >> 1;
        // A left edge below the centre snaps to x = 0; otherwise the icon sits flush right at
        // width minus its own width, for example 1080 - 120 = 960. The -1 arguments keep the
        // current size.
        if (loc[0] < screenCenterX) {//在屏幕左边。
            mScreenX = 0;
            update(mScreenX, mScreenY, -1, -1);
            isPopInRight = false;
        } else {
            getContentView().measure(0, 0);
            mScreenX = (int) XxUtils.getScreenWidth(mContext);
            update(mScreenX - getContentView().getWidth(), mScreenY, -1, -1);
            isPopInRight = true;
        }
    }

    /**
     * 点击悬浮图标进入指定activity
     * */
    @Override
    public void onClick(View view) {
        // Without a URL, a toast appears and no page opens.
        if (TextUtils.isEmpty(actUrl)){
            ToastUtils.toastShow(mContext,"活动地址不存在");
            return;
        }
        Intent intent = new Intent(mContext, XxCommonWebActivity.class).putExtra("url",actUrl);
        mContext.startActivity(intent);
    }

    /**
     * 当活动结束的时候销毁悬浮图标
     */
    public void onDestroyFloatView() {
        // Dismissal is posted to the UI thread, so this may be called from another thread.
        if (null != mContext&&isShowing()) {
            try {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastX  = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //移动,计算偏移量,更新悬浮按钮
                dx = (int) event.getRawX() - lastX + mScreenX;
                if (isPopInRight) { //如果按钮一开始就在右边,考虑自身宽度
                    dx = dx - getContentView().getWidth();
                }
                dy = (int) event.getRawY() - lastY + mScreenY;
                update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                // dy is saved as the new resting height. showPop seeds dy, so a tap without a move
                // keeps the same y.
                mScreenY = dy; // 保存y轴位置
                // Movement under 10 px on both axes counts as a tap: returning false lets the
                // click listener open the page. A longer drag snaps to an edge and returns true so
                // that no click fires.
                if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {//防止误触，减小判定范围
                } else {
                    floatViewToGo();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }


    public void showPop() {
        // Needs the anchor from initView and does nothing while already showing.
        if (null == mParentView || isShowing()) {
            return;
        }
        // dy and mScreenY both start at half the screen height; for example, 1920 gives 960.
        dy = mScreenY = (int) XxUtils.getScreenHeight(mContext) / 2;//初始位置放到右边中间
        mScreenX = (int) XxUtils.getScreenWidth(mContext);
        isPopInRight = true;
        showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, mScreenX, mScreenY);
    }

    public void startFloatView(Activity context,String url) {
        // Returns early while the singleton is showing; otherwise it replaces the Activity and URL
        // and builds a new view.
        if(mInstance != null && mInstance.isShowing()){
            return;
        }
        mContext = context;
        actUrl = url;
        initView();
    }

}
