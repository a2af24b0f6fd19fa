package com.lorbevia.ejb.attribute;

import java.math.BigInteger;

/** Stand-in for the platform's ids of the attributes every object has. */
public final class FakeAttrConst {
    public static final BigInteger ATTR_ID_DESCRIPTION = new BigInteger("9139389049213358360");

    private FakeAttrConst() {
    }
}
