/*
 * Shows a message that fades in, stays, and fades out, and makes sure MainReceiver is enabled and
 * overlay permission is requested. onCreate enables the receiver, opens the overlay settings
 * screen if drawing over other apps is not allowed, inflates the layout, and starts the fade-in
 * and monitorTask. onPostCreate schedules a task for five seconds later. fadeOutAndHide is guarded
 * by transitioning, so its fade runs at most once; it cancels delayed work on delayHandler and
 * posts a task that runs after the one-second fade.
 */
package com.selravik.warningstartmessage;

import tasks.ActivityHandler;
import tasks.ActivityTask;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import state.SavedStateProvider;

import base.ContextAwareListener;
import base.ComponentBaseActivity;

import listeners.ViewClickListener;

public class MainActivity extends ComponentBaseActivity {
    public Button actionButton;
    /**
     * Made in the constructor so each task is a single object that can later be posted and removed
     * by identity, as monitorTask is in onCreate.
     */
    public final ActivityHandler firstTask;
    public final ActivityHandler secondTask;
    public final ActivityTask monitorTask;
    public final Handler handler;
    public Handler delayHandler;
    public TextView messageView;
    public boolean transitioning;
    public static final int NO_FLAGS = 0;

    public MainActivity() {
        // Registered in the constructor, so it is in place before any lifecycle callback runs.
        savedStateController.registry.registerProvider("androidx:appcompat", new SavedStateProvider(this));
        addContextListener(new ContextAwareListener(this));
        // The no-argument Handler binds to the looper of the thread that builds the activity.
        handler = new Handler();
        transitioning = false;
        firstTask = new ActivityHandler(this,0);
        secondTask = new ActivityHandler(this,1);
        monitorTask = new ActivityTask(this,2);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        ComponentName objRecepcionPrenderPantalla = new ComponentName(getApplication().getPackageName(), MainReceiver.class.getName());

        PackageManager pmAp = getPackageManager();

        int estado = pmAp.getComponentEnabledSetting(objRecepcionPrenderPantalla);
        // Only writes when the state is not already explicitly enabled, so a DEFAULT state also
        // triggers the write. DONT_KILL_APP keeps the running process alive through the change.
        if (estado != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {

            getPackageManager().setComponentEnabledSetting(objRecepcionPrenderPantalla, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        }

        boolean overlayPermission = Settings.canDrawOverlays(getApplicationContext());
        if (!overlayPermission) {
            // Uses a plain replace of %s with the app name, not formatting, so any other
            // specifiers in the text stay as written.
            String message = getString(R.string.overlay_permission).replace("%s", getString(R.string.app_name));
            Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
            Intent intent2 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getApplicationContext().getPackageName()));
            // startActivity does not wait, so onCreate goes on and the message view is still set
            // up.
            startActivity(intent2);

        }
        super.onCreate(bundle);
        View contentLayout = getLayoutInflater().inflate(R.layout.activity_main, null,false);
        // Tracks which view is being checked, so the exception at the end names the first view
        // that is missing.
        int contentId = R.id.button4;
        Button button4 = contentLayout.findViewById(R.id.button4);
        if (button4 != null) {
            contentId = R.id.content;
            FrameLayout content = contentLayout.findViewById(R.id.content);
            if (content != null) {
                contentId = R.id.textView;
                TextView mainMessage = contentLayout.findViewById(R.id.textView);
                if (mainMessage != null) {

                    setContentView((ConstraintLayout) contentLayout);

                    ComponentName objRecepcionPrenderPantalla2 = new ComponentName(this, MainReceiver.class);

                    PackageManager pmAp2 = getPackageManager();
                    // Enables the receiver again without checking its state first, this time using
                    // the activity context.
                    pmAp2.setComponentEnabledSetting(objRecepcionPrenderPantalla2, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                    messageView = mainMessage;
                    actionButton = button4;

                    mainMessage.setOnClickListener(new ViewClickListener(3, this));

                    this.handler.removeCallbacks(this.monitorTask);
                    // Removing first leaves at most one pending copy; a zero delay runs it on a
                    // later pass of the message loop, not during onCreate.
                    this.handler.postDelayed(this.monitorTask, 0);

                    Animation messageVisibleAnimation = new AlphaAnimation(0.0f, 1.0f);
                    messageVisibleAnimation.setDuration(1000);
                    messageView.startAnimation(messageVisibleAnimation);
                    // The delay matches the 1000 ms fade-in, so the task runs once the message is
                    // fully visible.
                    new Handler().postDelayed(new ActivityTask(this,0), 1000);

                    return;
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(contentLayout.getResources().getResourceName(contentId)));
    }



    public final void fadeOutAndHide() {
        if (!this.transitioning) {
            transitioning = true;

            // Cancels the task from onPostCreate so it cannot fire during the fade; this relies on
            // onPostCreate having set delayHandler.
            delayHandler.removeCallbacksAndMessages(null);

            actionButton.setVisibility(View.INVISIBLE);
            actionButton.removeCallbacks(null);

            Animation messageHiddenAnimation = new AlphaAnimation(1.0f, 0.0f);
            messageHiddenAnimation.setDuration(1000);
            messageView.startAnimation(messageHiddenAnimation);

            // Runs once the 1000 ms fade-out has finished.
            new Handler().postDelayed(new ActivityTask(this,3), 1000);
        }
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delayHandler = new Handler();
        // Runs five seconds after creation, separate from the one-second task posted in onCreate.
        delayHandler.postDelayed(new ActivityTask(this,1), 5000);
    }
}
