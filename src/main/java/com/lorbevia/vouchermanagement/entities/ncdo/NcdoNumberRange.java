/*
 * Maps the NumberRange interface onto attributes of one stored object: the prefix as text, and the
 * first, last and current numbers as numbers. The current number is the only value with a setter,
 * so it is the value that changes as numbers are given out from the range.
 */
package com.lorbevia.vouchermanagement.entities.ncdo;

import com.lorbevia.vouchermanagement.api.entities.NumberRange;
import com.lorbevia.vouchermanagement.utils.ncdo.BaseEntity;

import java.math.BigInteger;

/**
 * Number range stored in the object store.
 */
public class NcdoNumberRange extends BaseEntity implements NumberRange {
    public static final BigInteger NR_OT = new BigInteger("9138713037713419147");
    public static final BigInteger NR_PREFIX_ATTR = new BigInteger("9138713037713419201");
    public static final BigInteger NR_FIRST_NUMBER_ATTR = new BigInteger("9138713037713419206");
    public static final BigInteger NR_LAST_NUMBER_ATTR = new BigInteger("9138713037713419208");
    public static final BigInteger NR_CURRENT_NUMBER_ATTR = new BigInteger("9138774776713443894");

    public NcdoNumberRange(BigInteger id) {
        super(id);
    }

    @Override
    public String getPrefix() {
        return getString(NR_PREFIX_ATTR);
    }

    @Override
    public BigInteger getFirstNumber() {
        return getNumber(NR_FIRST_NUMBER_ATTR);
    }

    @Override
    public BigInteger getLastNumber() {
        return getNumber(NR_LAST_NUMBER_ATTR);
    }

    @Override
    public BigInteger getCurrentNumber() {
        return getNumber(NR_CURRENT_NUMBER_ATTR);
    }

    /**
     * Writes through setValue on this entity; how and when the new value is persisted is left to
     * BaseEntity.
     */
    @Override
    public void setCurrentNumber(BigInteger currentNumber) {
        setValue(NR_CURRENT_NUMBER_ATTR, currentNumber);
    }
}
