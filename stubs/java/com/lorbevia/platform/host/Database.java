// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.host;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for the platform's Oracle database: H2 in Oracle mode. The URL comes from the system
 * property vm.db.url or the environment variable VM_DB_URL, else a file under ./data, so state
 * lasts between runs. The host schema and the plug-in's schema are created on first use.
 */
public final class Database {
    public static final String DEFAULT_URL = "jdbc:h2:./data/vouchers;MODE=Oracle;NON_KEYWORDS=VALUE";

    private static volatile boolean ready;

    private Database() {
    }

    public static String url() {
        String url = System.getProperty("vm.db.url");
        if (url == null) {
            url = System.getenv("VM_DB_URL");
        }
        return url != null ? url : DEFAULT_URL;
    }

    public static Connection connect() throws SQLException {
        Connection connection = DriverManager.getConnection(url(), "sa", "");
        if (!ready) {
            createSchema(connection);
        }
        return connection;
    }

    private static synchronized void createSchema(Connection connection) throws SQLException {
        if (ready) {
            return;
        }
        try (Statement statement = connection.createStatement();
             ResultSet tables = statement.executeQuery(
                     "select count(*) from information_schema.tables where lower(table_name) = 'nc_objects'")) {
            tables.next();
            if (tables.getInt(1) == 0) {
                statement.execute("runscript from 'classpath:/host-schema.sql'");
                statement.execute("runscript from 'classpath:/voucher-management-schema.sql'");
            }
        }
        ready = true;
    }

    /** Oracle's to_number, bound as an H2 alias by the host schema. */
    public static BigDecimal toNumber(String value) {
        return value == null || value.trim().isEmpty() ? null : new BigDecimal(value.trim());
    }
}
