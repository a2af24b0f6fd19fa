package com.lorbevia.vouchermanagement.api.entities;

import com.lorbevia.vouchermanagement.utils.ncdo.BaseEntity;

import java.util.Date;

/**
 * One voucher of a batch.
 */
public interface Voucher {
    VoucherState getState();

    Date getEndDate();

    /** The holder, or null when the voucher has none. */
    BaseEntity getCustomer();

    VoucherSpecification getVoucherSpecification();
}
