/*
 * Builds one app-wide registry that reads manifest metadata, picks out StartupComponent classes
 * marked for startup, and creates each one along with its dependencies. registerComponents gathers
 * the classes into discoveredClasses and then drives createComponent. createComponent goes
 * depth-first through each component's dependencies before calling its create method with the
 * application context. Finished instances are cached by class, so a shared dependency is built
 * once, while the initializing set tracks the current chain of calls to catch cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;

import com.selravik.warningstartmessage.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class ComponentInitializer {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile ComponentInitializer instance = null;
    public static final Object lock = new Object();

    public final Context appContext;
    public final HashSet<Class<?>> discoveredClasses;
    /**
     * Cache of finished instances keyed by component class; an entry is added only after create
     * returns.
     */
    public final HashMap<Class<?>, Object> components;

    public ComponentInitializer(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity.
        this.appContext = context.getApplicationContext();
        this.discoveredClasses = new HashSet<>();
        this.components = new HashMap<>();
    }

    public static ComponentInitializer getInstance(Context context) {
       // The first check avoids locking once the instance exists; the second check inside the lock
       // stops two threads that both saw null from each building one. Later calls ignore their
       // context argument.
       if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ComponentInitializer(context);
                }
            }
       }
       return instance; 
    }

    // Metadata keys whose value equals the marker string name component classes to initialize.
    public final void registerComponents(Bundle metadata) {
        String startupMarker = this.appContext.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                HashSet<Class<?>> initializing = new HashSet<>();
                for (String key : metadata.keySet()) {
                    // getString with a null default means values that are not strings never match.
                    // The key itself is loaded as a class name, and a missing class surfaces as a
                    // StartupException.
                    if (startupMarker.equals(metadata.getString(key, null))) {
                        Class<?> componentClass = Class.forName(key);
                        // Matching keys whose class does not implement StartupComponent are
                        // skipped without error.
                        if (StartupComponent.class.isAssignableFrom(componentClass)) {
                            this.discoveredClasses.add(componentClass);
                        }
                    }
                }
                // Walks every class discovered so far, including any from earlier calls; classes
                // that are already built come straight from the cache.
                for (Class<?> component : this.discoveredClasses) {
                    createComponent(component, initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * Returns the cached instance, or builds the component after its uncached dependencies. For
     * example, if A depends on B and B on A, creating A adds A to initializing and recurses into
     * B, which recurses into A, finds A still in the set and throws.
     */
    public final Object createComponent(Class<?> component, HashSet<Class<?>> initializing) {
        boolean tracing = Trace.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(component.getSimpleName());
            }
            if (initializing.contains(component)) {
                throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
            }

            Object componentInstance;
            if (!this.components.containsKey(component)) {
                // Marked before the dependencies are walked, so a dependency chain that leads back
                // here is caught as a cycle.
                initializing.add(component);
                try {
                    StartupComponent startupComponent = (StartupComponent) component.getDeclaredConstructor().newInstance();
                    List<Class<?>> required = startupComponent.dependencies();
                    if (!required.isEmpty()) {
                        for (Class<?> dependency : required) {
                            if (!this.components.containsKey(dependency)) {
                                createComponent(dependency, initializing);
                            }
                        }
                    }
                    componentInstance = startupComponent.create(this.appContext);
                    // Taken out of the chain once built, so another path that depends on it later
                    // gets the cached copy instead of a cycle error.
                    initializing.remove(component);
                    this.components.put(component, componentInstance);
                } catch (Throwable th) {
                    // Any failure, including a cycle exception thrown by a nested call, is wrapped
                    // here, so wrappers stack as the recursion unwinds.
                    throw new StartupException(th);
                }
            } else {
                componentInstance = this.components.get(component);
            }
            return componentInstance;
        } finally {
            Trace.endSection();
        }
    }
}
