/*
 * Calls XxAPI's privacy-agreement and permission requests on a plain Activity and checks what the
 * game's callbacks hear. The first test shows that agreeing calls back at once and that a later
 * request calls back with no dialog. The second test refuses the prompt, checks the denied report,
 * then repeats the request and expects no prompt and a granted report. The activity is not the
 * game host, so only these XxAPI calls open dialogs or prompts.
 */
package com.zennolio.gamesdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.melrozo.mobile.h5.AppTestBase;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A game asks for the privacy agreement and for permissions through XxAPI. */
public class PrivacyPermissionTest extends AppTestBase {

    @Test
    public void privacyDialogAsksUntilAgreedThenCallsBackAtOnce() throws Exception {
        // Turns the agreement on in the server config before the request is made.
        server.config.put("gamenotice", 1);
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array gives the lambdas a counter they can change.
        final int[] agreed = {0};
        XxAPI.getInstance().showPrivacyDialog(game, () -> agreed[0]++);
        waitFor("agreement", () -> game.getFragmentManager().findFragmentByTag("XxAgreementDialog") != null);
        // The callback waits for the player: nothing is heard while the dialog is open.
        assertEquals(0, agreed[0]);
        View dialog = game.getFragmentManager().findFragmentByTag("XxAgreementDialog").getView();
        dialog.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_agree")).performClick();
        // Checked right after the click, so the callback runs inside the click and not later.
        assertEquals(1, agreed[0]);
        waitFor("agreement closed", () -> game.getFragmentManager().findFragmentByTag("XxAgreementDialog") == null);

        // agreed once: the next call hears yes without a dialog
        XxAPI.getInstance().showPrivacyDialog(game, () -> agreed[0]++);
        // Once agreed, the call answers without a dialog; the test waits because the answer may be
        // posted.
        waitFor("second call back", () -> agreed[0] == 2);
        assertNull(game.getFragmentManager().findFragmentByTag("XxAgreementDialog"));
    }

    @Test
    public void refusedPermissionsAreReportedThenNotAskedAgainWithinAWeek() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        // Only two methods are overridden; each call adds one entry to heard.
        XxPermissionCallbackAdapter callback = new XxPermissionCallbackAdapter() {
            @Override
            public void hasPermission() {
                heard.add("granted");
            }

            @Override
            public void onPermissionsDenied(int code, String[] perms) {
                // Records the code and whether CAMERA is among the denied names: one refusal with
                // code 1 gives "1 true".
                heard.add(code + " " + Arrays.asList(perms).contains(Manifest.permission.CAMERA));
            }
        };
        XxAPI.getInstance().requestPermissions(game, new String[]{Manifest.permission.CAMERA}, callback);
        idleFor(300);
        // the system prompt asks for the game's permission and the SDK's own; the player refuses
        ShadowActivity.IntentForResult prompt = shadowOf(game).getNextStartedActivityForResult();
        assertNotNull("no permission prompt", prompt);
        String[] asked = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // The prompt carries CAMERA plus the SDK's own READ_PHONE_STATE and
        // WRITE_EXTERNAL_STORAGE.
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        int[] refused = new int[asked.length];
        // Every asked permission is refused, not only CAMERA.
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        shadowOf(game).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, refused));
        idleFor(100);
        // Exactly one denied report, and no granted one, follows the refusal.
        assertEquals(Arrays.asList("1 true"), heard);

        // The same request straight after a refusal opens no prompt; the callback hears granted
        // instead.
        XxAPI.getInstance().requestPermissions(game, new String[]{Manifest.permission.CAMERA}, callback);
        idleFor(300);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("1 true", "granted"), heard);
    }
}
