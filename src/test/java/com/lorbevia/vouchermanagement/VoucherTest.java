/*
 * Tests voucher checks and screens against rows made through Fixtures: the pre-checks before
 * assigning a holder and before cancelling a consumption, the billing account list built for a
 * voucher's holder, and the edit executor. Pre-checks are read through Fixtures.failure, null when
 * the check passes; the edit runs through Fixtures.run and is verified by reading the stored
 * values back. Each voucher sits in a batch with its own fresh number range, so tests do not see
 * each other's rows.
 */
package com.lorbevia.vouchermanagement;

import com.lorbevia.ejb.attribute.FakeAttrConst;
import com.lorbevia.ejb.core.NCObject;
import com.lorbevia.jsp.dashboard.widgets.rest.transport.MetaFieldHelperContext;
import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.MetaField;
import com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.presenter.ListBoxPresenterConfig;
import com.lorbevia.vouchermanagement.api.entities.VoucherAssignmentType;
import com.lorbevia.vouchermanagement.api.entities.VoucherState;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherSpecification;
import com.lorbevia.vouchermanagement.ui.action.validation.PreValidateAssignAction;
import com.lorbevia.vouchermanagement.ui.action.validation.PreValidateCancelConsumptionAction;
import com.lorbevia.vouchermanagement.ui.customizer.AssignedVouchersBACustomizer;
import com.lorbevia.vouchermanagement.ui.rest.executor.EditVoucherExecutor;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;

import static com.lorbevia.vouchermanagement.Fixtures.*;
import static com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher.*;
import static org.junit.Assert.*;

/** Vouchers: the checks before assigning and cancelling a consumption, the billing account list and the edit. */
public class VoucherTest {
    /**
     * Object type of the billing accounts created under a customer; a second account type is given
     * inline in the list test.
     */
    private static final BigInteger POSTPAID = new BigInteger("9135697671913322790");
    private static final String STATE = VOUCHER_STATE_ATTR + "=", END = VOUCHER_END_DATE_ATTR + "=";

    /**
     * Builds a voucher in a new batch whose spec sets the holder assignment attribute to the given
     * type's id, so every call makes its own spec and batch.
     */
    private static BigInteger voucherOf(VoucherAssignmentType holders) throws Exception {
        BigInteger spec = voucherSpec(NcdoVoucherSpecification.HOLDER_ASSIGNMENT_ATTR + "=" + holders.getId());
        return voucher(batch(uniquePrefix(), 10, generationSpec(null, 6, 6), spec, numberRange(uniquePrefix(), 1, 100L)));
    }

    @Test
    public void assignRefusedWhenTheSpecificationAllowsNoHolders() throws Exception {
        // ALLOWED passes and NOT_ALLOWED gives the message; the two cases use separate vouchers.
        assertNull(failure(new PreValidateAssignAction(), request(voucherOf(VoucherAssignmentType.ALLOWED))));
        assertEquals("The voucher specification does not allow assigning vouchers.",
                failure(new PreValidateAssignAction(), request(voucherOf(VoucherAssignmentType.NOT_ALLOWED))));
    }

    @Test
    public void cancelConsumptionOnlyOfAConsumedVoucherNotExpired() throws Exception {
        BigInteger batch = batch(numberRange(uniquePrefix(), 1, 100L));
        // Request value that puts a voucher in the CONSUMED state.
        String consumed = STATE + VoucherState.CONSUMED.getId();
        PreValidateCancelConsumptionAction cancel = new PreValidateCancelConsumptionAction();
        // Only a consumed voucher whose end date is still ahead passes.
        assertNull(failure(cancel, request(voucher(batch, consumed, END + day(1)))));
        // An ACTIVE voucher fails on state; a consumed one whose end date was yesterday fails on
        // expiry.
        assertEquals("The voucher is not consumed.", failure(cancel, request(voucher(batch, STATE + VoucherState.ACTIVE.getId()))));
        assertEquals("The voucher has expired.", failure(cancel, request(voucher(batch, consumed, END + day(-1)))));
    }

    @Test
    public void billingAccountsListedAreTheHoldersOwn() throws Exception {
        BigInteger holder = customer("Holder");
        BigInteger postpaid = create(POSTPAID, holder, "Postpaid");
        BigInteger prepaid = create(new BigInteger("9135697671913322818"), holder, "Prepaid");
        // A child of the customer type and an account of another customer must both be left out of
        // the list.
        create(CUSTOMER_OT, holder, "Not an account");
        create(POSTPAID, customer("Other"), "Other's account");
        // The holder is set directly on the voucher, so the list is built from that customer's
        // accounts.
        BigInteger voucher = voucher(batch(numberRange(uniquePrefix(), 1, 100L)), VOUCHER_HOLDER_ATTR_ID + "=" + holder);
        ListBoxPresenterConfig list = (ListBoxPresenterConfig) new AssignedVouchersBACustomizer()
                .customize(new MetaFieldHelperContext(voucher, new HashMap<>()), new MetaField("billingAccount"));
        // Values read as name followed by the id in brackets; comparing as sets ignores their
        // order and any repeats.
        assertTrue(list.isReferenceList());
        assertEquals(new HashSet<>(Arrays.asList("Postpaid [" + postpaid + "]", "Prepaid [" + prepaid + "]")),
                new HashSet<>(list.getListValues()));
    }

    @Test
    public void editSavesNameDescriptionAndSubscriberIdentity() throws Exception {
        BigInteger voucher = voucher(batch(numberRange(uniquePrefix(), 1, 100L)));
        // Name, description and VOUCHER_IMSI_ATTR_ID go in one request as attribute id and value
        // pairs.
        run(new EditVoucherExecutor(), request(voucher, "name=Gift", FakeAttrConst.ATTR_ID_DESCRIPTION + "=For Ann",
                VOUCHER_IMSI_ATTR_ID + "=250011234567890"));
        // The name is read through NCObject, the two attributes through stored.
        assertEquals("Gift", new NCObject(voucher).getName());
        assertEquals("For Ann", stored(voucher, FakeAttrConst.ATTR_ID_DESCRIPTION));
        assertEquals("250011234567890", stored(voucher, VOUCHER_IMSI_ATTR_ID));
    }
}
