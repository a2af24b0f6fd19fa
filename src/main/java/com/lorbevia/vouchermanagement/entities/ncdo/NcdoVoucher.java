package com.lorbevia.vouchermanagement.entities.ncdo;

import com.lorbevia.platform.persistence.pk.PrimaryKey;
import com.lorbevia.vouchermanagement.api.entities.Voucher;
import com.lorbevia.vouchermanagement.api.entities.VoucherSpecification;
import com.lorbevia.vouchermanagement.api.entities.VoucherState;
import com.lorbevia.vouchermanagement.utils.ncdo.BaseEntity;

import java.math.BigInteger;
import java.util.Date;

/**
 * Voucher stored in the object store, a child of its batch. Its holder is a customer.
 */
public class NcdoVoucher extends BaseEntity implements Voucher {
    public static final BigInteger VOUCHER_OT = new BigInteger("9139389049213358301");
    public static final BigInteger VOUCHER_STATE_ATTR = new BigInteger("9139389049213358302");
    public static final BigInteger VOUCHER_SERIAL_ATTR_ID = new BigInteger("9139389049213358303");
    public static final BigInteger VOUCHER_SECRET_ATTR_ID = new BigInteger("9139389049213358304");
    public static final BigInteger VOUCHER_HOLDER_ATTR_ID = new BigInteger("9139389049213358305");
    public static final BigInteger VOUCHER_BILLING_ACC_ID = new BigInteger("9139389049213358306");
    public static final BigInteger VOUCHER_IMSI_ATTR_ID = new BigInteger("9139389049213358307");
    public static final BigInteger VOUCHER_END_DATE_ATTR = new BigInteger("9139389049213358308");

    public NcdoVoucher(BigInteger id) {
        super(id);
    }

    public NcdoVoucher(PrimaryKey key) {
        super(key);
    }

    @Override
    public VoucherState getState() {
        return VoucherState.fromId(getNumber(VOUCHER_STATE_ATTR));
    }

    @Override
    public Date getEndDate() {
        return getDate(VOUCHER_END_DATE_ATTR);
    }

    @Override
    public BaseEntity getCustomer() {
        BigInteger holderId = getNumber(VOUCHER_HOLDER_ATTR_ID);
        return holderId == null ? null : new BaseEntity(holderId);
    }

    /** The specification of the voucher's batch. */
    @Override
    public VoucherSpecification getVoucherSpecification() {
        return new NcdoVoucherBatch(dataObject.getParentId()).getVoucherSpecification();
    }

    public void setSubscriberIdentity(String subscriberIdentity) {
        setValue(VOUCHER_IMSI_ATTR_ID, subscriberIdentity);
    }
}
