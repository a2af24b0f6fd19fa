// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.core.ncdo.model.key;

import java.math.BigInteger;

/** Stand-in for the platform's NCDO key, built by NCPrimaryKeyBuilder. */
public class NCPrimaryKey extends com.lorbevia.platform.persistence.pk.NCPrimaryKey {
    public NCPrimaryKey(BigInteger objectId, BigInteger objectTypeId) {
        super(objectId, objectTypeId, BigInteger.ONE);
    }
}
