// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.ejb.framework;

import com.lorbevia.ejb.core.ObjectTypeHome;

/** Stand-in for the platform's lookup of its services; only the object type lookup is served. */
public final class HomeInterfaceHelper {
    private static final HomeInterfaceHelper INSTANCE = new HomeInterfaceHelper();

    public static HomeInterfaceHelper getInstance() {
        return INSTANCE;
    }

    public Object lookupHome(Class<?> homeClass) {
        if (ObjectTypeHome.class.equals(homeClass)) {
            return ObjectTypeHome.DEFAULT;
        }
        throw new IllegalArgumentException("No home for " + homeClass.getName());
    }
}
