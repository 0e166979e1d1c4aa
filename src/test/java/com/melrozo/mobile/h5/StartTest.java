package com.melrozo.mobile.h5;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zennolio.sdk.XXSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void splashStartsTheGameWhichInitsAndOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        XXSplashActivity splash = Robolectric.buildActivity(XXSplashActivity.class).setup().get();
        idleFor(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(H5MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<H5MainActivity> controller = Robolectric.buildActivity(H5MainActivity.class, next).setup();
        final Activity game = controller.get();
        idleFor(1600);
        waitFor("login dialog", () -> game.getFragmentManager().findFragmentByTag("logindialog") != null);
    }
}
