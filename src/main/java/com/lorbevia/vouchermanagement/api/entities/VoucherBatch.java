package com.lorbevia.vouchermanagement.api.entities;

import java.math.BigInteger;
import java.util.Date;

/**
 * A batch of vouchers generated together from one number range.
 */
public interface VoucherBatch {
    BigInteger getId();

    String getBatchNumber();

    BatchState getState();

    void setState(BatchState state);

    BigInteger getQuantity();

    Date getVoucherEndDate();

    NumberRange getNumberRange();

    GenerationSpecification getGenerationSpecification();
}
