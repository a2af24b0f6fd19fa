package com.lorbevia.vouchermanagement.api.entities;

import java.math.BigInteger;

/**
 * States of a voucher batch, each a list value of the batch state attribute.
 */
public enum BatchState {
    NEW(new BigInteger("9137988781813181788")),
    GENERATING(new BigInteger("9138064934413204167")),
    GENERATED(new BigInteger("9137988781813181789")),
    ACTIVE(new BigInteger("9137988781813181790"));

    private final BigInteger id;

    BatchState(BigInteger id) {
        this.id = id;
    }

    /** The list value id that stores this value. */
    public BigInteger getId() {
        return id;
    }

    /** The value stored under a list value id, or null for none. */
    public static BatchState fromId(BigInteger id) {
        for (BatchState value : values()) {
            if (value.id.equals(id)) {
                return value;
            }
        }
        return null;
    }
}
