/*
 * Checks the launcher's splash activity under Robolectric against a fake clock. Each test gets a
 * fresh launch from setUp and steps the main looper with runTo to exact millisecond offsets from
 * that launch. It then reads view alpha, scale, visibility and text to check the entry fades, the
 * bar and dot motion, the cursor blink, the typed console line, the two status messages, stopping
 * on destroy, and the hand-on to MainActivity at 3200 ms. The static launch, runTo and text
 * helpers are shared with LaunchApp, and launch must run before runTo because it sets the time
 * runTo measures from.
 */
package com.tortelix.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Uptime at launch, set by launch and read by runTo. It is static so the static helpers can
     * share it, and each launch overwrites it.
     */
    private static long start;

    /** Starts the activity that the launcher intent names, the way a phone's launcher does. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> launch() throws ClassNotFoundException {
        // Keeps the animators' frames from moving the fake clock on by themselves.
        ShadowChoreographer.setPaused(true);
        // Resolving the launcher intent through the package manager exercises the manifest's entry
        // point. getLaunchIntentForPackage returns null when no launcher activity is declared, so
        // a missing entry fails here.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> type =
                (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // Taken before setup() so that offsets count from before onCreate, onStart and onResume
        // run, and any delay posted during setup is measured from this instant.
        start = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Steps the main looper 1 ms at a time until ms have passed since the launch. */
    static void runTo(long ms) {
        // Single-millisecond steps make the loop stop at exactly the requested millisecond, so a
        // check at 499 ms versus 500 ms sees that precise moment. If ms has already passed, the
        // loop does nothing.
        while (SystemClock.uptimeMillis() - start < ms) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
    }

    /**
     * Casts to TextView, so the id must name one; findViewById gives null for an id absent from
     * the layout.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * barScales reports the scales in this order.
     */
    private static final int[] BARS = {R.id.bar1, R.id.bar2, R.id.bar3, R.id.bar4, R.id.bar5};

    private ActivityController<Activity> controller;
    private Activity splash;

    /**
     * Every test starts from its own fresh launch with start reset, so each test's timings count
     * from its own setUp.
     */
    @Before
    public void setUp() throws Exception {
        controller = launch();
        splash = controller.get();
    }

    private View view(int id) {
        return splash.findViewById(id);
    }

    private String text(int id) {
        return text(splash, id);
    }

    /**
     * Snapshot of each bar's vertical scale, compared element by element before and after time
     * passes.
     */
    private float[] barScales() {
        float[] scales = new float[BARS.length];
        for (int i = 0; i < BARS.length; i++) {
            scales[i] = view(BARS[i]).getScaleY();
        }
        return scales;
    }

    @Test
    public void launchOpensSplashWithItsViewsAndBringsThemIn() {
        assertEquals(splash_screen.class, splash.getClass());
        int[] all = {R.id.live_pulse_dot, R.id.bar1, R.id.bar2, R.id.bar3, R.id.bar4, R.id.bar5,
                R.id.txt_typewriter, R.id.txt_cursor, R.id.txt_loading_status};
        for (int id : all) {
            assertNotNull(view(id));
        }
        // These views start fully transparent and must be fully opaque by 1400 ms.
        int[] comingIn = {R.id.logo_container, R.id.ahc_badge_chip, R.id.steno_console_card,
                R.id.chip_speed_80, R.id.chip_speed_100, R.id.chip_speed_120, R.id.card_steno, R.id.card_typing};
        for (int id : comingIn) {
            assertEquals(0f, view(id).getAlpha(), 0f);
        }
        runTo(1400);
        for (int id : comingIn) {
            assertEquals(1f, view(id).getAlpha(), 0f);
        }
    }

    @Test
    public void barsAndPulseDotMoveAndCursorBlinks() {
        float[] bars = barScales();
        float dot = view(R.id.live_pulse_dot).getAlpha();
        View cursor = view(R.id.txt_cursor);
        // 499 ms is the last moment the cursor is still visible. The bars and the dot only need to
        // differ by more than 0.01 from their starting values to count as moving.
        runTo(499);
        assertEquals(View.VISIBLE, cursor.getVisibility());
        float[] moved = barScales();
        for (int i = 0; i < BARS.length; i++) {
            assertNotEquals(bars[i], moved[i], 0.01f);
        }
        assertNotEquals(dot, view(R.id.live_pulse_dot).getAlpha(), 0.01f);
        runTo(500);
        assertEquals(View.INVISIBLE, cursor.getVisibility());
        runTo(899);
        assertEquals(View.INVISIBLE, cursor.getVisibility());
        runTo(900);
        assertEquals(View.VISIBLE, cursor.getVisibility());
    }

    @Test
    public void consoleLineIsTypedACharacterAtATime() {
        String line = "> Shorthand Dictation & Court Typing Engine Active";
        // Nothing has been typed yet at 519 ms.
        runTo(519);
        assertEquals("", text(R.id.txt_typewriter));
        // One more character each 45 ms: 21 at 1509 ms, 22 at 1510 ms.
        runTo(1509);
        assertEquals(line.substring(0, 21), text(R.id.txt_typewriter));
        runTo(1510);
        assertEquals(line.substring(0, 22), text(R.id.txt_typewriter));
        // At 45 ms a character, the 22nd character at 1510 ms puts the 50th and last at 1510 + 28
        // × 45 = 2770 ms, so 3100 ms is past completion.
        runTo(3100);
        assertEquals(line, text(R.id.txt_typewriter));
    }

    @Test
    public void loadingStatusShowsBothMessagesInTurn() {
        // The first message appears exactly at 1300 ms and is still fully opaque at 2299 ms. The
        // second message replaces it at 2300 ms.
        runTo(1299);
        assertEquals("", text(R.id.txt_loading_status));
        runTo(1300);
        assertEquals("Loading 80, 100 & 120 WPM Audio Dictations...", text(R.id.txt_loading_status));
        runTo(2299);
        assertEquals(1f, view(R.id.txt_loading_status).getAlpha(), 0f);
        runTo(2300);
        assertEquals("Connecting High Court Exam Portal...", text(R.id.txt_loading_status));
    }

    @Test
    public void leavingEarlyStopsEverythingAndLaunchesNothing() {
        runTo(600);
        // Destroying at 600 ms is before the first status message and the hand-on are due. Running
        // on to 4000 ms then checks that nothing posted earlier still fires, so the text, cursor,
        // bars and started activity must all stay as they were.
        controller.pause().stop().destroy();
        String typed = text(R.id.txt_typewriter);
        int cursor = view(R.id.txt_cursor).getVisibility();
        float[] bars = barScales();
        runTo(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(typed, text(R.id.txt_typewriter));
        assertEquals("", text(R.id.txt_loading_status));
        assertEquals(cursor, view(R.id.txt_cursor).getVisibility());
        assertArrayEquals(bars, barScales(), 0f);
    }

    @Test
    public void handsOnToMainActivityAt3200ms() {
        // 3199 ms is the last millisecond before the hand-on, so nothing has been started yet and
        // the splash is not finishing.
        runTo(3199);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        runTo(3200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Building MainActivity from the captured intent checks that the next screen actually
        // reaches RESUMED.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(Lifecycle.State.RESUMED, main.getLifecycle().getCurrentState());
    }
}
