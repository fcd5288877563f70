/* Stand-in for the ARouter API that the generated route files call; not the library itself. */
package com.alibaba.android.arouter.launcher;

import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One process-wide instance holds the route, group and provider tables that addPluginRouteMap
 * fills. build gives each Postcard a read-only view of the routes, and navigation(Class) creates
 * each provider once.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();

    private final Map<String, List<Class<? extends IRouteGroup>>> groupsIndex = new ConcurrentHashMap<>();
    private final Map<String, RouteMeta> routes = new ConcurrentHashMap<>();
    private final Map<String, RouteMeta> providers = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> providerInstances = new HashMap<>();

    private ARouter() {
    }

    /**
     * Unlike ARouter, which throws until init() has been called, this stub returns the instance at
     * once.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** Runs the generated "<target class>$$ARouter$$Autowired" syringe on target, if there is one. */
    public void inject(Object target) {
        String name = target.getClass().getName() + "$$ARouter$$Autowired";
        ISyringe syringe;
        try {
            Class<?> cls = Class.forName(name, true, target.getClass().getClassLoader());
            syringe = (ISyringe) cls.getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "No autowired class " + name + ", nothing injected");
            return;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + name, e);
        }
        syringe.inject(target);
    }

    /** Registers a plug-in's route groups and providers; null does nothing. */
    public synchronized void addPluginRouteMap(IPluginInitalizer initalizer) {
        if (initalizer == null) {
            return;
        }
        initalizer.initRootIndex().loadInto(groupsIndex);
        for (List<Class<? extends IRouteGroup>> groups : groupsIndex.values()) {
            for (Class<? extends IRouteGroup> groupClass : groups) {
                try {
                    groupClass.getConstructor().newInstance().loadInto(routes);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create route group " + groupClass.getName(), e);
                }
            }
        }
        IProviderGroup providerGroup = initalizer.initProviderIndex();
        if (providerGroup != null) {
            providerGroup.loadInto(providers);
        }
    }

    /** The registered provider of the given type (one shared instance), or null if none is registered. */
    public synchronized <T> T navigation(Class<? extends T> service) {
        RouteMeta meta = null;
        for (RouteMeta candidate : providers.values()) {
            if (service.isAssignableFrom(candidate.getDestination())) {
                meta = candidate;
                break;
            }
        }
        if (meta == null) {
            return null;
        }
        Class<?> destination = meta.getDestination();
        Object instance = providerInstances.get(destination);
        if (instance == null) {
            try {
                // ARouter calls init(Context) on a newly made provider; this stub only constructs
                // it.
                instance = destination.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create provider " + destination.getName(), e);
            }
            providerInstances.put(destination, instance);
        }
        return service.cast(instance);
    }

    public Postcard build(String path) {
        return new Postcard(path, Collections.unmodifiableMap(routes));
    }
}
