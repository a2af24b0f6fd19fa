// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.ejb.attribute;

import java.math.BigInteger;

/** Stand-in for the platform's ids of the attributes every object has. */
public final class FakeAttrConst {
    public static final BigInteger ATTR_ID_DESCRIPTION = new BigInteger("9139389049213358360");

    private FakeAttrConst() {
    }
}
