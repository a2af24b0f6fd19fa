// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.ejb.core;

import com.lorbevia.framework.jdbc.ResultSetHandler;
import com.lorbevia.framework.jdbc.oracle.JDBCType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Stand-in for the platform's object as the breadcrumb sees it: id, name, type and parent. */
public class NCObject {
    private final BigInteger objectId;
    private String name;
    private BigInteger objectTypeId;
    private BigInteger parentId;

    public NCObject(BigInteger objectId) {
        this.objectId = objectId;
        boolean found = NCCoreInternals.jdbcInstance().executeSelect(
                "select name, object_type_id, parent_id from nc_objects where object_id = ?",
                new Object[][]{{JDBCType.NUMBER, objectId}}, new ResultSetHandler<Boolean>() {
                    @Override
                    public Boolean onResultSet(ResultSet row) throws SQLException {
                        if (!row.next()) {
                            return false;
                        }
                        name = row.getString(1);
                        objectTypeId = row.getBigDecimal(2).toBigInteger();
                        BigDecimal parent = row.getBigDecimal(3);
                        parentId = parent == null ? null : parent.toBigInteger();
                        return true;
                    }
                });
        if (!found) {
            throw new IllegalStateException("Object " + objectId + " does not exist");
        }
    }

    public BigInteger getObjectID() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public BigInteger getObjectTypeID() {
        return objectTypeId;
    }

    public NCObject getParentObject() throws RemoteException {
        return parentId == null ? null : new NCObject(parentId);
    }
}
