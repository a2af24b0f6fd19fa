package com.lorbevia.vouchermanagement.entities.ncdo;

import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.vouchermanagement.utils.ncdo.BaseEntity;

import java.math.BigInteger;

/**
 * Payment made with a consumed voucher, a child of the voucher. Its refund attribute tells
 * whether the payment was given back.
 */
public class NcdoPaymentVoucher extends BaseEntity {
    public static final BigInteger PAYMENT_VOUCHER_OT = new BigInteger("9139389049213358330");
    public static final BigInteger VOUCHER_ID_PAYMENT_REFUND = new BigInteger("9139389049213358331");
    public static final BigInteger VOUCHER_ID_PAYMENT_REFUND_YES = new BigInteger("9139389049213358332");
    public static final BigInteger VOUCHER_ID_PAYMENT_REFUND_NO = new BigInteger("9139389049213358333");

    public NcdoPaymentVoucher(BigInteger id) {
        super(id);
    }

    public NcdoPaymentVoucher(MutableNCDataObject dataObject) {
        super(dataObject);
    }

    /** Marks the payment refunded or not. */
    public void setRefunded(boolean refunded) {
        setValue(VOUCHER_ID_PAYMENT_REFUND, refunded ? VOUCHER_ID_PAYMENT_REFUND_YES : VOUCHER_ID_PAYMENT_REFUND_NO);
    }
}
