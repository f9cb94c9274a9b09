/*
 * Listener created for a MainActivity that checks the restored state once the context becomes
 * available and can end the activity before it shows anything.
 */
package base;

import android.content.Context;
import android.os.Bundle;

import com.selravik.warningstartmessage.MainActivity;

public final class ContextAwareListener {
    public final MainActivity activity;

    public ContextAwareListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A re-created activity whose fade-out was already asked for finishes at once instead of
     * showing the warning again.
     */
    public final void onContextAvailable(Context context) {
        // consumeRestoredState removes the key, so a second call returns null. Null also covers a
        // fresh start or a missing key.
        Bundle state = this.activity.savedStateController.registry.consumeRestoredState("androidx:appcompat");
        if (state != null && state.getBoolean("transitioning")) {
            this.activity.finish();
        }
    }
}
