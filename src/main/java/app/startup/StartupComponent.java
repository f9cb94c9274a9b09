/*
 * Contract for startup components: create builds the component's value, and dependencies lists the
 * classes that must be created before it.
 */
package app.startup;

import android.content.Context;

import java.util.List;

/**
 * A component that ComponentInitializer creates once, after the components it depends on.
 */
public interface StartupComponent {
    Object create(Context context);

    List<Class<?>> dependencies();
}
