/*
 * Robolectric tests of the boot and power-on broadcasts. Before each test, MainActivity is
 * launched once with the overlay permission granted and a boot broadcast is sent. The tests check
 * that boot starts MainActivity in a new task and registers AccStatesReceiver for the power-on
 * action. They also check that only that action starts the warning again, and that a refused
 * registration does not stop the start.
 */
package com.selravik.warningstartmessage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void launchOnceThenBoot() {
        // Granting the permission keeps the launch from opening the settings screen, so it adds no
        // started intent.
        ShadowSettings.setCanDrawOverlays(true);
        // Launching first leaves MainReceiver enabled, so the boot broadcast below reaches it.
        Robolectric.buildActivity(MainActivity.class).setup();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcasts are delivered on the main looper, so idling it runs the receivers before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertStartedMainActivityAsNewTask() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK, so every start must carry it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void bootStartsWarningAndRegistersAccessoryPowerReceiver() {
        assertStartedMainActivityAsNewTask();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(wrapper ->
                wrapper.getBroadcastReceiver() instanceof AccStatesReceiver
                        && wrapper.getIntentFilter().hasAction("com.fyt.boot.ACCON")));
    }

    @Test
    public void accessoryPowerOnStartsWarningOtherActionsDoNot() {
        // Drops the start left by the boot broadcast in setup, so only the start caused by
        // power-on is seen.
        shadowOf(app).clearNextStartedActivities();
        broadcast("com.fyt.boot.ACCON");
        assertStartedMainActivityAsNewTask();
        // A different action reaches the same receiver but must start nothing.
        broadcast("com.fyt.boot.ACCOFF");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedRegistrationStillStartsWarning() {
        shadowOf(app).clearNextStartedActivities();
        // Any registerReceiver call with flags throws SecurityException on this context. The start
        // after it must still happen.
        ContextWrapper refusing = new ContextWrapper(app) {
            @Override
            public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
                throw new SecurityException("refused");
            }
        };
        new MainReceiver().onReceive(refusing, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertStartedMainActivityAsNewTask();
    }
}
