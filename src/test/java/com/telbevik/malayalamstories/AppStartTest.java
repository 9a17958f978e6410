/*
 * Checks the splash timing on the main looper's virtual clock. The splash shows the installed
 * version at once and has started nothing after 1100 ms. By 2600 ms it has finished and started
 * MainActivity.
 */
package com.telbevik.malayalamstories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.telbevik.malayalamstories.Spalsh.UiSplashScreenAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheSplashThenOpensHome() throws Exception {
        // Clears the Remote Config URL so the splash runs offline.
        Host.config(null);
        UiSplashScreenAct splash = Robolectric.buildActivity(UiSplashScreenAct.class).setup().get();
        Host.idle(100);
        // The version text starts with a space and is built from the installed version 1.0.
        assertEquals(" (v1.0)", ((TextView) splash.findViewById(R.id.versionTextView)).getText().toString());

        Host.idle(1000);
        // At 1100 ms in total, the splash has not yet asked for its next activity.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        Host.idle(1500);
        assertTrue(splash.isFinishing());
        MainActivity home = Host.follow(splash);
        assertEquals(MainActivity.class, home.getClass());
    }
}
