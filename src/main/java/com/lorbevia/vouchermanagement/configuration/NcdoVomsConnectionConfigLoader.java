/*
 * Reads the report link with one SQL query over the object and parameter tables and wraps it in a
 * VomsConfiguration. The loader is an eager singleton that holds no state, so each call to load
 * queries the database again.
 */
package com.lorbevia.vouchermanagement.configuration;

import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.vouchermanagement.api.configuration.VomsConfiguration;

import java.math.BigInteger;

/**
 * Loads the VOMS configuration from its object in the object store.
 */
public final class NcdoVomsConnectionConfigLoader {
    public static final BigInteger VOMS_CONFIGURATION_OT = new BigInteger("9139389049213358340");
    public static final BigInteger REPORT_LINK_ATTR = new BigInteger("9139389049213358341");

    /**
     * The two placeholders are bound in order: first the configuration object type id, then the
     * report link attribute id.
     */
    private static final String REPORT_LINK_SQL = "select p.value from nc_objects o, nc_params p"
            + " where o.object_type_id = ? and p.object_id = o.object_id and p.attr_id = ?";

    private static final NcdoVomsConnectionConfigLoader INSTANCE = new NcdoVomsConnectionConfigLoader();

    private NcdoVomsConnectionConfigLoader() {
    }

    public static NcdoVomsConnectionConfigLoader getInstance() {
        return INSTANCE;
    }

    public VomsConfiguration load() {
        String reportLink = NCCoreInternals.jdbcInstance().selectForObject(REPORT_LINK_SQL,
                JDBCTypeConverters.TO_STRING_CONVERTER,
                new Object[][]{{JDBCType.NUMBER, VOMS_CONFIGURATION_OT}, {JDBCType.NUMBER, REPORT_LINK_ATTR}});
        // A configuration without this attribute stops loading with IllegalStateException rather
        // than handing back a null link.
        if (reportLink == null) {
            throw new IllegalStateException("The VOMS configuration has no report link");
        }
        return new VomsConfiguration(reportLink);
    }
}
