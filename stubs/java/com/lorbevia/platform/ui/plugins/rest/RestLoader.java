package com.lorbevia.platform.ui.plugins.rest;

import java.util.Set;

/** Stand-in for the platform's REST plug-in registration. */
public interface RestLoader {
    Set<Class<?>> getClasses();

    Set<Object> getSingletons();
}
