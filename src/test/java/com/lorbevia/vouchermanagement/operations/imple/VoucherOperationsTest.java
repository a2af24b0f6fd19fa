/*
 * Runs the engine's batch and voucher operations end to end through the action classes that start
 * them, against real database rows, then checks the stored states, holders and payments. Batches
 * come from a ladder of helpers: newBatch creates a batch for three vouchers on a given range,
 * generate runs the generation job and polls until GENERATED, and activeBatch activates the
 * result, so most tests start from three ACTIVE vouchers listed by id. Stored values are read and
 * written through value and set, each in a persistence context of its own. Refusals are checked by
 * comparing Fixtures.failure with the localized message of the expected ValidationCode.
 */
package com.lorbevia.vouchermanagement.operations.imple;

import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.ejb.core.users.UserFacade;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKeyBuilder;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.Fixtures;
import com.lorbevia.vouchermanagement.api.entities.BatchState;
import com.lorbevia.vouchermanagement.api.entities.VoucherState;
import com.lorbevia.vouchermanagement.api.entities.operation.StatusResult;
import com.lorbevia.vouchermanagement.api.generators.CryptoManager;
import com.lorbevia.vouchermanagement.api.operations.OperationsEngine;
import com.lorbevia.vouchermanagement.api.operations.StatusResponse;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.common.module.InjectorFacade;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoNumberRange;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoPaymentVoucher;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.ui.action.ActivateBatchAction;
import com.lorbevia.vouchermanagement.ui.action.AssignHolderAction;
import com.lorbevia.vouchermanagement.ui.action.BlockAllVouchersAction;
import com.lorbevia.vouchermanagement.ui.action.BlockVoucherAction;
import com.lorbevia.vouchermanagement.ui.action.CancelConsumptionAction;
import com.lorbevia.vouchermanagement.ui.action.ConsumeForCustomerAction;
import com.lorbevia.vouchermanagement.ui.action.ConsumeVoucherAction;
import com.lorbevia.vouchermanagement.ui.action.GenerateBatchAction;
import com.lorbevia.vouchermanagement.ui.action.ReleaseVoucherHolderAction;
import com.lorbevia.vouchermanagement.ui.action.TransferVoucherAction;
import com.lorbevia.vouchermanagement.ui.action.UnblockAllVouchersAction;
import com.lorbevia.vouchermanagement.ui.action.UnblockVoucherAction;
import com.lorbevia.vouchermanagement.ui.action.VoucherAssignAction;
import com.lorbevia.vouchermanagement.ui.action.validation.DeleteBatchValidationAction;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The engine's operations through the action classes that start them, on real rows.
 */
public class VoucherOperationsTest {
    /**
     * Prefixes for request values in attribute id equals value form; HOLDER and SERIAL are also
     * used to point an action at a customer or a serial.
     */
    private static final String HOLDER = NcdoVoucher.VOUCHER_HOLDER_ATTR_ID + "=";
    private static final String BILLING_ACCOUNT = NcdoVoucher.VOUCHER_BILLING_ACC_ID + "=";
    private static final String SERIAL = NcdoVoucher.VOUCHER_SERIAL_ATTR_ID + "=";
    private static final String SECRET = NcdoVoucher.VOUCHER_SECRET_ATTR_ID + "=";
    /**
     * Object type of the billing account created under the consuming customer.
     */
    private static final BigInteger POSTPAID_OT = new BigInteger("9135697671913322790");
    /**
     * Object type of the payment row that payment() looks up under a consumed voucher.
     */
    private static final BigInteger PAYMENT_OT = new BigInteger("9139389049213358330");

    @Test
    public void generateBatchMakesVouchersFromTheRange() throws Exception {
        String prefix = Fixtures.uniquePrefix();
        // The range starts at 7, so with the batch count of 3 the vouchers take the numbers 7, 8
        // and 9.
        BigInteger range = Fixtures.numberRange(prefix, 7, 1000L);
        BigInteger batch = newBatch(prefix, range, Fixtures.voucherSpec());
        // One day ahead in milliseconds; set before generation so the generated vouchers can copy
        // it.
        Date endDate = new Date(System.currentTimeMillis() + 86400000L);
        set(batch, NcdoVoucherBatch.BATCH_VOUCHER_END_DATE_ATTR, endDate);
        generate(batch);

        List<BigInteger> vouchers = vouchers(batch);
        // Exactly the batch count of three vouchers, listed by id.
        assertEquals(3, vouchers.size());
        for (int i = 0; i < 3; i++) {
            BigInteger voucher = vouchers.get(i);
            // For i = 0 the serial is the prefix followed by 000007; the five fixed zeros only fit
            // single-digit numbers, which 7 to 9 are.
            assertEquals(prefix + "00000" + (7 + i), value(voucher, NcdoVoucher.VOUCHER_SERIAL_ATTR_ID));
            assertEquals(VoucherState.GENERATED.getId(), value(voucher, NcdoVoucher.VOUCHER_STATE_ATTR));
            assertEquals(endDate, value(voucher, NcdoVoucher.VOUCHER_END_DATE_ATTR));
            // eight digits encrypt to one AES block in Base64, never to the digits themselves
            assertTrue(((String) value(voucher, NcdoVoucher.VOUCHER_SECRET_ATTR_ID)).matches("[A-Za-z0-9+/]{22}=="));
        }
        // The range's current number ends at 10, one past the last number used (7 + 3).
        assertEquals(BigInteger.TEN, value(range, NcdoNumberRange.NR_CURRENT_NUMBER_ATTR));
    }

    @Test
    public void activateBatchActivatesTheBatchAndItsVouchers() throws Exception {
        BigInteger batch = generatedBatch(Fixtures.voucherSpec());
        // The operationDescription sent with the request must be stored on the batch.
        Fixtures.run(new ActivateBatchAction(), Fixtures.request(batch, "operationDescription=Go live"));
        assertEquals(BatchState.ACTIVE.getId(), value(batch, NcdoVoucherBatch.BATCH_STATE_ATTR));
        assertEquals("Go live", value(batch, NcdoVoucherBatch.OPERATION_DESCRIPTION_ATTR));
        // Activation of the batch carries down to every one of its vouchers.
        for (BigInteger voucher : vouchers(batch)) {
            assertEquals(VoucherState.ACTIVE.getId(), value(voucher, NcdoVoucher.VOUCHER_STATE_ATTR));
        }
    }

    @Test
    public void blockAndUnblockAllVouchersOfTheBatch() throws Exception {
        BigInteger batch = activeBatch(Fixtures.voucherSpec());
        // Block-all reports a fixed message; the unblock-all result message is not checked.
        assertEquals("Operation completed", Fixtures.run(new BlockAllVouchersAction(), Fixtures.request(batch)).getMessage());
        assertStates(vouchers(batch), VoucherState.BLOCKED);
        Fixtures.run(new UnblockAllVouchersAction(), Fixtures.request(batch));
        assertStates(vouchers(batch), VoucherState.ACTIVE);
    }

    @Test
    public void blockAndUnblockSelectedVouchers() throws Exception {
        List<BigInteger> vouchers = vouchers(activeBatch(Fixtures.voucherSpec()));
        GenericRequest block = Fixtures.request(vouchers.get(0));
        // A second key in full key-string form is added to the request, so one run blocks two
        // vouchers.
        block.getObjectPKs().add("java.math.BigInteger:{mot:" + NcdoVoucher.VOUCHER_OT + ";mas:1;content:" + vouchers.get(1) + "}");
        // The message reports the count of blocked vouchers, here 2.
        assertEquals("Blocked vouchers: 2", Fixtures.run(new BlockVoucherAction(), block).getMessage());
        assertStates(vouchers.subList(0, 2), VoucherState.BLOCKED);
        // The third voucher was not named and stays ACTIVE.
        assertStates(vouchers.subList(2, 3), VoucherState.ACTIVE);
        // Unblocking only the second voucher leaves the first BLOCKED, so the check covers indexes
        // 1 and 2 alone.
        Fixtures.run(new UnblockVoucherAction(), Fixtures.request(vouchers.get(1)));
        assertStates(vouchers.subList(1, 3), VoucherState.ACTIVE);
    }

    @Test
    public void assignHolderSetsTheChosenCustomer() throws Exception {
        BigInteger voucher = vouchers(activeBatch(Fixtures.voucherSpec())).get(0);
        BigInteger customer = Fixtures.customer("Holder");
        Fixtures.run(new AssignHolderAction(), Fixtures.request(voucher, HOLDER + customer));
        assertEquals(customer, value(voucher, NcdoVoucher.VOUCHER_HOLDER_ATTR_ID));
    }

    @Test
    public void voucherAssignGivesTheVoucherWithTheSerialToTheSelectedCustomer() throws Exception {
        BigInteger voucher = vouchers(activeBatch(Fixtures.voucherSpec())).get(1);
        BigInteger customer = Fixtures.customer("Holder");
        // Starts from the customer and finds the voucher by its serial, the reverse of
        // AssignHolderAction, which starts from the voucher.
        Fixtures.run(new VoucherAssignAction(), Fixtures.request(customer, SERIAL + value(voucher, NcdoVoucher.VOUCHER_SERIAL_ATTR_ID)));
        assertEquals(customer, value(voucher, NcdoVoucher.VOUCHER_HOLDER_ATTR_ID));
    }

    @Test
    public void transferVoucherReplacesTheHolder() throws Exception {
        BigInteger voucher = vouchers(activeBatch(Fixtures.voucherSpec())).get(0);
        // A first holder is assigned so the transfer has one to replace.
        Fixtures.run(new AssignHolderAction(), Fixtures.request(voucher, HOLDER + Fixtures.customer("First")));
        BigInteger second = Fixtures.customer("Second");
        Fixtures.run(new TransferVoucherAction(), Fixtures.request(voucher, HOLDER + second));
        assertEquals(second, value(voucher, NcdoVoucher.VOUCHER_HOLDER_ATTR_ID));
    }

    @Test
    public void releaseVoucherHolderClearsTheHolder() throws Exception {
        BigInteger voucher = vouchers(activeBatch(Fixtures.voucherSpec())).get(0);
        Fixtures.run(new AssignHolderAction(), Fixtures.request(voucher, HOLDER + Fixtures.customer("Holder")));
        // Release runs on a voucher that has a holder, and the holder attribute must end up null.
        Fixtures.run(new ReleaseVoucherHolderAction(), Fixtures.request(voucher));
        assertNull(value(voucher, NcdoVoucher.VOUCHER_HOLDER_ATTR_ID));
    }

    @Test
    public void consumeVoucherByItsIdRecordsTheConsumptionAndAPayment() throws Exception {
        BigInteger voucher = vouchers(activeBatch(Fixtures.voucherSpec())).get(0);
        BigInteger customer = Fixtures.customer("Consumer");
        // Account created under the consuming customer so it can be passed as the billing account.
        BigInteger account = Fixtures.create(POSTPAID_OT, customer, "Account");
        // the plain secret of the form does not match the stored one: the voucher id decides
        Fixtures.run(new ConsumeVoucherAction(), Fixtures.request(voucher, SECRET + "1", HOLDER + customer, BILLING_ACCOUNT + account));

        // Consumption writes the state, holder, billing account, consuming user and date on the
        // voucher.
        assertEquals(VoucherState.CONSUMED.getId(), value(voucher, NcdoVoucher.VOUCHER_STATE_ATTR));
        assertEquals(customer, value(voucher, NcdoVoucher.VOUCHER_HOLDER_ATTR_ID));
        assertEquals(account, value(voucher, NcdoVoucher.VOUCHER_BILLING_ACC_ID));
        // The consuming user is the user active in the test.
        assertEquals(UserFacade.getInstance().getActiveUserID(), value(voucher, NcdoVoucher.VOUCHER_CONSUMED_BY_ATTR_ID));
        assertNotNull(value(voucher, NcdoVoucher.VOUCHER_CONSUMPTION_DATE_ATTR));
        // A payment row is created under the voucher with its refund flag at NO.
        assertEquals(NcdoPaymentVoucher.VOUCHER_ID_PAYMENT_REFUND_NO,
                value(payment(voucher), NcdoPaymentVoucher.VOUCHER_ID_PAYMENT_REFUND));
    }

    @Test
    public void consumeForCustomerBySerialAndCancelWithRefund() throws Exception {
        BigInteger voucher = vouchers(activeBatch(Fixtures.voucherSpec())).get(2);
        BigInteger customer = Fixtures.customer("Consumer");
        // Consuming for a customer by serial also makes that customer the holder.
        Fixtures.run(new ConsumeForCustomerAction(),
                Fixtures.request(customer, SERIAL + value(voucher, NcdoVoucher.VOUCHER_SERIAL_ATTR_ID)));
        assertEquals(VoucherState.CONSUMED.getId(), value(voucher, NcdoVoucher.VOUCHER_STATE_ATTR));
        assertEquals(customer, value(voucher, NcdoVoucher.VOUCHER_HOLDER_ATTR_ID));

        // Cancelling with refund YES returns the voucher to ACTIVE and turns the refund flag of
        // the same payment row to YES.
        Fixtures.run(new CancelConsumptionAction(), Fixtures.request(voucher,
                NcdoPaymentVoucher.VOUCHER_ID_PAYMENT_REFUND + "=" + NcdoPaymentVoucher.VOUCHER_ID_PAYMENT_REFUND_YES));
        assertEquals(VoucherState.ACTIVE.getId(), value(voucher, NcdoVoucher.VOUCHER_STATE_ATTR));
        assertEquals(NcdoPaymentVoucher.VOUCHER_ID_PAYMENT_REFUND_YES,
                value(payment(voucher), NcdoPaymentVoucher.VOUCHER_ID_PAYMENT_REFUND));
    }

    @Test
    public void consumeForCustomerBySecretCode() throws Exception {
        List<BigInteger> vouchers = vouchers(activeBatch(Fixtures.voucherSpec()));
        // The plain secret goes in the request; only its encrypted form, made with the engine's
        // own CryptoManager, is stored, and only on the second voucher.
        String secret = "20240607";
        set(vouchers.get(1), NcdoVoucher.VOUCHER_SECRET_ATTR_ID, InjectorFacade.getInstance(CryptoManager.class).encrypt(secret));
        Fixtures.run(new ConsumeForCustomerAction(), Fixtures.request(Fixtures.customer("Consumer"), SECRET + secret));
        // The engine must match the plain secret to that one voucher and leave the other two
        // ACTIVE.
        assertStates(vouchers.subList(1, 2), VoucherState.CONSUMED);
        assertStates(Arrays.asList(vouchers.get(0), vouchers.get(2)), VoucherState.ACTIVE);
    }

    @Test
    public void deleteBatchValidationAllowsOnlyNewOrGeneratedBatches() throws Exception {
        BigInteger generated = generatedBatch(Fixtures.voucherSpec());
        // A GENERATED batch passes the delete validation; after activation the same check refuses
        // it.
        Fixtures.run(new DeleteBatchValidationAction(), Fixtures.request(generated));
        Fixtures.run(new ActivateBatchAction(), Fixtures.request(generated));
        assertEquals(message(ValidationCode.checkBatchStateForDelete),
                Fixtures.failure(new DeleteBatchValidationAction(), Fixtures.request(generated)));
    }

    @Test
    public void statePreconditionsGiveTheirLocalizedMessages() throws Exception {
        List<BigInteger> vouchers = vouchers(activeBatch(Fixtures.voucherSpec()));
        // Voucher 0 is blocked and voucher 1 stays active, so each action below meets a state it
        // refuses.
        BigInteger blocked = vouchers.get(0);
        BigInteger active = vouchers.get(1);
        Fixtures.run(new BlockVoucherAction(), Fixtures.request(blocked));
        // One holder request value reused by the assign, transfer and consume checks.
        String customer = HOLDER + Fixtures.customer("Customer");

        assertFails(ValidationCode.checkVoucherStateActive, new BlockVoucherAction(), Fixtures.request(blocked));
        assertFails(ValidationCode.checkVoucherStateBlocked, new UnblockVoucherAction(), Fixtures.request(active));
        assertFails(ValidationCode.checkReleaseVoucherStateActive, new ReleaseVoucherHolderAction(), Fixtures.request(blocked));
        assertFails(ValidationCode.checkAssignVoucherStateActive, new AssignHolderAction(), Fixtures.request(blocked, customer));
        assertFails(ValidationCode.checkTransferVoucherStateActive, new TransferVoucherAction(), Fixtures.request(blocked, customer));
        assertFails(ValidationCode.checkConsumeVoucherStateActive, new ConsumeVoucherAction(), Fixtures.request(blocked, customer));
        assertFails(ValidationCode.checkVoucherStateConsumed, new CancelConsumptionAction(), Fixtures.request(active));

        String prefix = Fixtures.uniquePrefix();
        // This batch is never generated, so activation and block or unblock of all its vouchers
        // are all refused on its state.
        BigInteger newBatch = Fixtures.batch("B" + prefix, 1, Fixtures.generationSpec(null, 6, 8), Fixtures.voucherSpec(),
                Fixtures.numberRange(prefix, 1, 100L));
        assertFails(ValidationCode.checkBatchStateGenerated, new ActivateBatchAction(), Fixtures.request(newBatch));
        assertFails(ValidationCode.checkBatchStateActive, new BlockAllVouchersAction(), Fixtures.request(newBatch));
        assertFails(ValidationCode.checkBatchStateActive, new UnblockAllVouchersAction(), Fixtures.request(newBatch));
    }

    @Test
    public void holderExpiryAndLookupRules() throws Exception {
        List<BigInteger> vouchers = vouchers(activeBatch(Fixtures.voucherSpec()));
        BigInteger holder = Fixtures.customer("Holder");
        BigInteger other = Fixtures.customer("Other");
        // Voucher 0 gets a holder, so assigning or consuming it for another customer must fail.
        Fixtures.run(new AssignHolderAction(), Fixtures.request(vouchers.get(0), HOLDER + holder));

        assertFails(ValidationCode.checkVoucherNotAssignment, new AssignHolderAction(), Fixtures.request(vouchers.get(0), HOLDER + other));
        assertFails(ValidationCode.checkConsumeVoucherAssignment, new ConsumeVoucherAction(), Fixtures.request(vouchers.get(0), HOLDER + other));
        // An unknown serial fails the lookup in both serial-based actions.
        assertFails(ValidationCode.checkVoucherExists, new ConsumeForCustomerAction(), Fixtures.request(other, SERIAL + "no such serial"));
        assertFails(ValidationCode.checkVoucherExists, new VoucherAssignAction(), Fixtures.request(other, SERIAL + "no such serial"));

        set(vouchers.get(1), NcdoVoucher.VOUCHER_END_DATE_ATTR, new Date(System.currentTimeMillis() - 60000));
        // The end date was set a minute in the past, so consumption fails on expiry.
        assertFails(ValidationCode.checkVoucherNotExpired, new ConsumeVoucherAction(), Fixtures.request(vouchers.get(1), HOLDER + other));

        // A spec built with this fixed setting makes assigning a holder refused with
        // checkVoucherAssignmentAllowedStatus.
        BigInteger closed = vouchers(activeBatch(Fixtures.voucherSpec("9137892255313160145=9137892255313160147"))).get(0);
        assertFails(ValidationCode.checkVoucherAssignmentAllowedStatus, new AssignHolderAction(), Fixtures.request(closed, HOLDER + holder));
    }

    @Test
    public void failuresWriteNothingAndExplainThemselves() throws Exception {
        List<BigInteger> vouchers = vouchers(activeBatch(Fixtures.voucherSpec()));
        // Voucher 1 is blocked first so the two-voucher block below fails on it.
        Fixtures.run(new BlockVoucherAction(), Fixtures.request(vouchers.get(1)));
        GenericRequest block = Fixtures.request(vouchers.get(0));
        // The second key is given as a bare id here, not in the full key-string form.
        block.getObjectPKs().add(vouchers.get(1).toString());
        assertFails(ValidationCode.checkVoucherStateActive, new BlockVoucherAction(), block);
        // Voucher 0, which could be blocked on its own, stays ACTIVE, so the failed run wrote
        // nothing.
        assertStates(vouchers.subList(0, 1), VoucherState.ACTIVE);

        // The id 1 is expected to name no batch; the message must name the activateBatch operation
        // and say it does not exist.
        String missing = Fixtures.failure(new ActivateBatchAction(), Fixtures.request("1"));
        assertTrue(missing, missing.contains("activateBatch") && missing.contains("does not exist"));
        // Calling the engine directly with an unknown operation gives an ERROR whose code maps to
        // no ValidationCode and whose description names the operation.
        StatusResponse unknown = InjectorFacade.getInstance(OperationsEngine.class)
                .execute("noSuchOperation", Collections.<String, Object>emptyMap()).getResult();
        assertEquals(StatusResult.ERROR, unknown.getStatusResult());
        assertNull(ValidationCode.getByErrorCode(unknown.getErrorCode()));
        assertTrue(unknown.getErrorDescription().contains("noSuchOperation"));
    }

    private static BigInteger newBatch(String prefix, BigInteger range, BigInteger voucherSpec) throws Exception {
        // Every batch from here gets a count of 3 and the same generation spec; the B prefix keeps
        // the batch name apart from the range prefix.
        return Fixtures.batch("B" + prefix, 3, Fixtures.generationSpec(null, 6, 8), voucherSpec, range);
    }

    /** Generates the batch through GenerateBatchAction, whose job runs apart; waits until it is GENERATED. */
    private static BigInteger generate(BigInteger batch) throws Exception {
        Fixtures.run(new GenerateBatchAction(), Fixtures.request(batch));
        // Polls up to 100 times at 50 ms, about five seconds, so a slow job fails the assertion
        // below instead of hanging the test.
        for (int i = 0; i < 100 && !BatchState.GENERATED.getId().equals(value(batch, NcdoVoucherBatch.BATCH_STATE_ATTR)); i++) {
            Thread.sleep(50);
        }
        assertEquals(BatchState.GENERATED.getId(), value(batch, NcdoVoucherBatch.BATCH_STATE_ATTR));
        return batch;
    }

    /**
     * A fresh prefix and a range starting at 1 for each batch.
     */
    private static BigInteger generatedBatch(BigInteger voucherSpec) throws Exception {
        String prefix = Fixtures.uniquePrefix();
        return generate(newBatch(prefix, Fixtures.numberRange(prefix, 1, 1000L), voucherSpec));
    }

    private static BigInteger activeBatch(BigInteger voucherSpec) throws Exception {
        BigInteger batch = generatedBatch(voucherSpec);
        // Activation after generation gives the three ACTIVE vouchers most tests start from.
        Fixtures.run(new ActivateBatchAction(), Fixtures.request(batch));
        return batch;
    }

    private static List<BigInteger> vouchers(BigInteger batch) {
        // Voucher ids read straight from the table in id order; tests pick vouchers by index in
        // this list.
        return NCCoreInternals.jdbcInstance().selectForList("select id from VM_VOUCHER where BATCH_ID = ? order by id",
                JDBCTypeConverters.NUMBER_CONVERTER, new Object[][]{{JDBCType.NUMBER, batch}});
    }

    private static BigInteger payment(BigInteger voucher) {
        // Reads the single payment child of the voucher by object type; the consume and cancel
        // tests expect exactly one.
        return NCCoreInternals.jdbcInstance().selectForObject("select object_id from nc_objects where parent_id = ? and object_type_id = ?",
                JDBCTypeConverters.NUMBER_CONVERTER, new Object[][]{{JDBCType.NUMBER, voucher}, {JDBCType.NUMBER, PAYMENT_OT}});
    }

    /** The stored value of the object's attribute, read in a persistence context of its own. */
    private static Object value(final BigInteger objectId, final BigInteger attrId) {
        return PCFacade.getInstance().doInPersistenceContext(() -> object(objectId).getValue(attrId));
    }

    /**
     * Writes one attribute in a persistence context of its own; the lambda returns null because
     * the facade takes a value-returning block.
     */
    private static void set(final BigInteger objectId, final BigInteger attrId, final Object value) {
        PCFacade.getInstance().doInPersistenceContext(() -> {
            object(objectId).setValue(attrId, value);
            return null;
        });
    }

    private static MutableNCDataObject object(BigInteger objectId) {
        // Relies on the current persistence context, so it may only be called inside
        // doInPersistenceContext, as value and set do.
        return PCFacade.getInstance().getCurrentContext().getObjectById(new NCPrimaryKeyBuilder().useObjectId(objectId).build());
    }

    private static void assertStates(List<BigInteger> vouchers, VoucherState state) {
        for (BigInteger voucher : vouchers) {
            assertEquals(state.getId(), value(voucher, NcdoVoucher.VOUCHER_STATE_ATTR));
        }
    }

    private static String message(ValidationCode code) {
        // The text a failed check is expected to carry for the given code.
        return NLSUtils.getLocalizedMessage(code);
    }

    private static void assertFails(ValidationCode code, ActionExecutor<GenericRequest, GenericResponse> action,
                                    GenericRequest request) {
        // The failure text must equal the localized message of the code exactly.
        assertEquals(message(code), Fixtures.failure(action, request));
    }
}
