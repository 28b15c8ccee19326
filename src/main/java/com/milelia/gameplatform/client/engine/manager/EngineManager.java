package com.milelia.gameplatform.client.engine.manager;

import com.milelia.gameplatform.support.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out engine implementations by their interface. The implementation of
 * client.engine.Foo is client.engine.impl.FooImpl (a public no-argument class).
 */
public class EngineManager {

    private static EngineManager instance;
    private final Map<Class<?>, Object> engines = new HashMap<>();

    private EngineManager() {
    }

    public static synchronized EngineManager getInstance() {
        if (instance == null) {
            instance = new EngineManager();
        }
        return instance;
    }

    /**
     * The shared engine for this interface, made on first use.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getEngine(Class<T> engineClass) {
        Object engine = engines.get(engineClass);
        if (engine == null) {
            engine = create(engineClass);
            if (engine != null) {
                engines.put(engineClass, engine);
            }
        }
        return (T) engine;
    }

    /**
     * A new engine for this interface, or null when its implementation is not in the app.
     */
    public <T> T create(Class<T> engineClass) {
        String implName = engineClass.getPackage().getName() + ".impl." + engineClass.getSimpleName() + "Impl";
        try {
            return engineClass.cast(Class.forName(implName).newInstance());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            LogUtils.d("Dev", "no engine " + implName + ": " + e);
            return null;
        }
    }
}
