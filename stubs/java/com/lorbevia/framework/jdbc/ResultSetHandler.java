package com.lorbevia.framework.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Stand-in for the platform's result set callback. */
public interface ResultSetHandler<T> {
    T onResultSet(ResultSet resultSet) throws SQLException;
}
