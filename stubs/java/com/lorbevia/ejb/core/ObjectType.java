// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.ejb.core;

import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import javax.ejb.ObjectNotFoundException;

/** Stand-in for the platform's object type with its properties (nc_object_types). */
public class ObjectType {
    private final Properties properties = new Properties();

    static ObjectType find(BigInteger objectTypeId) throws ObjectNotFoundException {
        List<String> found = NCCoreInternals.jdbcInstance().selectForList(
                "select properties from nc_object_types where object_type_id = ?",
                JDBCTypeConverters.TO_STRING_CONVERTER, new Object[][]{{JDBCType.NUMBER, objectTypeId}});
        if (found.isEmpty()) {
            throw new ObjectNotFoundException("Object type " + objectTypeId + " does not exist");
        }
        ObjectType type = new ObjectType();
        try {
            type.properties.load(new StringReader(found.get(0) == null ? "" : found.get(0)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return type;
    }

    public Properties getObjectTypeProperties() throws RemoteException {
        return properties;
    }
}
