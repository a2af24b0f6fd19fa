// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.framework.jdbc;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Stand-in for the platform's row converters: each reads the first column of the current row. */
public final class JDBCTypeConverters {
    public interface Converter<T> {
        T convert(ResultSet resultSet) throws SQLException;
    }

    public static final Converter<BigInteger> NUMBER_CONVERTER = new Converter<BigInteger>() {
        @Override
        public BigInteger convert(ResultSet resultSet) throws SQLException {
            BigDecimal value = resultSet.getBigDecimal(1);
            return value == null ? null : value.toBigInteger();
        }
    };

    public static final Converter<String> TO_STRING_CONVERTER = new Converter<String>() {
        @Override
        public String convert(ResultSet resultSet) throws SQLException {
            return resultSet.getString(1);
        }
    };

    private JDBCTypeConverters() {
    }
}
