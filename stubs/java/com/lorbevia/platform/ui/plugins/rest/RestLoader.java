// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest;

import java.util.Set;

/** Stand-in for the platform's REST plug-in registration. */
public interface RestLoader {
    Set<Class<?>> getClasses();

    Set<Object> getSingletons();
}
