// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp.dashboard.widgets.rest.service.search;

import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.jsp.dashboard.widgets.rest.service.PlainTableDS;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.TableCtrlRequest;

import java.math.BigInteger;
import java.util.List;

/**
 * Stand-in for the platform's search results: the rows are the objects whose name contains the
 * request parameter "query" (any case), narrowed to objectTypeId when given.
 */
public class SearchResultsDS extends PlainTableDS {
    @Override
    protected List<BigInteger> selectRows(TableCtrlRequest request) {
        String query = request.getRequestParamAsString("query");
        String objectTypeId = request.getRequestParamAsString("objectTypeId");
        return NCCoreInternals.jdbcInstance().selectForList(
                "select object_id from nc_objects where lower(name) like ?"
                        + " and (object_type_id = ? or ? is null) order by object_id",
                JDBCTypeConverters.NUMBER_CONVERTER,
                new Object[][]{{JDBCType.STRING, "%" + (query == null ? "" : query.toLowerCase()) + "%"},
                        {JDBCType.NUMBER, objectTypeId}, {JDBCType.NUMBER, objectTypeId}});
    }
}
