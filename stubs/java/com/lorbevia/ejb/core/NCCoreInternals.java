// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.ejb.core;

import com.lorbevia.framework.jdbc.JDBCTemplates;

/** Stand-in for the platform's core access point: hands out the JDBC helper. */
public final class NCCoreInternals {
    private NCCoreInternals() {
    }

    public static JDBCTemplates jdbcInstance() {
        return new JDBCTemplates();
    }
}
