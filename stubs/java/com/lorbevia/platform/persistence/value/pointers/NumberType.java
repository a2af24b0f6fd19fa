package com.lorbevia.platform.persistence.value.pointers;

/** Stand-in for the platform's value pointer of number attributes. */
public enum NumberType {
    Value
}
