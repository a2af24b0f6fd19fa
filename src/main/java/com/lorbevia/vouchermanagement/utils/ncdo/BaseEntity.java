package com.lorbevia.vouchermanagement.utils.ncdo;

import com.lorbevia.ejb.attribute.FakeAttrConst;
import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKeyBuilder;
import com.lorbevia.platform.persistence.pk.PrimaryKey;

import java.math.BigInteger;
import java.util.Date;

/**
 * An object of the platform's object store, read and written through the data object of the open
 * persistence context. Building one for an id that does not exist throws IllegalStateException.
 * Changes reach the database at flushContext() or at the end of the context.
 */
public class BaseEntity {
    public static final BigInteger CREATED_WHEN_ATTR = new BigInteger("9139389049213358361");
    public static final BigInteger MODIFIED_WHEN_ATTR = new BigInteger("9139389049213358362");
    public static final BigInteger OPERATION_DESCRIPTION_ATTR = new BigInteger("9139389049213358363");

    protected final MutableNCDataObject dataObject;

    public BaseEntity(BigInteger id) {
        this(new NCPrimaryKeyBuilder().useObjectId(id).build());
    }

    public BaseEntity(PrimaryKey key) {
        this(PCFacade.getInstance().getCurrentContext().getObjectById(key));
    }

    public BaseEntity(MutableNCDataObject dataObject) {
        this.dataObject = dataObject;
    }

    public BigInteger getId() {
        return dataObject.getObjectId();
    }

    public String getName() {
        return dataObject.getName();
    }

    public void setName(String name) {
        dataObject.setName(name);
    }

    public void setDescription(String description) {
        dataObject.setValue(FakeAttrConst.ATTR_ID_DESCRIPTION, description);
    }

    /** Keeps the description of the last operation that changed the object; null clears it. */
    public void setOperationDescription(String description) {
        dataObject.setValue(OPERATION_DESCRIPTION_ATTR, description);
    }

    public void setCreatedInfo() {
        dataObject.setValue(CREATED_WHEN_ATTR, new Date());
    }

    public void setModifyInfo() {
        dataObject.setValue(MODIFIED_WHEN_ATTR, new Date());
    }

    public void flushContext() {
        PCFacade.getInstance().getCurrentContext().flush();
    }

    protected BigInteger getNumber(BigInteger attrId) {
        return (BigInteger) dataObject.getValue(attrId);
    }

    protected String getString(BigInteger attrId) {
        return (String) dataObject.getValue(attrId);
    }

    protected Date getDate(BigInteger attrId) {
        return (Date) dataObject.getValue(attrId);
    }

    protected void setValue(BigInteger attrId, Object value) {
        dataObject.setValue(attrId, value);
    }
}
