package com.lorbevia.vouchermanagement.api.entities;

import java.math.BigInteger;

/**
 * Whether a voucher specification lets its vouchers be assigned to a holder.
 */
public enum VoucherAssignmentType {
    ALLOWED(new BigInteger("9137892255313160146")),
    NOT_ALLOWED(new BigInteger("9137892255313160147"));

    private final BigInteger id;

    VoucherAssignmentType(BigInteger id) {
        this.id = id;
    }

    /** The list value id that stores this value. */
    public BigInteger getId() {
        return id;
    }

    /** The value stored under a list value id, or null for none. */
    public static VoucherAssignmentType fromId(BigInteger id) {
        for (VoucherAssignmentType value : values()) {
            if (value.id.equals(id)) {
                return value;
            }
        }
        return null;
    }
}
