// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.persistence.dataobject;

import com.lorbevia.platform.persistence.value.pointers.NumberType;

import java.math.BigInteger;

/** Stand-in for the platform's data object as the generic create hands it to its hook. */
public interface DataObject {
    Object getValue(BigInteger attrId, NumberType pointer);

    void setValue(BigInteger attrId, Object value, NumberType pointer);
}
