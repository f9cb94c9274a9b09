/*
 * Supplies the Bundle that StateRegistry.save writes for MainActivity. A new Bundle is built on
 * each save from the activity's transitioning field, so it always reflects the value at save time.
 */
package state;

import android.os.Bundle;

import com.selravik.warningstartmessage.MainActivity;

public final class SavedStateProvider {
    public final MainActivity activity;

    public SavedStateProvider(MainActivity activity) {
        this.activity = activity;
    }

    // Whether the fade-out was already asked for.
    public final Bundle saveState() {
        Bundle state = new Bundle();
        state.putBoolean("transitioning", this.activity.transitioning);
        return state;
    }
}
