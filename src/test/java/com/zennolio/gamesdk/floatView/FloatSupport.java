package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrozo.mobile.h5.AppTestBase;
import com.zennolio.gamesdk.utils.XxUtils;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the float ball tests: the ball's menu, dialogs by tag, list rows. */
public abstract class FloatSupport extends AppTestBase {

    protected static int id(String name) {
        return XxUtils.addRInfo("id", name);
    }

    protected static String text(View parent, String name) {
        return ((TextView) parent.findViewById(id(name))).getText().toString();
    }

    /** Taps the float ball and returns the menu it shows. */
    protected static View openMenu() {
        FloatView.getInstance().getContentView().findViewById(id("img_floatwindows")).performClick();
        FloatMenu menu = (FloatMenu) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView();
    }

    /** Waits for the dialog with this tag to be shown and returns it. */
    protected DialogFragment dialog(final Activity activity, final String tag) throws Exception {
        waitFor(tag, () -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && activity.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
