/*
 * Robolectric tests of MainActivity that launch the app through its launcher intent and then check
 * which screen shows. The InterstitialAd callbacks are posted to the main looper, so each test
 * relies on setup having run them before it checks. Screens are told apart by which ids
 * findViewById finds. Sound tests send touch events to the eight buttons. They then read Player1
 * to Player3 through ShadowMediaPlayer and check each player's source, its state and whether the
 * button is animating.
 */
package com.qualenix.mandolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * BUTTONS and SOUNDS are parallel arrays: pressing BUTTONS[i] must play SOUNDS[i]. touch()
     * takes an index into BUTTONS, not a view id.
     */
    private static final int[] BUTTONS = {R.id.imageButton1, R.id.imageButton2, R.id.imageButton3,
            R.id.imageButton4, R.id.imageButton5, R.id.imageButton6, R.id.imageButton7, R.id.imageButton8};
    private static final int[] SOUNDS = {R.raw.x1, R.raw.x2, R.raw.x3, R.raw.x4,
            R.raw.x5, R.raw.x6, R.raw.x7, R.raw.x8};

    @Before
    public void describeMedia() {
        // ShadowMediaPlayer rejects a data source it has no MediaInfo for. An empty MediaInfo for
        // every source lets the activity's players be created in each test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Starts the app's launcher activity as Android would and runs what it posts. */
    private static MainActivity launch() throws Exception {
        // The launcher is resolved from the manifest, so the cast below fails if another activity
        // is the launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.qualenix.mandolin");
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /**
     * Every sound test starts on the play screen, reached by tapping Play after the ad flow.
     */
    private static MainActivity playScreen() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.imageButtonMainPlay).performClick();
        return activity;
    }

    private static void touch(MainActivity activity, int button, int action) {
        // Only the action matters here: the event's times, coordinates and meta state are all
        // zero.
        activity.findViewById(BUTTONS[button]).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * findViewById searches only the current content view. Two ids that must be present and one
     * that must be absent identify the main layout.
     */
    private static void assertMainScreen(MainActivity activity) {
        assertNotNull(activity.findViewById(R.id.adViewBanner2));
        assertNotNull(activity.findViewById(R.id.imageButtonMainPlay));
        assertNull(activity.findViewById(R.id.adViewBanner1));
    }

    @Test
    public void launchShowsTheLoadedAdThenTheMainScreenWhenItCloses() throws Exception {
        // Robolectric reports a connected network by default, so the ad loads and its show() posts
        // onAdClosed.
        assertMainScreen(launch());
    }

    @Test
    public void launchWithoutNetworkShowsTheMainScreenWhenTheAdFailsToLoad() throws Exception {
        // With no active network, loadAd reports onAdFailedToLoad, and the main screen must still
        // appear.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        assertMainScreen(launch());
    }

    @Test
    public void playOpensThePlayScreenAndOtherViewsDoNothing() throws Exception {
        MainActivity activity = launch();
        // A click on any view other than Play must leave the main screen unchanged.
        activity.onClickFunctionButton(activity.findViewById(R.id.adViewBanner2));
        assertMainScreen(activity);

        activity.findViewById(R.id.imageButtonMainPlay).performClick();
        assertNotNull(activity.findViewById(R.id.adViewBanner3));
        for (int id : BUTTONS) {
            assertNotNull(activity.findViewById(id));
        }
        // Play being gone shows that the content view was replaced rather than added to.
        assertNull(activity.findViewById(R.id.imageButtonMainPlay));
    }

    @Test
    public void eachPressPlaysItsOwnSoundAndZoomsItsOwnButton() throws Exception {
        MainActivity activity = playScreen();
        for (int i = 0; i < BUTTONS.length; i++) {
            View button = activity.findViewById(BUTTONS[i]);
            // There is no animation before the press, so the later check proves that this press
            // started it.
            assertNull(button.getAnimation());
            touch(activity, i, MotionEvent.ACTION_DOWN);
            // Players are expected to rotate by i % 3. For example, i = 4 gives 1, so Player2 must
            // be playing R.raw.x5.
            MediaPlayer player = i % 3 == 0 ? activity.Player1 : i % 3 == 1 ? activity.Player2 : activity.Player3;
            assertEquals(SOUNDS[i], shadowOf(player).getSourceResId());
            assertEquals(State.STARTED, shadowOf(player).getState());
            assertNotNull(button.getAnimation());
        }
    }

    @Test
    public void otherTouchActionsPlayNothing() throws Exception {
        MainActivity activity = playScreen();
        touch(activity, 0, MotionEvent.ACTION_UP);
        touch(activity, 0, MotionEvent.ACTION_MOVE);
        // Player1 staying null shows that UP and MOVE create no player at all.
        assertNull(activity.Player1);
        assertNull(activity.findViewById(BUTTONS[0]).getAnimation());
    }

    @Test
    public void theFourthPressReleasesTheFirstPlayerAndTakesItsSlot() throws Exception {
        MainActivity activity = playScreen();
        for (int i = 0; i < 3; i++) {
            touch(activity, i, MotionEvent.ACTION_DOWN);
        }
        // After the fourth press, Player1 must be a new object playing x4, and this old one must
        // have reached END.
        MediaPlayer first = activity.Player1;
        touch(activity, 3, MotionEvent.ACTION_DOWN);
        assertEquals(State.END, shadowOf(first).getState());
        assertNotSame(first, activity.Player1);
        assertEquals(R.raw.x4, shadowOf(activity.Player1).getSourceResId());
        // The fourth press must not touch Player2, which is still playing.
        assertEquals(State.STARTED, shadowOf(activity.Player2).getState());
    }

    @Test
    public void destroyingTheScreenReleasesEveryPlayer() throws Exception {
        MainActivity activity = playScreen();
        for (int i = 0; i < 3; i++) {
            touch(activity, i, MotionEvent.ACTION_DOWN);
        }
        // The references are kept before recreate, so the old players can be checked whatever the
        // fields hold afterwards.
        MediaPlayer[] players = {activity.Player1, activity.Player2, activity.Player3};
        activity.recreate();
        // Idling runs any work the recreation posted, so the destroy step has finished before the
        // states are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (MediaPlayer player : players) {
            assertEquals(State.END, shadowOf(player).getState());
        }
    }
}
