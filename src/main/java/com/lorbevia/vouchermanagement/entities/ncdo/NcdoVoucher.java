/*
 * Reads and writes a voucher's attributes by their ids through BaseEntity. State list values are
 * converted with VoucherState, and related ids are wrapped in entity objects. The voucher
 * specification is not an attribute of the voucher: it is reached through the parent object, which
 * is taken to be the voucher's batch. Consumption, holder and subscriber identity are written by
 * separate setters that callers combine as needed.
 */
package com.lorbevia.vouchermanagement.entities.ncdo;

import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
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
    public static final BigInteger VOUCHER_OT = new BigInteger("9139379795713353919");
    public static final BigInteger VOUCHER_STATE_ATTR = new BigInteger("9139389049213358302");
    public static final BigInteger VOUCHER_SERIAL_ATTR_ID = new BigInteger("9139389049213358303");
    public static final BigInteger VOUCHER_SECRET_ATTR_ID = new BigInteger("9139389049213358304");
    public static final BigInteger VOUCHER_HOLDER_ATTR_ID = new BigInteger("9139389049213358305");
    public static final BigInteger VOUCHER_BILLING_ACC_ID = new BigInteger("9139389049213358306");
    public static final BigInteger VOUCHER_IMSI_ATTR_ID = new BigInteger("9139389049213358307");
    public static final BigInteger VOUCHER_END_DATE_ATTR = new BigInteger("9139389049213358308");
    public static final BigInteger VOUCHER_CONSUMED_BY_ATTR_ID = new BigInteger("9139389049213358309");
    public static final BigInteger VOUCHER_CONSUMPTION_DATE_ATTR = new BigInteger("9139389049213358310");

    public NcdoVoucher(BigInteger id) {
        super(id);
    }

    /**
     * Three constructors let a voucher be opened by id, by primary key, or around a data object
     * that is already loaded.
     */
    public NcdoVoucher(PrimaryKey key) {
        super(key);
    }

    public NcdoVoucher(MutableNCDataObject dataObject) {
        super(dataObject);
    }

    @Override
    public VoucherState getState() {
        // Returns null when the stored id is missing or matches no VoucherState, because fromId
        // compares each constant's id and finds no match in either case.
        return VoucherState.fromId(getNumber(VOUCHER_STATE_ATTR));
    }

    public void setState(VoucherState state) {
        // A null state throws NullPointerException from getId, so a voucher's state cannot be
        // cleared here.
        setValue(VOUCHER_STATE_ATTR, state.getId());
    }

    public void setSerialNumber(String serialNumber) {
        setValue(VOUCHER_SERIAL_ATTR_ID, serialNumber);
    }

    /** The secret code as CryptoManager encrypted it. */
    public void setSecretCode(String encryptedSecretCode) {
        setValue(VOUCHER_SECRET_ATTR_ID, encryptedSecretCode);
    }

    @Override
    public Date getEndDate() {
        return getDate(VOUCHER_END_DATE_ATTR);
    }

    public void setEndDate(Date endDate) {
        setValue(VOUCHER_END_DATE_ATTR, endDate);
    }

    @Override
    public BaseEntity getCustomer() {
        BigInteger holderId = getNumber(VOUCHER_HOLDER_ATTR_ID);
        // The holder comes back as a plain BaseEntity for the stored customer id, not as a typed
        // customer object.
        return holderId == null ? null : new BaseEntity(holderId);
    }

    /** Sets the holder (a customer id); null releases the voucher. */
    public void setHolder(BigInteger customerId) {
        setValue(VOUCHER_HOLDER_ATTR_ID, customerId);
    }

    /** Records who consumed the voucher, for which billing account, and when. */
    public void setConsumption(BigInteger billingAccountId, BigInteger userId, Date date) {
        // Writes the billing account, the consumer and the date in one step, so all three
        // attributes are set by a single call.
        setValue(VOUCHER_BILLING_ACC_ID, billingAccountId);
        setValue(VOUCHER_CONSUMED_BY_ATTR_ID, userId);
        setValue(VOUCHER_CONSUMPTION_DATE_ATTR, date);
    }

    /** The specification of the voucher's batch. */
    @Override
    public VoucherSpecification getVoucherSpecification() {
        // Each call creates a new batch object and a new specification object from the parent id,
        // so callers that need the specification more than once should keep the result.
        return new NcdoVoucherBatch(dataObject.getParentId()).getVoucherSpecification();
    }

    public void setSubscriberIdentity(String subscriberIdentity) {
        setValue(VOUCHER_IMSI_ATTR_ID, subscriberIdentity);
    }
}
