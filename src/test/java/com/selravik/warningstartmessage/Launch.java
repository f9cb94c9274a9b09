/*
 * Run helper under the test runner. It finds the launcher activity from the manifest, starts it as
 * a launcher would, lets 1.5 seconds of main-looper time pass, and prints the component, the
 * message text and whether the action button is showing.
 */
package com.selravik.warningstartmessage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: starts the app as a launcher does and prints what the screen shows (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved by name from the launch intent, so it follows the manifest's
        // launcher entry. The cast to MainActivity below fails if the launcher entry names another
        // class.
        Class<? extends Activity> activityClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity activity = (MainActivity) Robolectric.buildActivity(activityClass, launcher).setup().get();
        // 1500 ms is past the one second at which MainActivityTest sees the button appear, and
        // short of the five-second fade-out, so the button should print as showing.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        System.out.println("Started " + launcher.getComponent().flattenToShortString());
        System.out.println("Message: " + activity.messageView.getText());
        System.out.println("Button shows: " + (activity.actionButton.getVisibility() == View.VISIBLE)
                + " (" + activity.actionButton.getText() + ")");
    }
}
