// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.persistence.pk.converters;

import com.lorbevia.platform.persistence.pk.NCPrimaryKey;
import com.lorbevia.platform.persistence.pk.PKBuilder;
import com.lorbevia.platform.persistence.pk.PrimaryKey;

/** Stand-in for the platform's key converter: any key to an object store key. */
public final class PrimaryKeysConverter {
    private static final PrimaryKeysConverter INSTANCE = new PrimaryKeysConverter();

    public static PrimaryKeysConverter getInstance() {
        return INSTANCE;
    }

    public NCPrimaryKey convert(PrimaryKey key) {
        return key instanceof NCPrimaryKey ? (NCPrimaryKey) key
                : (NCPrimaryKey) new PKBuilder().deserialize(key.toString());
    }
}
