package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.melrozo.mobile.h5.AppTestBase;
import com.melrozo.mobile.h5.H5MainActivity;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Taps and typing in the SDK's login dialogs, and what a finished login must show. */
public abstract class LoginSupport extends AppTestBase {

    /** The content view of the dialog fragment with this tag (null while it is not shown). */
    protected View dialog(Activity activity, String tag) {
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getView();
    }

    protected View find(View root, String id) {
        return root.findViewById(XxUtils.addRInfo("id", id));
    }

    protected void click(View root, String id) {
        find(root, id).performClick();
    }

    protected void type(View root, String id, String text) {
        ((EditText) find(root, id)).setText(text);
    }

    protected String text(View root, String id) {
        return ((EditText) find(root, id)).getText().toString();
    }

    /** Waits until this toast text shows. */
    protected void waitToast(final String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The end of every login: onLoginResult reached the H5 host with the user the server answered,
     * the host loads the game page for that user, and the float ball shows.
     */
    protected void assertLoggedIn(final H5MainActivity game, String uname) throws Exception {
        waitFor("game page for " + uname, () -> gamePage(game) != null && gamePage(game).contains("user_name=" + uname + "&"));
        assertEquals(uname, XxBaseInfo.gSessionObj.getUname());
        assertTrue(gamePage(game), gamePage(game).contains("&user_id=" + XxBaseInfo.gSessionObj.getUid()
                + "&user_name=" + uname + "&token=" + XxBaseInfo.gSessionObj.getSessionid()));
        waitFor("float ball", () -> FloatView.getInstance().isShowing());
    }
}
