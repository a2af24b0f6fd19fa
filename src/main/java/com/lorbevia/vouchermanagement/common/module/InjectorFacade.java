package com.lorbevia.vouchermanagement.common.module;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the implementation bound to a service type.
 */
public final class InjectorFacade {
    private static final Map<Class<?>, Object> BINDINGS = new HashMap<Class<?>, Object>();

    private InjectorFacade() {
    }

    public static <T> T getInstance(Class<T> type) {
        Object instance = BINDINGS.get(type);
        if (instance == null) {
            throw new IllegalStateException("No implementation is bound for " + type.getName());
        }
        return type.cast(instance);
    }
}
