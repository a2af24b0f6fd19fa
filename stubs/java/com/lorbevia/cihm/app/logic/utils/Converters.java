// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.cihm.app.logic.utils;

import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;

import java.math.BigInteger;

/** Stand-in for the platform's conversion helpers. */
public final class Converters {
    private Converters() {
    }

    public static BigInteger getObjectIdFromPKString(String objectPK) {
        return objectPK == null || objectPK.trim().isEmpty() ? null : PKBuilderServer.toObjectId(objectPK);
    }
}
