package com.lorbevia.vouchermanagement.repositories.ncdo;

import com.lorbevia.vouchermanagement.api.entities.NumberRange;
import com.lorbevia.vouchermanagement.api.repositories.NumberRangeRepository;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoNumberRange;

import java.math.BigInteger;

/**
 * Loads number ranges from the object store; call it in a persistence context.
 */
public class NcdoNumberRangeRepository implements NumberRangeRepository {
    @Override
    public NumberRange loadNumberRange(BigInteger id) {
        return new NcdoNumberRange(id);
    }
}
