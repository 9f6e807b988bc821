/*
 * Runs the startup Initializer classes listed in a metadata Bundle, creating each one after its
 * dependencies and caching each result. getInstance lazily creates one process-wide instance,
 * using double-checked locking on LOCK. discoverComponents gathers the matching classes into
 * pending and then calls initializeComponent on each. initializeComponent recurses depth-first
 * through dependencies(), uses a shared in-progress set to detect cycles, and uses the initialized
 * map so each class's create succeeds at most once per instance.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import com.adyen.threeds2.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    public static final Object LOCK = new Object();
    /**
     * Volatile, so the unsynchronized first check in getInstance sees a fully constructed
     * instance.
     */
    public static volatile AppInitializer instance;
    public final Context context;
    /**
     * Maps each Initializer class to the object its create returned; once a class is here, it is
     * never created again.
     */
    public final HashMap initialized;
    /**
     * Holds the classes discovered from the bundle; entries stay here after they are initialized.
     */
    public final HashSet pending;

    public AppInitializer(Context context) {
        // Only the application context is kept, so a passed Activity is not retained by the
        // singleton.
        this.context = context.getApplicationContext();
        this.pending = new HashSet();
        this.initialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle bundle) {
        try {
            String string = this.context.getString(R.string.androidx_startup);
            if (bundle != null) {
                Class clazz = Initializer.class;
                // Shared by all components so that dependency cycles are detected.
                HashSet hashSet = new HashSet();
                for (String str : bundle.keySet()) {
                    // Only bundle entries whose value equals the androidx_startup resource string
                    // count as initializers, and the entry key is taken as the class name.
                    if (string.equals(bundle.getString(str, null))) {
                        // An unknown class name throws ClassNotFoundException, which is rethrown
                        // below as StartupException.
                        Class forName = Class.forName(str);
                        // Classes that do not implement Initializer are skipped without error.
                        if (clazz.isAssignableFrom(forName)) {
                            this.pending.add(forName);
                        }
                    }
                }
                // Initialization starts only after discovery finishes, so every discovered class
                // is already in pending when this loop begins.
                Iterator it = this.pending.iterator();
                while (it.hasNext()) {
                    initializeComponent((Class) it.next(), hashSet);
                }
            }
        } catch (ClassNotFoundException e) {
            throw new StartupException(e);
        }
    }

    public final Object initializeComponent(Class cls, HashSet hashSet) {
        boolean tracing = androidx.tracing.Trace.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(cls.getSimpleName());
            }
            // A class still in hashSet is partway through its own initialization, so reaching it
            // again means a cycle. For example, if A depends on B and B depends on A, then A is
            // added, B is added, and B's dependency A is found in the set.
            if (hashSet.contains(cls)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            } else if (!this.initialized.containsKey(cls)) {
                hashSet.add(cls);
                try {
                    Initializer initializer = (Initializer) cls.getDeclaredConstructor().newInstance();
                    List<Class> list = initializer.dependencies();
                    if (!list.isEmpty()) {
                        for (Class cls2 : list) {
                            // Dependencies that were already created are skipped; all others
                            // recurse with the same in-progress set.
                            if (!this.initialized.containsKey(cls2)) {
                                initializeComponent(cls2, hashSet);
                            }
                        }
                    }
                    Object result = initializer.create(this.context);
                    // The class leaves the in-progress set only after create returns, and its
                    // result is stored so later requests hit the cache branch.
                    hashSet.remove(cls);
                    this.initialized.put(cls, result);
                    return result;
                } catch (Throwable th) {
                    // Any failure here is wrapped in a new StartupException: a reflection error, a
                    // dependency's cycle exception, or a nested StartupException.
                    throw new StartupException(th);
                }
            } else {
                return this.initialized.get(cls);
            }
        } finally {
            Trace.endSection();
        }
    }
}
