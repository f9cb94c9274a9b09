/*
 * Click listener that acts on a fixed action code. Only code 3 does anything: it starts the
 * activity's fade-out.
 */
package listeners;

import android.view.View;

import com.selravik.warningstartmessage.MainActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public ViewClickListener(int action, MainActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any other action code makes the click a no-op.
        switch (this.action) {
            case 3:
                this.activity.fadeOutAndHide();
                break;
        }
    }
}
