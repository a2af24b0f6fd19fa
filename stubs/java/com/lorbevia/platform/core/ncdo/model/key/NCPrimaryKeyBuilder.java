// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.core.ncdo.model.key;

import java.math.BigInteger;

/** Stand-in for the platform's NCDO key builder. */
public class NCPrimaryKeyBuilder {
    private BigInteger objectId;
    private BigInteger objectTypeId;

    public NCPrimaryKeyBuilder useObjectId(BigInteger objectId) {
        this.objectId = objectId;
        return this;
    }

    public NCPrimaryKeyBuilder useObjectTypeId(BigInteger objectTypeId) {
        this.objectTypeId = objectTypeId;
        return this;
    }

    public NCPrimaryKey build() {
        return new NCPrimaryKey(objectId, objectTypeId);
    }
}
