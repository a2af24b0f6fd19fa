package com.lorbevia.vouchermanagement.repositories.ncdo;

import com.lorbevia.vouchermanagement.api.entities.Voucher;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher;

import java.math.BigInteger;

/**
 * Loads Voucher objects from the object store; call it in a persistence context.
 */
public class NcdoVoucherRepository {
    public Voucher loadVoucher(BigInteger id) {
        return new NcdoVoucher(id);
    }
}
