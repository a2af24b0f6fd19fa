/*
 * Builds its bindings once, when the class loads, and serves them as shared singletons. A single
 * AesCryptoManager is bound to CryptoManager and is also passed into the NcdoOperationsEngine
 * bound to OperationsEngine, so both share that one instance.
 */
package com.lorbevia.vouchermanagement.common.module;

import com.lorbevia.vouchermanagement.api.generators.CryptoManager;
import com.lorbevia.vouchermanagement.api.operations.OperationsEngine;
import com.lorbevia.vouchermanagement.operations.imple.AesCryptoManager;
import com.lorbevia.vouchermanagement.operations.imple.NcdoOperationsEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the implementation bound to a service type.
 */
public final class InjectorFacade {
    private static final Map<Class<?>, Object> BINDINGS = new HashMap<Class<?>, Object>();

    static {
        CryptoManager cryptoManager = new AesCryptoManager();
        BINDINGS.put(CryptoManager.class, cryptoManager);
        BINDINGS.put(OperationsEngine.class, new NcdoOperationsEngine(cryptoManager));
    }

    private InjectorFacade() {
    }

    /**
     * Lookup uses the exact class as the key. Asking for an implementation class such as
     * AesCryptoManager, or for an unbound interface, throws IllegalStateException.
     */
    public static <T> T getInstance(Class<T> type) {
        Object instance = BINDINGS.get(type);
        if (instance == null) {
            throw new IllegalStateException("No implementation is bound for " + type.getName());
        }
        return type.cast(instance);
    }
}
