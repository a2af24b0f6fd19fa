/*
 * Tests the three validations on voucher specifications through Fixtures.failure, whose result is
 * null when a check passes and the message when it refuses. The date check works on request values
 * alone; the edit and delete checks need real rows, so each of those tests first shows the check
 * passing and then creates the row that makes it refuse.
 */
package com.lorbevia.vouchermanagement;

import com.lorbevia.vouchermanagement.ui.action.validation.DeleteVoucherSpecificationValidation;
import com.lorbevia.vouchermanagement.ui.action.validation.EditVoucherSpecificationValidation;
import com.lorbevia.vouchermanagement.ui.action.validation.VoucherSpecificationValidation;

import java.math.BigInteger;

import org.junit.Test;

import static com.lorbevia.vouchermanagement.Fixtures.*;
import static com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherSpecification.*;
import static org.junit.Assert.*;

/** Voucher specifications: their dates and the checks on their edit and delete. */
public class VoucherSpecificationTest {
    /**
     * Prefixes for request values, each written as attribute id, equals sign, value.
     */
    private static final String START = VOUCHER_START_DATE_ATTR + "=", END = VOUCHER_END_DATE_ATTR + "=";

    /**
     * Makes a batch on the given spec with a fresh number range, which marks the spec as used by a
     * batch.
     */
    private static BigInteger batchOf(BigInteger spec) throws Exception {
        return batch(uniquePrefix(), 10, generationSpec(null, 6, 6), spec, numberRange(uniquePrefix(), 1, 100L));
    }

    @Test
    public void datesMayNotEndBeforeTodayOrTheStart() {
        VoucherSpecificationValidation dates = new VoucherSpecificationValidation();
        // An end date of today passes, and so does a spec with no end date at all.
        assertNull(failure(dates, request(null, START + day(-30), END + day(0))));
        assertNull(failure(dates, request(null, START + day(-30))));
        // An end date one day back fails on today first; an end before a start that is still ahead
        // fails on the start instead.
        assertEquals("End date is before today", failure(dates, request(null, END + day(-1))));
        assertEquals("End date is before start date", failure(dates, request(null, START + day(2), END + day(1))));
    }

    @Test
    public void editRefusedOnceVouchersExist() throws Exception {
        BigInteger spec = voucherSpec();
        BigInteger batch = batchOf(spec);
        // The edit passes while the batch holds no vouchers.
        assertNull(failure(new EditVoucherSpecificationValidation(), request(spec)));
        // Adding a single voucher to the batch is enough for the edit to be refused.
        voucher(batch);
        assertEquals("The voucher specification is used by vouchers and cannot be changed.",
                failure(new EditVoucherSpecificationValidation(), request(spec)));
    }

    @Test
    public void deleteRefusedWhileABatchUsesIt() throws Exception {
        BigInteger spec = voucherSpec();
        assertNull(failure(new DeleteVoucherSpecificationValidation(), request(spec)));
        // Creating the batch alone, with no voucher added, already blocks the delete.
        batchOf(spec);
        assertEquals("The voucher specification is used by a batch and cannot be deleted.",
                failure(new DeleteVoucherSpecificationValidation(), request(spec)));
    }
}
