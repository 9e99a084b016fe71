/*
 * Keeps one shared instance that creates startup components in dependency order and caches what
 * each one produced. b(Context) builds that instance lazily. a() instantiates a component's
 * Initializer by reflection, resolves each listed dependency first through recursive calls, then
 * stores the create() result in a_4. The static lock e serializes singleton creation and every
 * resolution. The caller-supplied set carries the components on the current recursion path so that
 * cycles can be detected.
 */
package c.z;

import android.content.Context;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

public final class a {
    /**
     * Read outside the lock in b(); volatile makes a fully built instance visible to other
     * threads.
     */
    public static volatile a d;
    public static final Object e = new Object();
    public final Context c_4;
    public final Set<Class<? extends Initializer<?>>> b;
    /**
     * Maps each initializer class to the value its create() returned; a key here means that
     * component is finished.
     */
    public final Map<Class<?>, Object> a_4;

    public a(Context context) {
        c_4 = context.getApplicationContext();
        b = new HashSet<>();
        a_4 = new HashMap<>();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static a b(Context context) {
        if (d == null) {
            synchronized (e) {
                if (d == null) {
                    d = new a(context);
                }
            }
        }
        return d;
    }

    // Creates the component after its dependencies, failing on dependency cycles.
    public <T> T a(Class<? extends Initializer<?>> component, Set<Class<?>> initializing) {
        synchronized (e) {
            boolean isTracingEnabled = androidx.tracing.Trace.isEnabled();
            try {
                if (isTracingEnabled) {
                    Trace.beginSection(component.getSimpleName());
                }
                // Example: A depends on B and B depends on A. Resolving A adds A to the set and
                // recurses into B. B finds A missing from a_4 and calls a(A), which finds A here
                // and throws.
                if (initializing.contains(component)) {
                    String message = String.format("Cannot initialize %s. Cycle detected.", component.getName());
                    throw new IllegalStateException(message);
                }
                Object result;
                if (!a_4.containsKey(component)) {
                    // Added before the dependencies are walked so that the check above can see it
                    // during recursion.
                    initializing.add(component);
                    try {
                        Initializer<?> initializer = component.getDeclaredConstructor().newInstance();
                        List dependencies = initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Class<?> dependency : (List<Class<?>>) dependencies) {
                                if (!a_4.containsKey(dependency)) {
                                    a((Class<? extends Initializer<?>>) dependency, initializing);
                                }
                            }
                        }
                        // Runs only once every dependency is in a_4. Any throwable from this
                        // block, including a nested cycle, reaches the caller wrapped in StartupException.
                        result = initializer.create(c_4);
                        initializing.remove(component);
                        a_4.put(component, result);
                        return (T) result;
                    } catch (Throwable e) {
                        throw new StartupException(e);
                    }
                } else {
                    // A cache hit returns the stored result without creating the initializer or
                    // visiting its dependencies again.
                    result = a_4.get(component);
                    return (T) result;
                }
            } finally {
                Trace.endSection();
            }
        }
    }
}
