/*
 * Covers start-up. It checks the splash's welcome text and its delayed start of MainActivity
 * showing the home fragment, and a splash rotated or left during that delay. It also checks the
 * news job scheduled by the Application and again on boot. Time passes by idling Robolectric's
 * main looper for set durations rather than by real waiting.
 */
package com.eltanix.adrtool2017;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.eltanix.adrtool2017.commons.Utils;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's splash leads to MainActivity with the home screen. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcessState();
    }

    @Test
    public void splashShowsWelcomeThenMainActivityShowsHomeScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Welcome to ADR Tool (v. 1.5.9). Enjoy it!",
                ((TextView) splash.findViewById(R.id.tvSplash)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // After 900 ms the splash has started nothing yet, so its delay is longer than that;
        // TestSupport.launch idles 1100 ms, which is enough.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        MainActivity main = TestSupport.launch();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof FragmentHome);
        // Prints the home screen texts for inspection only; nothing is asserted on them.
        System.out.println("Main screen shows: " + TestSupport.texts(shown.getView()));

        // The Application scheduled the news job to run soon.
        Job job = GooglePlayDriver.getScheduledJob(Utils.NEWS_JOB_TAG);
        assertEquals("com.eltanix.adrtool2017.news.NewsJobService", job.getService());
        // A window start of 0 seconds lets the job run right away.
        assertEquals(0, job.getTrigger().getWindowStart());
    }

    @Test
    public void aSplashLeftOrRotatedDuringItsDelayOpensMainActivityOnlyOnce() {
        ActivityController<SplashActivity> rotated = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // One splash is recreated halfway through its delay, and another is backed out and
        // destroyed; between them, only a single MainActivity may be started.
        rotated.recreate();
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // Exactly one start is recorded: the first poll yields MainActivity and the second yields
        // nothing.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void bootSchedulesTheNewsJobToRunSoon() {
        Utils.scheduleNewsJob(RuntimeEnvironment.getApplication(), false);
        // Scheduling with false gives a window start of one day, 24 * 60 * 60 = 86400 seconds; the
        // boot broadcast then reschedules with a start of 0.
        assertEquals(24 * 60 * 60, GooglePlayDriver.getScheduledJob(Utils.NEWS_JOB_TAG).getTrigger().getWindowStart());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so the looper is idled before the job is
        // read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, GooglePlayDriver.getScheduledJob(Utils.NEWS_JOB_TAG).getTrigger().getWindowStart());
    }
}
