/*
 * Detects a flip gesture with the accelerometer. Laying the phone face down and turning it face up
 * again within 3 s toggles a hide flag, reports it to the one registered callback and vibrates.
 * isSupportSensor must run first, since it stores the context and looks up the sensor that
 * registerSensor needs. A screen on/off receiver registered alongside the listener suppresses
 * toggles while the screen is off. unRegisterSensor stops both and clears the flag and the
 * callback. All state lives in one eagerly created instance.
 */
package com.zennolio.gamesdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;

import com.zennolio.gamesdk.statistics.util.ToastUtils;

public class TurnHideSensorUtils {
    private static final String TAG = "xinxin";
    private static TurnHideSensorUtils instance = new TurnHideSensorUtils();
    //翻转完成后的回调
    public SensorCallback mSensorCallback;
    //是否正在反扣中
    public int mReverseDownFlg = -1;
    //屏幕是否处于亮屏状态
    public volatile boolean isScreenOn = true;
    public long timeStartReverse = 0;//开始反扣的时间
    private Context mContext;
    private ScreenOnReceiver mScreenOnReceiver;
    // 手机重力传感器感应数值,垂直向下顶部180度的临界值
    private static final float CRITICAL_DOWN_ANGLE = -9.8f;
    // 手机重力传感器感应数值,垂直向上的临界值
    private static final float CRITICAL_UP_ANGLE = 9.8f;
    // 反扣有效时间：若开始反扣至后翻的时间大于该阈值时，不令显示
    private static final long TIME_REVERSE_MAX = 3000;
    /**
     * The current hidden state; each accepted flip inverts it before passing it to the callback.
     */
    private boolean isHide;
    //重力感应传感器
    private SensorManager mSensorManager;
    private Sensor mGsensor;

    public static TurnHideSensorUtils getInstance() {
        return instance;
    }

    public boolean isSupportSensor(Context context) {
        if (null == context) {
            return false;
        }

        // The context is kept for the screen receiver and the vibrator, so later calls depend on
        // this one.
        mContext = context;

        if (null == mGsensor) {
            mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
            if (null != mSensorManager) {
                mGsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        }

        boolean result = mGsensor != null;
        if(!result){
            ToastUtils.toastShow(context,"设备不支持");
        }
        Log.i(TAG, "isSupportSensor:" + result);
        return result;
    }

    public void registerSensor(SensorCallback callback) {
        Log.i(TAG, "registerSensor");

            try {
                // If a callback is already registered, only the callback is replaced; the listener
                // and the receiver stay as they are.
                if (mSensorCallback != null) {
                    mSensorCallback = callback;
                    return;
                }
                // Returns silently when isSupportSensor has not found a sensor.
                if (mSensorManager == null || mGsensor == null) {
                    return;
                }
                // Rate 1 is SensorManager.SENSOR_DELAY_GAME.
                mSensorManager.registerListener(mGsensorListener, mGsensor, 1);
                mSensorCallback = callback;
                registerScreenOnOffReceiver();
            } catch (Exception e) {
                Log.w(TAG, "registerSensor meet exception");
            }

    }

    /**
     * Lets callers align the flag with the real state, since the next flip reports its inverse.
     */
    public void setHideValue(boolean hide){
        isHide = hide;
    }

    public void unRegisterSensor() {

        Log.i(TAG, "unRegisterSensor");
            if (mSensorManager == null || mGsensor == null) {
                return;
            }
            isHide = false;
            mSensorCallback = null;
            mSensorManager.unregisterListener(mGsensorListener, mGsensor);
            unRegisterScreenOnReceiver();

    }

    private SensorEventListener mGsensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
                // values[2] is the acceleration along the screen's z axis: about -9.8 face down
                // and +9.8 face up, and a reading must reach the threshold. mReverseDownFlg moves
                // from -1 (idle) to 0 when face down is seen, and back to -1 on face up.
                if (event.values[2] <= CRITICAL_DOWN_ANGLE && mReverseDownFlg < 0) {
                    Log.d(TAG, "Received onSensorChanged Message:" + event.values[2]);
                    mReverseDownFlg = 0;
                    timeStartReverse = System.currentTimeMillis();
                } else if (event.values[2] >= CRITICAL_UP_ANGLE && mReverseDownFlg == 0) {
                    mReverseDownFlg = -1;
                    long timeSpan = System.currentTimeMillis() - timeStartReverse;
                    // Face down at 1000 ms and face up at 3500 ms gives 2500 ms and toggles. Face
                    // up at 4200 ms gives 3200 ms and is ignored, with the gesture already reset.
                    if (timeSpan > TIME_REVERSE_MAX) {
                        Log.i(TAG, "Reverse time more than 3s.");
                        return;
                    }
                    Log.i(TAG, "mSensorCallback onSensorChanged");
                    // Flips while the screen is off, or with no callback, are consumed without
                    // toggling.
                    if (null != mSensorCallback&&isScreenOn) {
                        isHide=!isHide;
                        mSensorCallback.onReverseUp(isHide);
                        Log.i(TAG, "mSensorCallback onReverseUp");
                        //震动
                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(500);
                    }
                }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };


    public interface SensorCallback {
        void onReverseUp(boolean isHide);
    }

    /**
     * 注册亮屏/灭屏事件
     */
    private void registerScreenOnOffReceiver() {
        IntentFilter mScreenOnFilter = new IntentFilter();
        mScreenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
        mScreenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // A new receiver is made here, but this is reached only on the first registration, since
        // later registerSensor calls return early.
        mScreenOnReceiver = new ScreenOnReceiver();
        if (null != mContext) {
            mContext.registerReceiver(mScreenOnReceiver, mScreenOnFilter);
        } else {
            Log.w(TAG, "registerScreenOnReceiver failed, mContext is null");
        }
    }

    /**
     * 取消注册亮屏/灭屏事件
     */
    private void unRegisterScreenOnReceiver() {
        if (null != mScreenOnReceiver && null != mContext) {
            try {
                mContext.unregisterReceiver(mScreenOnReceiver);
                mScreenOnReceiver = null;
            } catch (Exception e) {
                // Unregistering a receiver that was never registered throws, and that exception is
                // caught here.
                Log.w(TAG, "mScreenOnReceiver not register, unregister failed");
            }
        }
    }

    private class ScreenOnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "ScreenOnReceiver");
            if (null != intent) {
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    // Updates the flag that the sensor listener checks before toggling.
                    isScreenOn = true;
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    isScreenOn = false;
                }
            }
        }
    }
}
