/*
 * Drives the same launch and clock helpers as SplashScreenTest but asserts nothing. It prints the
 * launched activity's class, then the status and console text at three points on the fake clock,
 * then which activity, if any, the splash started.
 */
package com.tortelix.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric as a phone's launcher does and prints what the splash shows:
 * mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Activity splash = SplashScreenTest.launch().get();
        System.out.println("Launched " + splash.getClass().getName());
        // The times must rise, since runTo never moves the clock back; the last, 3200 ms, is when
        // SplashScreenTest expects MainActivity to be started.
        for (long ms : new long[] {1400, 2400, 3200}) {
            SplashScreenTest.runTo(ms);
            System.out.println(ms + " ms  status: " + SplashScreenTest.text(splash, R.id.txt_loading_status)
                    + "  console: " + SplashScreenTest.text(splash, R.id.txt_typewriter));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // getNextStartedActivity returns null when nothing was started, hence the guard.
        System.out.println("Started " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }
}
