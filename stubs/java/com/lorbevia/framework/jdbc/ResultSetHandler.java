// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.framework.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Stand-in for the platform's result set callback. */
public interface ResultSetHandler<T> {
    T onResultSet(ResultSet resultSet) throws SQLException;
}
