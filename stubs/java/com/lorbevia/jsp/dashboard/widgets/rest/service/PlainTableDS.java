// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp.dashboard.widgets.rest.service;

import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.core.ncdo.persistence.PersistenceContext;
import com.lorbevia.platform.persistence.pk.NCPrimaryKey;
import com.lorbevia.platform.ui.plugins.rest.service.datasources.DataSource;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.TableCtrlRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.TableCtrlResponse;
import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's table: one row for each child of the request's object (or, with
 * no object, each object), narrowed to the request parameter objectTypeId when given. Every row
 * carries its key, name, values and the link its customizer builds.
 */
public class PlainTableDS extends DataSource<TableCtrlRequest, TableCtrlResponse> {

    @Override
    public void fetchData(TableCtrlRequest request, TableCtrlResponse response) {
        if (getReferenceCustomizer() == null) {
            init(request);
        }
        PersistenceContext<MutableNCDataObject> context = PersistenceContext.join();
        boolean success = false;
        try {
            for (BigInteger id : selectRows(request)) {
                MutableNCDataObject object = context.getObjectById(new NCPrimaryKey(id, null, BigInteger.ONE));
                NCPrimaryKey key = new NCPrimaryKey(id, object.getObjectTypeId(), BigInteger.ONE);
                TableCtrlResponse.Row row = new TableCtrlResponse.Row(key.toString(), object.getName());
                for (Map.Entry<BigInteger, Object> value : object.getValues().entrySet()) {
                    row.getValues().put(value.getKey().toString(), MutableNCDataObject.format(value.getValue()));
                }
                row.setLink(getReferenceCustomizer().customizeUrl(key));
                response.getRows().add(row);
            }
            success = true;
        } finally {
            context.leave(success);
        }
    }

    protected List<BigInteger> selectRows(TableCtrlRequest request) {
        BigInteger parentId = PKBuilderServer.toObjectId(request.getObjectPK());
        String objectTypeId = request.getRequestParamAsString("objectTypeId");
        return NCCoreInternals.jdbcInstance().selectForList(
                "select object_id from nc_objects where (parent_id = ? or ? is null)"
                        + " and (object_type_id = ? or ? is null) order by object_id",
                JDBCTypeConverters.NUMBER_CONVERTER,
                new Object[][]{{JDBCType.NUMBER, parentId}, {JDBCType.NUMBER, parentId},
                        {JDBCType.NUMBER, objectTypeId}, {JDBCType.NUMBER, objectTypeId}});
    }
}
