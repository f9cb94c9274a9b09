/*
 * Stand-in for a shrunk library helper class that no served package has under this name: the two
 * calls that the project makes, done with the platform's own Trace and findViewById.
 */
package androidx.emoji2.text;

import android.os.Trace;
import android.view.View;

public final class c_2 {
    public static boolean s() {
        return Trace.isEnabled();
    }

    public static View i(View root, int id) {
        return root.findViewById(id);
    }
}
