// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.core.ncdo.model.dataobject;

import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.persistence.dataobject.DataObject;
import com.lorbevia.platform.persistence.value.pointers.NumberType;

import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's data object: one row of nc_objects with its nc_params and
 * nc_references. Values are typed by the attribute's kind in nc_attributes: text as String,
 * numbers as BigInteger, dates as Date, list values and references as ids.
 */
public class MutableNCDataObject implements DataObject {
    public enum Kind { TEXT, NUMBER, DATE, LIST, REFERENCE }

    private static final Map<BigInteger, Kind> KINDS = new ConcurrentHashMap<BigInteger, Kind>();

    private final BigInteger objectId;
    private final BigInteger objectTypeId;
    private BigInteger parentId;
    private String name;
    private final Map<BigInteger, Object> values = new LinkedHashMap<BigInteger, Object>();
    private boolean created;
    private boolean dirty;

    public MutableNCDataObject(BigInteger objectId, BigInteger objectTypeId, BigInteger parentId, String name,
                               boolean created) {
        this.created = created;
        this.dirty = created;
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
        this.parentId = parentId;
        this.name = name;
    }

    public BigInteger getObjectId() {
        return objectId;
    }

    public BigInteger getObjectTypeId() {
        return objectTypeId;
    }

    public BigInteger getParentId() {
        return parentId;
    }

    public void setParentId(BigInteger parentId) {
        this.parentId = parentId;
        dirty = true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        dirty = true;
    }

    public Object getValue(BigInteger attrId) {
        return values.get(attrId);
    }

    public void setValue(BigInteger attrId, Object value) {
        if (value == null) {
            values.remove(attrId);
        } else {
            values.put(attrId, value);
        }
        dirty = true;
    }

    public Map<BigInteger, Object> getValues() {
        return values;
    }

    @Override
    public Object getValue(BigInteger attrId, NumberType pointer) {
        return getValue(attrId);
    }

    @Override
    public void setValue(BigInteger attrId, Object value, NumberType pointer) {
        setValue(attrId, value);
    }

    /** The attribute's kind from nc_attributes; an attribute not listed there holds text. */
    public static Kind kindOf(BigInteger attrId) {
        Kind kind = KINDS.get(attrId);
        if (kind == null) {
            String stored = NCCoreInternals.jdbcInstance().selectForObject(
                    "select attr_type from nc_attributes where attr_id = ?", JDBCTypeConverters.TO_STRING_CONVERTER,
                    new Object[][]{{JDBCType.NUMBER, attrId}});
            kind = stored == null ? Kind.TEXT : Kind.valueOf(stored);
            KINDS.put(attrId, kind);
        }
        return kind;
    }

    /** Form text to the attribute's value: dates as yyyy-MM-dd, the others as digits or text. */
    public static Object parse(BigInteger attrId, String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        switch (kindOf(attrId)) {
            case TEXT:
                return text;
            case DATE:
                try {
                    return new SimpleDateFormat("yyyy-MM-dd").parse(text.trim());
                } catch (ParseException e) {
                    throw new IllegalArgumentException("Not a date (yyyy-MM-dd): " + text, e);
                }
            default:
                return new BigInteger(text.trim());
        }
    }

    /** The value as form text, the reverse of parse. */
    public static String format(Object value) {
        if (value == null) {
            return null;
        }
        return value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) value) : value.toString();
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void markStored() {
        created = false;
        dirty = false;
    }

    /** Reads one nc_params row into its typed value. */
    public void readParam(ResultSet row) throws SQLException {
        BigInteger attrId = row.getBigDecimal("attr_id").toBigInteger();
        switch (kindOf(attrId)) {
            case DATE:
                values.put(attrId, row.getTimestamp("date_value") == null ? null : new Date(row.getTimestamp("date_value").getTime()));
                break;
            case LIST:
                values.put(attrId, row.getBigDecimal("list_value_id") == null ? null : row.getBigDecimal("list_value_id").toBigInteger());
                break;
            default:
                values.put(attrId, parse(attrId, row.getString("value")));
        }
    }
}
