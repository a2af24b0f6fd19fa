// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.persistence.pk;

import java.math.BigInteger;

/** Stand-in for the platform's object key; toString() is its serialized form. */
public interface PrimaryKey {
    BigInteger getMasterObjectTypeId();
}
