// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.toolset;

import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;

import java.math.BigInteger;

/** Stand-in for the platform's object helpers: the name of a list value (nc_list_values). */
public final class NCObjectTool {
    private NCObjectTool() {
    }

    public static String getListValue(BigInteger listValueId) {
        return NCCoreInternals.jdbcInstance().selectForObject("select value from nc_list_values where list_value_id = ?",
                JDBCTypeConverters.TO_STRING_CONVERTER, new Object[][]{{JDBCType.NUMBER, listValueId}});
    }
}
