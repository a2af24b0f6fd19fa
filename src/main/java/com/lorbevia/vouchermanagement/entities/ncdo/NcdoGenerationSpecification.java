/*
 * Exposes a generation specification's stored attributes through the GenerationSpecification
 * interface, reading each value by its attribute id with getNumber.
 */
package com.lorbevia.vouchermanagement.entities.ncdo;

import com.lorbevia.vouchermanagement.api.entities.GenerationSpecification;
import com.lorbevia.vouchermanagement.api.entities.NumberRange;
import com.lorbevia.vouchermanagement.utils.ncdo.BaseEntity;

import java.math.BigInteger;

/**
 * Generation specification stored in the object store.
 */
public class NcdoGenerationSpecification extends BaseEntity implements GenerationSpecification {
    public static final BigInteger GS_DEFAULT_NUMBER_RANGE_ATTR = new BigInteger("9138773310313441721");
    public static final BigInteger GS_SERIAL_LENGTH_ATTR = new BigInteger("9137892150913160134");
    public static final BigInteger GS_SECRET_CODE_LENGTH_ATTR = new BigInteger("9137892150913160110");

    public NcdoGenerationSpecification(BigInteger id) {
        super(id);
    }

    /** The default range, or null when the specification has none. */
    @Override
    public NumberRange getDefaultNumberRange() {
        // Each call builds a new NcdoNumberRange around the stored id, so two calls give distinct
        // objects for the same range. NcdoVoucherBatch.getNumberRange falls back to this result
        // when the batch has no range of its own.
        BigInteger rangeId = getNumber(GS_DEFAULT_NUMBER_RANGE_ATTR);
        return rangeId == null ? null : new NcdoNumberRange(rangeId);
    }

    @Override
    public BigInteger getSerialLength() {
        return getNumber(GS_SERIAL_LENGTH_ATTR);
    }

    @Override
    public BigInteger getSecretCodeLength() {
        return getNumber(GS_SECRET_CODE_LENGTH_ATTR);
    }
}
