/*
 * Shows a splash image, asks for storage and phone-state permissions through XxAPI, and once they
 * are granted fades the image in and then opens the game screen. onCreate sets the layout, builds
 * the animation, registers the launcher with XxAPI and requests permissions. The permission
 * callback starts the fade, and the fade's end listener calls startGameActivity.
 * PrivacyAgreeCallback.agreeClick also calls that method, so either path can launch the game.
 */
package com.zennolio.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;

public class XXSplashActivity extends Activity {

    private ImageView img;
    private AlphaAnimation ani;

    String[] perms = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    private void appendAnimation() {
        ani = new AlphaAnimation(0, 1);
        ani.setRepeatMode(AlphaAnimation.REVERSE);
        // With a repeat count of 0 the fade plays once, so the reverse repeat mode has no effect
        // and onAnimationEnd fires a single time.
        ani.setRepeatCount(0);
        ani.setDuration(2000);
        // The id is resolved by resource name at runtime, so this must run after setContentView or
        // the view is not found.
        img = findViewById(getResources().getIdentifier("xx_img_splash", "id", getPackageName()));
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束执行的动作
                //启动游戏
                startGameActivity();
            }
        });
    }

    /**
     * Loads the game activity class by name, so there is no compile-time reference to it. finish
     * removes the splash from the back stack. If loading or starting fails, the exception is only
     * printed and the splash stays open.
     */
    void startGameActivity() {
        try {
            Class clazz = Class.forName("com.melrozo.mobile.h5.H5MainActivity");
            startActivity(new Intent(XXSplashActivity.this, clazz));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("xinxin_splash", "layout", getPackageName()));
        // Must come before requestPermissions, because the permission callback uses img and ani.
        appendAnimation();
        XxAPI.getInstance().onLauncherCreate(this);
        XxAPI.getInstance().requestPermissions(this, perms, new XxPermissionCallbackAdapter() {
            @Override
            public void hasPermission() {
                img.startAnimation(ani);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XxAPI.getInstance().onLauncherNewIntent(intent);
    }
}
