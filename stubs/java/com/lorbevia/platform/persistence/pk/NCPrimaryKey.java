// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.persistence.pk;

import java.math.BigInteger;

/**
 * Stand-in for the platform's key of an object in the object store. Serialized as
 * java.math.BigInteger:{mot:master object type;mas:n;content:object id}.
 */
public class NCPrimaryKey implements PrimaryKey {
    private final BigInteger objectId;
    private final BigInteger objectTypeId;
    private final BigInteger mas;

    public NCPrimaryKey(BigInteger objectId, BigInteger objectTypeId, BigInteger mas) {
        this.objectId = objectId;
        this.objectTypeId = objectTypeId == null ? BigInteger.ZERO : objectTypeId;
        this.mas = mas;
    }

    public BigInteger getObjectId() {
        return objectId;
    }

    @Override
    public BigInteger getMasterObjectTypeId() {
        return objectTypeId;
    }

    @Override
    public String toString() {
        return "java.math.BigInteger:{mot:" + objectTypeId + ";mas:" + mas + ";content:" + objectId + "}";
    }
}
