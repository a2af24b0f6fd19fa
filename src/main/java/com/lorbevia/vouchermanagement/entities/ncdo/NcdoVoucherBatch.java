/*
 * Presents a stored voucher batch through VoucherBatch, reading and writing its attributes by id
 * through BaseEntity. List values such as the state go through BatchState. References to the
 * generation specification, voucher specification and number range are stored as ids and rebuilt
 * as new entity objects on each read. The number range is derived: the batch's own range takes
 * precedence over the default range of its generation specification.
 */
package com.lorbevia.vouchermanagement.entities.ncdo;

import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.persistence.pk.PrimaryKey;
import com.lorbevia.vouchermanagement.api.entities.BatchState;
import com.lorbevia.vouchermanagement.api.entities.GenerationSpecification;
import com.lorbevia.vouchermanagement.api.entities.NumberRange;
import com.lorbevia.vouchermanagement.api.entities.VoucherBatch;
import com.lorbevia.vouchermanagement.utils.ncdo.BaseEntity;

import java.math.BigInteger;
import java.util.Date;

/**
 * Voucher batch stored in the object store; its vouchers are its children.
 */
public class NcdoVoucherBatch extends BaseEntity implements VoucherBatch {
    /**
     * Every *_ATTR id below is used by at least one getter or setter of this class.
     */
    public static final BigInteger BATCH_OT = new BigInteger("9139389049213358301");
    public static final BigInteger BATCH_STATE_ATTR = new BigInteger("9137892720913160459");
    public static final BigInteger BATCH_NUMBER_ATTR = new BigInteger("9137892387013160322");
    public static final BigInteger BATCH_QUANTITY_ATTR = new BigInteger("9137892720913160443");
    public static final BigInteger BATCH_GENERATION_SPEC_ATTR = new BigInteger("9137892720913160435");
    public static final BigInteger BATCH_VOUCHER_SPEC_ATTR = new BigInteger("9137892720913160437");
    public static final BigInteger BATCH_SPECIFIC_RANGE_ATTR = new BigInteger("9138774387213443191");
    public static final BigInteger BATCH_ACTIVITY_PERIOD_ATTR = new BigInteger("9137892720913160451");
    public static final BigInteger BATCH_VOUCHER_START_DATE_ATTR = new BigInteger("9137892720913160452");
    public static final BigInteger BATCH_VOUCHER_END_DATE_ATTR = new BigInteger("9137892720913160453");
    public static final BigInteger BATCH_ASSIGN_START_FROM_ATTR = new BigInteger("9137892720913160454");
    public static final BigInteger BATCH_CUSTOMER_ACCOUNT_ATTR = new BigInteger("9137892720913160455");

    public NcdoVoucherBatch(BigInteger id) {
        super(id);
    }

    public NcdoVoucherBatch(PrimaryKey key) {
        super(key);
    }

    public NcdoVoucherBatch(MutableNCDataObject dataObject) {
        super(dataObject);
    }

    @Override
    public BatchState getState() {
        // Gives null for a missing or unknown state id, so callers must handle a batch without a
        // recognised state.
        return BatchState.fromId(getNumber(BATCH_STATE_ATTR));
    }

    @Override
    public void setState(BatchState state) {
        // Stores the enum's list value id, not its name; a null state throws NullPointerException.
        setValue(BATCH_STATE_ATTR, state.getId());
    }

    @Override
    public String getBatchNumber() {
        return getString(BATCH_NUMBER_ATTR);
    }

    public void setBatchNumber(String batchNumber) {
        setValue(BATCH_NUMBER_ATTR, batchNumber);
    }

    @Override
    public BigInteger getQuantity() {
        // The quantity is read back as a BigInteger, so values beyond the range of a long are kept
        // whole.
        return getNumber(BATCH_QUANTITY_ATTR);
    }

    public void setQuantity(BigInteger quantity) {
        setValue(BATCH_QUANTITY_ATTR, quantity);
    }

    public void setActivityPeriod(BigInteger activityPeriod) {
        setValue(BATCH_ACTIVITY_PERIOD_ATTR, activityPeriod);
    }

    public void setVoucherStartDate(Date startDate) {
        setValue(BATCH_VOUCHER_START_DATE_ATTR, startDate);
    }

    @Override
    public Date getVoucherEndDate() {
        return getDate(BATCH_VOUCHER_END_DATE_ATTR);
    }

    public void setVoucherEndDate(Date endDate) {
        setValue(BATCH_VOUCHER_END_DATE_ATTR, endDate);
    }

    /** The generation specification, or null when none is set. */
    @Override
    public GenerationSpecification getGenerationSpecification() {
        // Returns null when getNumber gives no id; getNumberRange relies on this to decide whether
        // a default range can be used.
        BigInteger specId = getNumber(BATCH_GENERATION_SPEC_ATTR);
        return specId == null ? null : new NcdoGenerationSpecification(specId);
    }

    public void setGenerationSpecification(GenerationSpecification specification) {
        // Only the specification's id is stored; the object passed in is not kept.
        setValue(BATCH_GENERATION_SPEC_ATTR, specification.getId());
    }

    public NcdoVoucherSpecification getVoucherSpecification() {
        // Unlike getGenerationSpecification, this wraps the stored id without a null check, so it
        // always returns an object.
        return new NcdoVoucherSpecification(getNumber(BATCH_VOUCHER_SPEC_ATTR));
    }

    public void setVoucherSpecification(NcdoVoucherSpecification specification) {
        setValue(BATCH_VOUCHER_SPEC_ATTR, specification.getId());
    }

    /** The batch's own range, else its generation specification's default range, else null. */
    @Override
    public NumberRange getNumberRange() {
        // Example: a batch with range id 5 set returns range 5. With no range set but a
        // specification whose default range is 7, it returns range 7. With neither a range nor a
        // specification, it returns null.
        BigInteger rangeId = getNumber(BATCH_SPECIFIC_RANGE_ATTR);
        if (rangeId != null) {
            return new NcdoNumberRange(rangeId);
        }
        GenerationSpecification specification = getGenerationSpecification();
        return specification == null ? null : specification.getDefaultNumberRange();
    }

    public void setNumberRange(NumberRange numberRange) {
        // A range set here takes precedence over the specification's default in getNumberRange;
        // the argument must be non-null because its id is read.
        setValue(BATCH_SPECIFIC_RANGE_ATTR, numberRange.getId());
    }

    public void setStartFrom(Date startFrom) {
        setValue(BATCH_ASSIGN_START_FROM_ATTR, startFrom);
    }

    public void setCustomerAccount(BigInteger customerAccountId) {
        setValue(BATCH_CUSTOMER_ACCOUNT_ATTR, customerAccountId);
    }
}
