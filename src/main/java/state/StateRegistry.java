/*
 * Sits between the activity lifecycle and its state holders. restore keeps the incoming Bundle,
 * consumers take entries out by key, and save asks every registered provider for a fresh Bundle
 * under its key.
 */
package state;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves each provider's Bundle under its key and gives a restored Bundle back once per key.
 */
public final class StateRegistry {
    public final HashMap<String, SavedStateProvider> providers = new HashMap<>();
    public Bundle restoredState;

    public final void registerProvider(String key, SavedStateProvider provider) {
        // Each key can be registered once. A second registration throws instead of replacing the
        // first provider.
        if (this.providers.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        this.providers.put(key, provider);
    }

    public final Bundle consumeRestoredState(String key) {
        if (this.restoredState == null) {
            return null;
        }
        Bundle state = this.restoredState.getBundle(key);
        // Removing the entry makes each key readable once; a later call for the same key returns
        // null.
        this.restoredState.remove(key);
        return state;
    }

    public final void restore(Bundle savedState) {
        this.restoredState = savedState;
    }

    public final void save(Bundle outState) {
        // HashMap order is unspecified, but each provider writes only its own key, so the order
        // does not change the result.
        for (Map.Entry<String, SavedStateProvider> entry : this.providers.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().saveState());
        }
    }
}
