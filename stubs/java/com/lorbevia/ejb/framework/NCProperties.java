// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.ejb.framework;

import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;

/** Stand-in for the platform's settings kept in the database table nc_properties. */
public final class NCProperties {
    private static final NCProperties INSTANCE = new NCProperties();

    public static NCProperties getInstance() {
        return INSTANCE;
    }

    public String getPropertyFromDB(String name) {
        return NCCoreInternals.jdbcInstance().selectForObject("select value from nc_properties where name = ?",
                JDBCTypeConverters.TO_STRING_CONVERTER, new Object[][]{{JDBCType.STRING, name}});
    }
}
