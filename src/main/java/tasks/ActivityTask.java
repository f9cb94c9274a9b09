/*
 * Runnable for MainActivity's timed steps. Each instance carries one step code, and the activity
 * posts or schedules it. Some steps post the activity's other runnables through its handler, which
 * chains the steps together. Unknown codes do nothing.
 */
package tasks;

import android.app.ActionBar;

import com.selravik.warningstartmessage.MainActivity;

public final class ActivityTask implements Runnable {
    public final MainActivity activity;
    public final int step;

    public ActivityTask(MainActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                // The message is fully visible: show the button.
                this.activity.handler.post(this.activity.secondTask);
                break;
            case 1:
                // A fade-out that is reached without a tap.
                this.activity.fadeOutAndHide();
                break;
            case 2:
                // getActionBar returns null when the window has no action bar, and the hide is
                // skipped then.
                ActionBar actionBar = this.activity.getActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
                this.activity.handler.post(this.activity.firstTask);
                break;
            case 3:
                // The last step, which ends the activity.
                this.activity.finish();
                break;
        }
    }
}
