/*
 * Base activity that restores a saved-state registry before its listeners run and writes provider
 * state back out when the platform saves. Listeners see the restored Bundle before the platform's
 * own onCreate runs.
 */
package base;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import state.StateRegistry;

/**
 * Keeps a saved-state registry and hands the context to its listeners before the platform's
 * onCreate runs.
 */
public class ComponentBaseActivity extends Activity {
    public final SavedStateController savedStateController = new SavedStateController();
    public final ArrayList<ContextAwareListener> contextListeners = new ArrayList<>();

    /**
     * Only listeners added before onCreate are called. Ones added later are kept but never
     * notified by this class.
     */
    public final void addContextListener(ContextAwareListener listener) {
        this.contextListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Restoring first lets listeners take their keys from the restored Bundle. On a fresh
        // start the bundle is null, so every lookup gives null.
        this.savedStateController.registry.restore(bundle);
        for (ContextAwareListener listener : this.contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the platform's own save, so the provider Bundles are written into the same
        // outState next to the platform's entries.
        this.savedStateController.registry.save(outState);
    }

    public static final class SavedStateController {
        public final StateRegistry registry = new StateRegistry();
    }
}
