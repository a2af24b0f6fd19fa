package com.lorbevia.vouchermanagement.entities.ncdo;

import java.math.BigInteger;

/**
 * Payment made with a consumed voucher, a child of the voucher. Its refund attribute tells
 * whether the payment was given back.
 */
public class NcdoPaymentVoucher {
    public static final BigInteger VOUCHER_ID_PAYMEND_REFUND = new BigInteger("9139389049213358331");
    public static final BigInteger VOUCHER_ID_PAYMEND_REFUND_YES = new BigInteger("9139389049213358332");

    private NcdoPaymentVoucher() {
    }
}
