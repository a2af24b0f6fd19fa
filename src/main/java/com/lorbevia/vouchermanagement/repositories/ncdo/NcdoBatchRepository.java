package com.lorbevia.vouchermanagement.repositories.ncdo;

import com.lorbevia.vouchermanagement.api.entities.VoucherBatch;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;

import java.math.BigInteger;

/**
 * Loads VoucherBatch objects from the object store; call it in a persistence context.
 */
public class NcdoBatchRepository {
    public VoucherBatch loadBatch(BigInteger id) {
        return new NcdoVoucherBatch(id);
    }
}
