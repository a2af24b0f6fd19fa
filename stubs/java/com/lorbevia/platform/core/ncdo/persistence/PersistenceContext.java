// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.core.ncdo.persistence;

import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.host.Database;
import com.lorbevia.platform.persistence.pk.PrimaryKey;
import com.lorbevia.platform.persistence.pk.converters.PrimaryKeysConverter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's persistence context: one transaction on one connection, bound to
 * the current thread. A nested join shares the open context; the outermost leave writes what
 * changed and commits, or rolls back after a failure. Objects are cached by id, so every reader
 * in a context sees the same data object.
 */
public class PersistenceContext<T extends MutableNCDataObject> {
    private static final ThreadLocal<PersistenceContext<MutableNCDataObject>> CURRENT =
            new ThreadLocal<PersistenceContext<MutableNCDataObject>>();

    private final Connection connection;
    private final Map<BigInteger, MutableNCDataObject> objects = new LinkedHashMap<BigInteger, MutableNCDataObject>();
    private final List<BigInteger> deleted = new ArrayList<BigInteger>();
    private int depth;

    private PersistenceContext(Connection connection) {
        this.connection = connection;
    }

    public static PersistenceContext<MutableNCDataObject> current() {
        return CURRENT.get();
    }

    /** Joins the thread's open context, or opens one. Every join is paired with a leave. */
    public static PersistenceContext<MutableNCDataObject> join() {
        PersistenceContext<MutableNCDataObject> context = CURRENT.get();
        if (context == null) {
            try {
                Connection connection = Database.connect();
                connection.setAutoCommit(false);
                context = new PersistenceContext<MutableNCDataObject>(connection);
            } catch (SQLException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
            CURRENT.set(context);
        }
        context.depth++;
        return context;
    }

    public void leave(boolean success) {
        if (--depth > 0) {
            return;
        }
        CURRENT.remove();
        try {
            if (success) {
                flush();
                connection.commit();
            } else {
                connection.rollback();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            try {
                connection.close();
            } catch (SQLException ignored) {
                // the transaction has ended either way
            }
        }
    }

    public Connection getConnection() {
        return connection;
    }

    /** Throws IllegalStateException when no such object exists. */
    @SuppressWarnings("unchecked")
    public T getObjectById(PrimaryKey key) {
        BigInteger id = key == null ? null : PrimaryKeysConverter.getInstance().convert(key).getObjectId();
        MutableNCDataObject object = objects.get(id);
        if (object == null) {
            object = load(id);
            objects.put(id, object);
        }
        return (T) object;
    }

    @SuppressWarnings("unchecked")
    public T createObject(BigInteger objectTypeId) {
        try (PreparedStatement statement = prepare("select nc_object_seq.nextval from dual");
             ResultSet next = statement.executeQuery()) {
            next.next();
            MutableNCDataObject object = new MutableNCDataObject(next.getBigDecimal(1).toBigInteger(), objectTypeId, null, null, true);
            objects.put(object.getObjectId(), object);
            return (T) object;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void deleteObject(T object) {
        objects.remove(object.getObjectId());
        deleted.add(object.getObjectId());
    }

    /** Writes deletions and every changed object to the database. */
    public void flush() {
        try {
            for (BigInteger id : deleted) {
                delete(id);
            }
            deleted.clear();
            for (MutableNCDataObject object : objects.values()) {
                if (object.isDirty()) {
                    store(object);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private MutableNCDataObject load(BigInteger id) {
        try (PreparedStatement statement = prepare("select object_type_id, parent_id, name from nc_objects where object_id = ?", id);
             ResultSet row = statement.executeQuery()) {
            if (id == null || !row.next()) {
                throw new IllegalStateException("Object " + id + " does not exist");
            }
            BigDecimal parent = row.getBigDecimal("parent_id");
            MutableNCDataObject object = new MutableNCDataObject(id, row.getBigDecimal("object_type_id").toBigInteger(),
                    parent == null ? null : parent.toBigInteger(), row.getString("name"), false);
            try (PreparedStatement params = prepare("select attr_id, value, list_value_id, date_value from nc_params where object_id = ?", id);
                 ResultSet param = params.executeQuery()) {
                while (param.next()) {
                    object.readParam(param);
                }
            }
            try (PreparedStatement refs = prepare("select attr_id, reference from nc_references where object_id = ?", id);
                 ResultSet ref = refs.executeQuery()) {
                while (ref.next()) {
                    object.getValues().put(ref.getBigDecimal(1).toBigInteger(), ref.getBigDecimal(2).toBigInteger());
                }
            }
            return object;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private void store(MutableNCDataObject object) throws SQLException {
        BigInteger id = object.getObjectId();
        if (object.isCreated()) {
            update("insert into nc_objects(object_id, object_type_id, parent_id, name) values (?, ?, ?, ?)",
                    id, object.getObjectTypeId(), object.getParentId(), object.getName());
        } else {
            update("update nc_objects set parent_id = ?, name = ? where object_id = ?", object.getParentId(), object.getName(), id);
        }
        update("delete from nc_params where object_id = ?", id);
        update("delete from nc_references where object_id = ?", id);
        for (Map.Entry<BigInteger, Object> value : object.getValues().entrySet()) {
            switch (MutableNCDataObject.kindOf(value.getKey())) {
                case REFERENCE:
                    update("insert into nc_references(object_id, attr_id, reference) values (?, ?, ?)", id, value.getKey(), value.getValue());
                    break;
                case LIST:
                    update("insert into nc_params(object_id, attr_id, list_value_id) values (?, ?, ?)", id, value.getKey(), value.getValue());
                    break;
                case DATE:
                    update("insert into nc_params(object_id, attr_id, date_value) values (?, ?, ?)", id, value.getKey(),
                            new Timestamp(((Date) value.getValue()).getTime()));
                    break;
                default:
                    update("insert into nc_params(object_id, attr_id, value) values (?, ?, ?)", id, value.getKey(), value.getValue().toString());
            }
        }
        object.markStored();
    }

    /** Deletes the object with everything below it. */
    private void delete(BigInteger id) throws SQLException {
        List<BigInteger> children = new ArrayList<BigInteger>();
        try (PreparedStatement statement = prepare("select object_id from nc_objects where parent_id = ?", id);
             ResultSet child = statement.executeQuery()) {
            while (child.next()) {
                children.add(child.getBigDecimal(1).toBigInteger());
            }
        }
        for (BigInteger child : children) {
            delete(child);
        }
        update("delete from nc_params where object_id = ?", id);
        update("delete from nc_references where object_id = ?", id);
        update("delete from nc_objects where object_id = ?", id);
    }

    private PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object param = params[i];
            statement.setObject(i + 1, param instanceof BigInteger ? new BigDecimal((BigInteger) param) : param);
        }
        return statement;
    }

    private void update(String sql, Object... params) throws SQLException {
        try (PreparedStatement statement = prepare(sql, params)) {
            statement.executeUpdate();
        }
    }
}
