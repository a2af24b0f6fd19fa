package com.lorbevia.platform.persistence.pk;

import java.math.BigInteger;

/** Stand-in for the platform's object key; toString() is its serialized form. */
public interface PrimaryKey {
    BigInteger getMasterObjectTypeId();
}
