/*
 * Routes XXUserAdapter calls to the Tsdk singleton and logs each one. Constructing the adapter
 * immediately runs Tsdk's initSDK with XXSDK's current parameters.
 */
package com.a.b.c.b;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserAdapter;
import com.zennolio.game.sdk.XXUserExtraData;

import java.lang.reflect.Method;

public class SdkUserAdapter extends XXUserAdapter {
    private Class<?> targetClass;
    private Object target;

    public SdkUserAdapter(Activity activity) {
        Tsdk.getInstance().initSDK(XXSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as supported.
        return true;
    }

    @Override
    public void login() {
        Log.i("GameSdk", "f login sdk");
        // Calls Tsdk's login() directly rather than going through loginSDK.
        Tsdk.getInstance().login();
    }

    @Override
    public void logout() {
        Log.i("GameSdk", "f logout sdk");
        Tsdk.getInstance().logoutSDK();
    }

    @Override
    public void exit() {
        Log.i("GameSdk", "f exit sdk");
        Tsdk.getInstance().exit();
    }

    private void reflectMethod(String methodName) {
        try {
            // Looks up a public no-argument method by name on targetClass and invokes it on
            // target; any exception is printed and swallowed.
            Method method = targetClass.getMethod(methodName);
            method.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submitExtraData(XXUserExtraData extraData) {
        // The inherited handling runs first, and then Tsdk receives the same extra data.
        super.submitExtraData(extraData);
        Tsdk.getInstance().submitExtraData(extraData);
    }


}
