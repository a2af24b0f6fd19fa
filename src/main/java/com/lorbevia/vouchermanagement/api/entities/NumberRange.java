package com.lorbevia.vouchermanagement.api.entities;

import java.math.BigInteger;

/**
 * A range of voucher serial numbers, with the prefix they carry and the next number to give.
 */
public interface NumberRange {
    BigInteger getId();

    String getPrefix();

    BigInteger getFirstNumber();

    BigInteger getLastNumber();

    BigInteger getCurrentNumber();

    void setCurrentNumber(BigInteger currentNumber);
}
