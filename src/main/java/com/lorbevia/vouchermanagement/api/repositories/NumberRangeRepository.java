/*
 * Looks up a NumberRange by its id; the interface fixes no behaviour for unknown ids.
 */
package com.lorbevia.vouchermanagement.api.repositories;

import com.lorbevia.vouchermanagement.api.entities.NumberRange;

import java.math.BigInteger;

/**
 * Loads number ranges.
 */
public interface NumberRangeRepository {
    NumberRange loadNumberRange(BigInteger id);
}
