/*
 * Runnable that performs one of two UI steps on MainActivity, chosen by step. Step 0 hides the
 * system bars. Step 1 reveals the action button and connects it to the fade-out. Any other step
 * does nothing.
 */
package tasks;

import android.view.View;

import com.selravik.warningstartmessage.MainActivity;

import listeners.ViewClickListener;

public final class ActivityHandler implements Runnable {
    public final MainActivity activity;
    public final int step;

    public ActivityHandler(MainActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                // Hides the status and navigation bars so the warning fills the screen.
                this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                break;
            case 1:
                this.activity.actionButton.setVisibility(View.VISIBLE);
                // Action code 3 is the only one ViewClickListener acts on; it calls
                // fadeOutAndHide.
                this.activity.actionButton.setOnClickListener(new ViewClickListener(3, this.activity));
                break;
        }
    }
}
