/*
 * Starts the app through a subclass of XXApplication that lowers targetSdkVersion to 28 and grants
 * write access to external storage before the SDK's onCreate runs. It then logs in and checks
 * where the saved login ended up.
 */
package com.zennolio.gamesdk.utils;

import android.Manifest;

import com.melrozo.mobile.h5.AppTestBase;
import com.zennolio.game.sdk.XXApplication;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A build that targets Android 9 on a phone that granted storage: the login it saves stays in the app's own files. */
@Config(application = StoredLoginOldTargetTest.OldTargetBuild.class)
public class StoredLoginOldTargetTest extends AppTestBase {

    public static class OldTargetBuild extends XXApplication {
        @Override
        public void onCreate() {
            // Both settings come before super.onCreate so the SDK's start-up already sees the old
            // target and the granted permission.
            getApplicationInfo().targetSdkVersion = 28;
            shadowOf(this).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            super.onCreate();
        }
    }

    @Test
    public void savedPasswordIsNotWrittenToSharedStorage() throws Exception {
        createAccount("keeper1", "secret33");
        loginByAccount(startGame(), "keeper1", "secret33");
        // No account file exists at the shared path, yet the saved-login reader still returns the
        // password.
        assertFalse(new File(Constants.ACCOUNT_FILE_PATH).exists());
        assertEquals("secret33", LoginInfoUtils.getLoginInfoFormSDCard().get(0).getP());
    }
}
