/*
 * Robolectric tests for ComponentInitializer. Components are named by meta-data keys whose value
 * matches the androidx_startup string. The tests check that the provider passes in its manifest
 * meta-data, that dependencies are created first, that each class is created only once, and that
 * cycles and unknown classes end in StartupException. A static list records the order in which the
 * component classes below are created.
 */
package app.startup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.startup.StartupException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.selravik.warningstartmessage.R;

@RunWith(RobolectricTestRunner.class)
public class ComponentInitializerTest {
    /**
     * Shared by every component class below. naming clears it, so each test counts from empty.
     */
    static final List<Class<?>> created = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    public static class B implements StartupComponent {
        public Object create(Context context) {
            created.add(getClass());
            // Returning the context lets the tests check the stored value with assertSame.
            return context;
        }

        public List<Class<?>> dependencies() {
            return List.of();
        }
    }

    /**
     * Inherits B's create, and getClass gives the runtime class, so A records A and not B.
     */
    public static class A extends B {
        public List<Class<?>> dependencies() {
            return List.of(B.class);
        }
    }

    // Needs CycleB, which needs CycleA.
    public static class CycleA extends B {
        public List<Class<?>> dependencies() {
            return List.of(CycleB.class);
        }
    }

    public static class CycleB extends B {
        public List<Class<?>> dependencies() {
            return List.of(CycleA.class);
        }
    }

    private Bundle naming(Class<?>... components) {
        created.clear();
        Bundle metadata = new Bundle();
        for (Class<?> component : components) {
            // Only entries whose value equals this string count as component names. Other values
            // are set in a later test to show they are skipped.
            metadata.putString(component.getName(), app.getString(R.string.androidx_startup));
        }
        return metadata;
    }

    @Test
    public void providerHandsItsManifestMetaDataToTheInitializer() {
        // Clearing the static singleton makes the provider build a new initializer bound to the
        // test application.
        ComponentInitializer.instance = null;
        // Puts the test Bundle on the package's first provider entry, so the provider's
        // GET_META_DATA lookup returns it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).providers[0].metaData = naming(B.class);
        Robolectric.setupContentProvider(InitializationProvider.class);

        assertSame(app, ComponentInitializer.instance.appContext);
        assertEquals(List.of(B.class), created);
    }

    @Test
    public void createsDependenciesFirstAndEachOnceSkippingOtherKeys() {
        // String.class is not a StartupComponent. CycleA with the value "other" and CycleB with an
        // int value are not component entries either. None of the three may end up in created, and
        // the cycle between the last two is never followed.
        Bundle metadata = naming(A.class, B.class, String.class);
        metadata.putString(CycleA.class.getName(), "other");
        metadata.putInt(CycleB.class.getName(), 1);
        ComponentInitializer initializer = new ComponentInitializer(app);
        initializer.registerComponents(metadata);

        // A is listed first, but B is created first because A depends on B. B is listed again but
        // is not created a second time.
        assertEquals(List.of(B.class, A.class), created);
        assertSame(app, initializer.components.get(A.class));
        // Asking again for a class that is already created returns the stored value without
        // calling create, so created stays at two.
        assertSame(app, initializer.createComponent(A.class, new HashSet<>()));
        assertEquals(2, created.size());
    }

    @Test
    public void cycleAndMissingClassEndInStartupException() {
        StartupException cycle = assertThrows(StartupException.class, () -> new ComponentInitializer(app).registerComponents(naming(CycleA.class)));
        Throwable cause = cycle;
        // The IllegalStateException for the cycle can sit several causes deep, so the loop walks
        // down the cause chain until it finds it.
        while (!(cause instanceof IllegalStateException)) {
            cause = cause.getCause();
        }
        assertTrue(cause.getMessage().contains(CycleA.class.getName()));

        Bundle missing = naming();
        // A name with no matching class makes the class lookup fail, and ClassNotFoundException
        // becomes the direct cause.
        missing.putString("app.startup.Missing", app.getString(R.string.androidx_startup));
        StartupException notFound = assertThrows(StartupException.class, () -> new ComponentInitializer(app).registerComponents(missing));
        assertTrue(notFound.getCause() instanceof ClassNotFoundException);
    }
}
