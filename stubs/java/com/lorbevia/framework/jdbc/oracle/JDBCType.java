// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.framework.jdbc.oracle;

import java.sql.Types;

/** Stand-in for the platform's JDBC parameter types. */
public enum JDBCType {
    NUMBER(Types.NUMERIC),
    STRING(Types.VARCHAR);

    private final int sqlType;

    JDBCType(int sqlType) {
        this.sqlType = sqlType;
    }

    public int getSqlType() {
        return sqlType;
    }
}
