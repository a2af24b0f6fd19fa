// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.framework.jdbc;

import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.core.ncdo.persistence.PersistenceContext;
import com.lorbevia.platform.host.Database;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's JDBC helper. Inside a persistence context it works on that context's
 * connection, so it sees what the context wrote; outside one, on a connection of its own.
 * Parameters are {type, value} pairs in placeholder order.
 */
public class JDBCTemplates {

    private interface Work<T> {
        T run(Connection connection) throws SQLException;
    }

    public <T> List<T> selectForList(String sql, final JDBCTypeConverters.Converter<T> converter, Object[][] params) {
        return executeSelect(sql, params, new ResultSetHandler<List<T>>() {
            @Override
            public List<T> onResultSet(ResultSet resultSet) throws SQLException {
                List<T> result = new ArrayList<T>();
                while (resultSet.next()) {
                    result.add(converter.convert(resultSet));
                }
                return result;
            }
        });
    }

    public <T> T selectForObject(String sql, final JDBCTypeConverters.Converter<T> converter, Object[][] params) {
        return executeSelect(sql, params, new ResultSetHandler<T>() {
            @Override
            public T onResultSet(ResultSet resultSet) throws SQLException {
                return resultSet.next() ? converter.convert(resultSet) : null;
            }
        });
    }

    public <T> T executeSelect(final String sql, final Object[][] params, final ResultSetHandler<T> handler) {
        return withConnection(new Work<T>() {
            @Override
            public T run(Connection connection) throws SQLException {
                try (PreparedStatement statement = connection.prepareStatement(sql)) {
                    bind(statement, params, 1);
                    try (ResultSet resultSet = statement.executeQuery()) {
                        return handler.onResultSet(resultSet);
                    }
                }
            }
        });
    }

    public Object functionCall(final String sql, final JDBCType returnType, final Object[][] params) {
        return withConnection(new Work<Object>() {
            @Override
            public Object run(Connection connection) throws SQLException {
                try (CallableStatement statement = connection.prepareCall(sql)) {
                    statement.registerOutParameter(1, returnType.getSqlType());
                    bind(statement, params, 2);
                    statement.execute();
                    Object value = statement.getObject(1);
                    return value instanceof BigDecimal ? ((BigDecimal) value).toBigInteger() : value;
                }
            }
        });
    }

    private static void bind(PreparedStatement statement, Object[][] params, int first) throws SQLException {
        int index = first;
        for (Object[] param : params) {
            JDBCType type = (JDBCType) param[0];
            Object value = param[1];
            if (value == null) {
                statement.setNull(index++, type.getSqlType());
            } else if (type == JDBCType.NUMBER) {
                statement.setBigDecimal(index++, new BigDecimal(value.toString()));
            } else {
                statement.setString(index++, value.toString());
            }
        }
    }

    private static <T> T withConnection(Work<T> work) {
        try {
            PersistenceContext<?> context = PersistenceContext.current();
            if (context != null) {
                return work.run(context.getConnection());
            }
            try (Connection connection = Database.connect()) {
                return work.run(connection);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
