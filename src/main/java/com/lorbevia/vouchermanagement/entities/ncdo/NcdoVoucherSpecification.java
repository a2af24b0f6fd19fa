/*
 * Reads a voucher specification's end date and holder assignment by attribute id, turning the end
 * date into an expiry test and the holder assignment into a VoucherAssignmentType.
 */
package com.lorbevia.vouchermanagement.entities.ncdo;

import com.lorbevia.vouchermanagement.api.entities.VoucherAssignmentType;
import com.lorbevia.vouchermanagement.api.entities.VoucherSpecification;
import com.lorbevia.vouchermanagement.utils.ncdo.BaseEntity;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

/**
 * Voucher specification stored in the object store.
 */
public class NcdoVoucherSpecification extends BaseEntity implements VoucherSpecification {
    public static final BigInteger VOUCHER_START_DATE_ATTR = new BigInteger("9137892255313160141");
    public static final BigInteger VOUCHER_END_DATE_ATTR = new BigInteger("9137892255313160142");
    public static final BigInteger HOLDER_ASSIGNMENT_ATTR = new BigInteger("9137892255313160145");

    public NcdoVoucherSpecification(BigInteger id) {
        super(id);
    }

    /** True once its end date is a day before today; a specification without one never expires. */
    public boolean isExpired() {
        Date endDate = getDate(VOUCHER_END_DATE_ATTR);
        // Today is truncated to midnight and the comparison is strict. With the clock at 10:00 on
        // the 15th, an end date of 23:59 on the 14th is expired, while an end date of 00:00 on the
        // 15th is not.
        return endDate != null && endDate.before(DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH));
    }

    @Override
    public VoucherAssignmentType getHolderAssignment() {
        return VoucherAssignmentType.fromId(getNumber(HOLDER_ASSIGNMENT_ATTR));
    }
}
