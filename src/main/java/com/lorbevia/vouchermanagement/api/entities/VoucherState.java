package com.lorbevia.vouchermanagement.api.entities;

import java.math.BigInteger;

/**
 * States of a voucher, each a list value of the voucher state attribute.
 */
public enum VoucherState {
    GENERATED(new BigInteger("9139389049213358311")),
    ACTIVE(new BigInteger("9139389049213358312")),
    BLOCKED(new BigInteger("9139389049213358313")),
    CONSUMED(new BigInteger("9139389049213358314"));

    private final BigInteger id;

    VoucherState(BigInteger id) {
        this.id = id;
    }

    /** The list value id that stores this value. */
    public BigInteger getId() {
        return id;
    }

    /** The value stored under a list value id, or null for none. */
    public static VoucherState fromId(BigInteger id) {
        for (VoucherState value : values()) {
            if (value.id.equals(id)) {
                return value;
            }
        }
        return null;
    }
}
