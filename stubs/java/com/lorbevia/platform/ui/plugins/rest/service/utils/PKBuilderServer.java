// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.utils;

import com.lorbevia.platform.persistence.pk.PKBuilder;
import com.lorbevia.platform.persistence.pk.PrimaryKey;
import com.lorbevia.platform.persistence.pk.converters.PrimaryKeysConverter;

import java.math.BigInteger;

/** Stand-in for the platform's request key helpers. */
public final class PKBuilderServer {
    private PKBuilderServer() {
    }

    public static PrimaryKey toObjectPK(String objectPK) {
        return objectPK == null ? null : new PKBuilder().deserialize(objectPK);
    }

    public static BigInteger toObjectId(String objectPK) {
        return objectPK == null ? null : PrimaryKeysConverter.getInstance().convert(toObjectPK(objectPK)).getObjectId();
    }
}
