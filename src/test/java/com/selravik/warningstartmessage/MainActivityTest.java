/*
 * Robolectric tests of MainActivity's timeline. Launch fades the message in, hides the action bar
 * and system bars, and asks for the overlay permission if it is missing. The button appears at one
 * second. The fade-out starts at five seconds or on a tap, and the activity finishes one second
 * after the fade-out starts. The saved transitioning flag decides whether a re-created activity
 * shows the warning again or finishes.
 */
package com.selravik.warningstartmessage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Frames no longer move the clock on, so time passes only as a test says.
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private ActivityController<MainActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher entry is MainActivity before building it with the
        // same intent.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    // Lets the time pass, then one frame more for what waits on the next frame.
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static float endAlpha(Animation animation) {
        Transformation transformation = new Transformation();
        // Setting the start to zero and asking for the transformation at its duration gives the
        // alpha the animation ends on, without running any frames: 1 for a fade-in, 0 for a
        // fade-out.
        animation.setStartTime(0);
        animation.getTransformation(animation.getDuration(), transformation);
        return transformation.getAlpha();
    }

    @Test
    public void launchWithoutOverlayPermissionFadesInAndAsksForIt() {
        MainActivity activity = launch().get();
        idle(100);

        // Launch must leave MainReceiver enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, MainReceiver.class)));
        assertEquals(1f, endAlpha(activity.messageView.getAnimation()), 0f);
        assertFalse(activity.getActionBar().isShowing());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // Without the permission, a toast containing the app name is shown and the overlay
        // settings screen is opened for this package's URI.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(app.getString(R.string.app_name)));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void launchWithOverlayPermissionAsksNothing() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = launch().get();

        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapFadesOutOnceThenFinishes() {
        MainActivity activity = launch().get();
        idle(1000);

        activity.messageView.performClick();
        // The tap hides the button at once and replaces the message's animation with a fade-out to
        // zero.
        assertEquals(View.INVISIBLE, activity.actionButton.getVisibility());
        Animation fadeOut = activity.messageView.getAnimation();
        assertEquals(0f, endAlpha(fadeOut), 0f);
        // A second tap, this time on the button, still counts as handled but must not restart the
        // fade: the same animation object stays on the view.
        assertTrue(activity.actionButton.performClick());
        assertSame(fadeOut, activity.messageView.getAnimation());
        // Finishing waits for the one-second fade-out. With idle's extra 20 ms, the clock is 920
        // ms after the tap here and 1040 ms after the next idle, so only the second check sees the
        // activity finishing.
        idle(900);
        assertFalse(activity.isFinishing());
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leftAloneShowsButtonThenFadesOutAtFiveSecondsAndFinishes() {
        MainActivity activity = launch().get();
        assertEquals(View.INVISIBLE, activity.actionButton.getVisibility());

        idle(1000);
        assertEquals(View.VISIBLE, activity.actionButton.getVisibility());
        // At 1000 + 20 + 3900 + 20 = 4940 ms the button is still up. The next 100 + 20 ms move the
        // clock past 5000 ms, when the fade-out hides it.
        idle(3900);
        assertEquals(View.VISIBLE, activity.actionButton.getVisibility());
        idle(100);
        assertEquals(View.INVISIBLE, activity.actionButton.getVisibility());
        assertEquals(0f, endAlpha(activity.messageView.getAnimation()), 0f);
        assertFalse(activity.isFinishing());
        // One more second lets the fade-out end in finish.
        idle(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedShowsWarningAgainUnlessTapped() {
        ActivityController<MainActivity> controller = launch();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The Bundle saved before any tap carries transitioning as false, so the new activity
        // stays open and fades the message in again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).create(saved).get();
        assertFalse(again.isFinishing());
        assertEquals(1f, endAlpha(again.messageView.getAnimation()), 0f);

        // After a tap the saved flag is true, so the activity created from that Bundle finishes
        // during onCreate.
        controller.get().messageView.performClick();
        Bundle tapped = new Bundle();
        controller.saveInstanceState(tapped);
        assertTrue(Robolectric.buildActivity(MainActivity.class).create(tapped).get().isFinishing());
    }
}
