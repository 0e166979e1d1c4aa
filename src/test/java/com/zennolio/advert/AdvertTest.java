/*
 * Shows the test advert through XXAdvertManager on a game activity that has reached login, and
 * records each IXXAdvertCallback call in order in the events list. A game that is opened and
 * closed with no advert shown must shut down cleanly, and so must one that showed adverts. The
 * first advert runs init before load; a second advert on the same manager starts at load.
 */
package com.zennolio.advert;

import com.melrozo.mobile.h5.AppTestBase;
import com.melrozo.mobile.h5.H5MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A game shows the test advert through XXAdvertManager; the game activity closes cleanly with or without one. */
public class AdvertTest extends AppTestBase {

    /**
     * Filled by the record callback in call order; the assertions compare the whole sequence.
     */
    private final List<String> events = new ArrayList<String>();

    private final IXXAdvertCallback record = new IXXAdvertCallback() {
        public void onInit() { events.add("init"); }
        public void onLoad() { events.add("load"); }
        public void onError(int code, String msg) { events.add("error " + code + " " + msg); }
        public void onPlayStart() { events.add("start"); }
        public void onPlayComplete() { events.add("complete"); }
        public void onReward(XXReward reward) { events.add("reward"); }
        public void onAdvertClose() { events.add("close"); }
    };

    /**
     * Starts the game and returns only once the login dialog is added, so adverts are shown on a
     * fully started game.
     */
    private ActivityController<H5MainActivity> openGame() throws Exception {
        final ActivityController<H5MainActivity> game = Robolectric.buildActivity(H5MainActivity.class).setup();
        idleFor(1600);
        waitFor("login dialog", () -> game.get().getFragmentManager().findFragmentByTag("logindialog") != null);
        return game;
    }

    @Test
    public void testAdvertRunsItsCallbacksAndTheGameClosesWithOrWithoutIt() throws Exception {
        // closed before any advert was shown
        openGame().pause().stop().destroy();

        ActivityController<H5MainActivity> shown = openGame();
        H5MainActivity game = shown.get();
        // The first advert on this manager initialises it, so init comes before load.
        XXAdvertManager.getInstance().showAdvert(game, record);
        idleFor(3000);
        // One complete run reports init, load, start, complete, reward and close, in that order,
        // within 3000 ms of looper time.
        assertEquals(Arrays.asList("init", "load", "start", "complete", "reward", "close"), events);

        // once initialised, the next advert goes straight to loading
        events.clear();
        XXAdvertManager.getInstance().showAdvert(game, record);
        idleFor(2000);
        assertEquals(Arrays.asList("load", "start", "complete", "reward", "close"), events);

        shown.pause().stop().destroy();
    }
}
