// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.billingaiprovider.ui.rest.service.util;

import java.math.BigInteger;

/** Stand-in for the platform's reference list entry: the object's name with its id. */
public final class ReferenceValueUtil {
    private ReferenceValueUtil() {
    }

    public static String getReferenceValue(BigInteger objectId, String name) {
        return name + " [" + objectId + "]";
    }
}
