package com.lorbevia.vouchermanagement.api.entities;

import java.math.BigInteger;

/**
 * How a batch's vouchers are generated: serial and secret code lengths and the default range.
 */
public interface GenerationSpecification {
    BigInteger getId();

    NumberRange getDefaultNumberRange();

    BigInteger getSerialLength();

    BigInteger getSecretCodeLength();
}
