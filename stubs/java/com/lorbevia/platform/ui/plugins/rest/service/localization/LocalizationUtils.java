// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.localization;

import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;

import java.math.BigInteger;
import java.text.MessageFormat;

/**
 * Stand-in for the platform's localized texts (nc_localized_strings); arguments fill {0}, {1}...
 * A missing text shows its resource id.
 */
public final class LocalizationUtils {
    private LocalizationUtils() {
    }

    public static String getLocalizedString(BigInteger resourceId, String[] arguments) {
        String text = NCCoreInternals.jdbcInstance().selectForObject(
                "select value from nc_localized_strings where resource_id = ?",
                JDBCTypeConverters.TO_STRING_CONVERTER, new Object[][]{{JDBCType.NUMBER, resourceId}});
        if (text == null) {
            return "[" + resourceId + "]";
        }
        return arguments.length == 0 ? text : MessageFormat.format(text, (Object[]) arguments);
    }
}
