// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.persistence.value.pointers;

/** Stand-in for the platform's value pointer of number attributes. */
public enum NumberType {
    Value
}
