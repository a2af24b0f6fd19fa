/*
 * JUnit tests that drive the batch UI actions, REST executors and data sources against the object
 * store, using the statically imported Fixtures helpers to build specifications, number ranges,
 * batches and requests. Each test builds its own range and batch numbers with uniquePrefix.
 * Outcomes are checked through the exact message texts, response parameters or stored attribute
 * values. form and validate are shared shortcuts: form builds a full batch form, and validate runs
 * BatchParametersValidationAction and returns its failure message, or null when the form passes.
 */
package com.lorbevia.vouchermanagement;

import com.lorbevia.ejb.core.NCObject;
import com.lorbevia.platform.persistence.pk.NCPrimaryKey;
import com.lorbevia.platform.ui.plugins.rest.service.transport.ShareModel;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.entities.BatchState;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherSpecification;
import com.lorbevia.vouchermanagement.ui.action.GenerateBatchAction;
import com.lorbevia.vouchermanagement.ui.action.validation.BatchParametersValidationAction;
import com.lorbevia.vouchermanagement.ui.action.validation.BeforeGenerateVouchersValidation;
import com.lorbevia.vouchermanagement.ui.action.validation.ValidateBatchStateAction;
import com.lorbevia.vouchermanagement.ui.fieldvalidators.PositiveQuantity;
import com.lorbevia.vouchermanagement.ui.rest.executor.AssignBatchExecutor;
import com.lorbevia.vouchermanagement.ui.rest.executor.DeleteBatchExecutor;
import com.lorbevia.vouchermanagement.ui.rest.executor.DeleteObjectExecutor;
import com.lorbevia.vouchermanagement.ui.rest.executor.EditBatchExecutor;
import com.lorbevia.vouchermanagement.ui.rest.executor.ExportToCsvExecutor;
import com.lorbevia.vouchermanagement.ui.rest.executor.ValidateBatchDeletionExecutor;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import static com.lorbevia.vouchermanagement.Fixtures.*;
import static com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch.*;
import static org.junit.Assert.*;

/** Voucher batches: forms, saving, parameter and state checks, deletion, export, generation checks. */
public class BatchTest {
    /**
     * Each key is an attribute id followed by "=" so that, for example, QUANTITY + 5 is a field
     * assignment for request. WARNING is the response parameter that carries a non-blocking
     * warning. QUANTITY_ID is the bare id used to read form fields and parameters.
     */
    private static final String NUMBER = BATCH_NUMBER_ATTR + "=", QUANTITY = BATCH_QUANTITY_ATTR + "=",
            START = BATCH_VOUCHER_START_DATE_ATTR + "=", END = BATCH_VOUCHER_END_DATE_ATTR + "=",
            PERIOD = BATCH_ACTIVITY_PERIOD_ATTR + "=", WARNING = "showToUserMessageKey",
            QUANTITY_ID = BATCH_QUANTITY_ATTR.toString();

    /** The batch form with a fresh number and voucher specification; more fields override. */
    private static GenericRequest form(BigInteger batch, BigInteger spec, BigInteger range, int quantity,
                                       String... more) throws Exception {
        // A null range becomes an empty value, which is the case checked as "No number range is
        // defined".
        List<String> fields = new ArrayList<>(Arrays.asList(NUMBER + uniquePrefix(), QUANTITY + quantity,
                BATCH_GENERATION_SPEC_ATTR + "=" + spec, BATCH_VOUCHER_SPEC_ATTR + "=" + voucherSpec(),
                BATCH_SPECIFIC_RANGE_ATTR + "=" + (range == null ? "" : range)));
        fields.addAll(Arrays.asList(more));
        return request(batch, fields.toArray(new String[0]));
    }

    /**
     * The tests expect null when all checks pass and the first failure message otherwise.
     */
    private static String validate(GenericRequest request) {
        return failure(new BatchParametersValidationAction(), request);
    }

    /**
     * Depends on the NCObject constructor throwing IllegalStateException for a missing id; any
     * other exception fails the test.
     */
    private static boolean exists(BigInteger id) {
        try {
            new NCObject(id);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Test
    public void createFormProposesAFreshBatchNumber() {
        // Two separate fetches of the create form must not propose the same batch number.
        GenericResponse first = fetch("VomsBatchCreateDS", request(null), new GenericResponse());
        GenericResponse second = fetch("VomsBatchCreateDS", request(null), new GenericResponse());
        assertEquals("New Voucher Batch", first.getObjectName());
        String number = first.getField(BATCH_NUMBER_ATTR.toString()).getSingleValue();
        assertNotEquals(number, second.getField(BATCH_NUMBER_ATTR.toString()).getSingleValue());
    }

    @Test
    public void quantityMustBePositive() throws Exception {
        // A passing field validator answers no fields; zero and an empty value get the same
        // message.
        assertTrue(run(new PositiveQuantity(), request(null, QUANTITY + 5)).getFields().isEmpty());
        for (String typed : Arrays.asList("0", "")) {
            assertEquals("The quantity must be greater than zero.",
                    failure(new PositiveQuantity(), request(null, QUANTITY + typed)));
        }
    }

    /** The first number's digit count is compared with the serial length itself. */
    @Test
    public void firstNumberMayHaveAsManyDigitsAsTheSerialLength() throws Exception {
        BigInteger spec = generationSpec(null, 8, 6);
        // A four-digit first number passes and a nine-digit one is refused, with the same
        // specification in both cases.
        assertNull(validate(form(null, spec, numberRange(uniquePrefix(), 1000, 2000L), 10)));
        assertEquals("The first number has more digits than the serial number length.",
                validate(form(null, spec, numberRange(uniquePrefix(), 123456789, 123456799L), 10)));
    }

    @Test
    public void newBatchNeedsFreeNumbersAValidSpecificationAndAUniqueNumber() throws Exception {
        BigInteger spec = generationSpec(null, 6, 6);
        BigInteger range = numberRange(uniquePrefix(), 100, 149L);
        assertNull(validate(form(null, spec, range, 50)));
        // The range 100 to 149 holds 50 numbers counting both ends, so a quantity of 50 fits and
        // 51 does not.
        assertEquals("The number range has not enough free numbers.", validate(form(null, spec, range, 51)));
        assertEquals("No number range is defined for the batch.", validate(form(null, spec, null, 1)));
        // A voucher specification whose end date was yesterday makes the batch invalid.
        assertEquals("Voucher specification has expired", validate(form(null, spec, range, 1,
                BATCH_VOUCHER_SPEC_ATTR + "=" + voucherSpec(NcdoVoucherSpecification.VOUCHER_END_DATE_ATTR + "=" + day(-1)))));
        String number = uniquePrefix();
        BigInteger batch = batch(number, 1, spec, voucherSpec(), range);
        // A new form reusing an existing batch number is refused. The same number on that batch's
        // own form passes, so the uniqueness check leaves out the batch itself.
        assertEquals("A batch with this number already exists.", validate(form(null, spec, range, 1, NUMBER + number)));
        assertNull(validate(form(batch, spec, range, 1, NUMBER + number)));
    }

    @Test
    public void voucherDatesMustHoldTheActivityPeriod() throws Exception {
        BigInteger spec = generationSpec(null, 6, 6);
        BigInteger range = numberRange(uniquePrefix(), 1, 100L);
        // From day 1 to day 11 is 10 days: a 10-day activity period fits and an 11-day one is
        // refused.
        assertNull(validate(form(null, spec, range, 1, START + day(1), END + day(11), PERIOD + 10)));
        assertEquals("The activity period is longer than the vouchers are valid.",
                validate(form(null, spec, range, 1, START + day(1), END + day(11), PERIOD + 11)));
        assertEquals("The activity period may not be negative.", validate(form(null, spec, range, 1, PERIOD + -1)));
        assertEquals("Voucher end date is in the past", validate(form(null, spec, range, 1, END + day(-1))));
        assertEquals("Start date must be before end date.",
                validate(form(null, spec, range, 1, START + day(5), END + day(4))));
    }

    @Test
    public void generatedBatchMayNotChangeItsGenerationInputs() throws Exception {
        BigInteger batch = batch(numberRange(uniquePrefix(), 1, 100L));
        state(batch, BatchState.GENERATED);
        GenericRequest unchanged = request(batch, END + day(30));
        // The quantity is set directly in the parameter map, alongside the end date, and this
        // request must pass.
        unchanged.getParameters().put(QUANTITY_ID, new ShareModel("10", false));
        assertNull(validate(unchanged));
        // Once the batch is GENERATED, a quantity of 11 is refused as "not new".
        assertEquals("The batch is not new.", validate(request(batch, QUANTITY + 11)));
    }

    @Test
    public void createStoresANewBatchOnTheDefaultRangeOfItsSpecification() throws Exception {
        BigInteger range = numberRange(uniquePrefix(), 1, 100L);
        // The batch is created with no range of its own, and the stored range must be the one from
        // its generation specification.
        BigInteger batch = batch(uniquePrefix(), 7, generationSpec(range, 6, 6), voucherSpec(), null);
        assertEquals(BatchState.NEW.getId(), stored(batch, BATCH_STATE_ATTR));
        assertEquals(range, stored(batch, BATCH_SPECIFIC_RANGE_ATTR));
    }

    @Test
    public void editSavesTheFormAndKeepsTheState() throws Exception {
        BigInteger range = numberRange(uniquePrefix(), 1, 100L);
        BigInteger batch = batch(range);
        // "name=Renamed" is appended after the form fields; saving must keep the state NEW.
        run(new EditBatchExecutor(), form(batch, generationSpec(null, 6, 6), range, 20, "name=Renamed"));
        assertEquals(BigInteger.valueOf(20), stored(batch, BATCH_QUANTITY_ATTR));
        assertEquals("Renamed", new NCObject(batch).getName());
        assertEquals(BatchState.NEW.getId(), stored(batch, BATCH_STATE_ATTR));
    }

    @Test
    public void assignStoresTheStartAndTheCustomerAccount() throws Exception {
        BigInteger batch = batch(numberRange(uniquePrefix(), 1, 100L));
        BigInteger customer = customer("Batch holder");
        run(new AssignBatchExecutor(), request(batch, BATCH_ASSIGN_START_FROM_ATTR + "=" + day(3),
                BATCH_CUSTOMER_ACCOUNT_ATTR + "=" + customer));
        // The day() value must match the stored date when formatted as yyyy-MM-dd.
        assertEquals(day(3), new SimpleDateFormat("yyyy-MM-dd").format(stored(batch, BATCH_ASSIGN_START_FROM_ATTR)));
        assertEquals(customer, stored(batch, BATCH_CUSTOMER_ACCOUNT_ATTR));
    }

    @Test
    public void editFormLocksTheGenerationInputsOnceGenerated() throws Exception {
        BigInteger batch = batch(numberRange(uniquePrefix(), 1, 100L));
        GenericRequest request = request(batch);
        request.setRequestParam("urlParams", new HashMap<String, ArrayList<String>>());
        // The quantity is editable while the batch is NEW; after GENERATED, the loop requires all
        // five generation inputs to be read-only.
        assertFalse(fetch("EditBatchDS", request, new GenericResponse()).getField(QUANTITY_ID).isReadOnly());
        state(batch, BatchState.GENERATED);
        GenericResponse form = fetch("EditBatchDS", request, new GenericResponse());
        for (BigInteger attr : Arrays.asList(BATCH_NUMBER_ATTR, BATCH_QUANTITY_ATTR, BATCH_GENERATION_SPEC_ATTR,
                BATCH_VOUCHER_SPEC_ATTR, BATCH_SPECIFIC_RANGE_ATTR)) {
            assertTrue(attr.toString(), form.getField(attr.toString()).isReadOnly());
        }
    }

    @Test
    public void beforeGenerateWarnsOfAGeneratingBatchOnTheRange() throws Exception {
        BigInteger range = numberRange(uniquePrefix(), 1, 100L);
        BigInteger batch = batch(range);
        // No warning while no other batch on the range is generating. Once a second batch on the
        // same range is GENERATING, the warning comes back as a response parameter, not a failure.
        assertNull(run(new BeforeGenerateVouchersValidation(), request(batch)).getResponseParams().get(WARNING));
        state(batch(range), BatchState.GENERATING);
        assertEquals("A batch is generating vouchers from this number range.",
                run(new BeforeGenerateVouchersValidation(), request(batch)).getResponseParams().get(WARNING));
    }

    @Test
    public void stateChecksAnswerTheStateWithTheirMessage() throws Exception {
        BigInteger batch = batch(numberRange(uniquePrefix(), 1, 100L));
        // A failed state check is answered with the batch state and a message, not a failure. An
        // unknown validation code, however, fails with a configuration message.
        GenericResponse response = run(new ValidateBatchStateAction(), request(batch, "validationCode=checkBatchStateGenerated"));
        assertEquals("NEW", response.getResponseParams().get("batchState"));
        assertEquals("The batch is not generated.", response.getMessage());
        assertEquals("ValidationCode is invalid. Check action configuration",
                failure(new ValidateBatchStateAction(), request(batch, "validationCode=checkNoSuchThing")));
        state(batch, BatchState.GENERATED);
        // The deletion check on a GENERATED batch still answers its state together with the rule
        // text.
        response = run(new ValidateBatchDeletionExecutor(), request(batch));
        assertEquals("GENERATED", response.getResponseParams().get("batchState"));
        assertEquals("Batch may be deleted only in state NEW or GENERATED", response.getMessage());
    }

    @Test
    public void deleteRemovesTheBatchWithItsVouchersOrTheObjectOfTheKey() throws Exception {
        BigInteger batch = batch(numberRange(uniquePrefix(), 1, 100L));
        BigInteger voucher = voucher(batch);
        run(new DeleteBatchExecutor(), request(batch));
        // Deleting the batch must also remove the voucher made under it.
        assertFalse(exists(batch) || exists(voucher));
        BigInteger spec = voucherSpec();
        // DeleteObjectExecutor is driven by a full primary key, here that of a voucher
        // specification.
        run(new DeleteObjectExecutor(), request(new NCPrimaryKey(spec, VOUCHER_SPEC_OT, BigInteger.ONE)));
        assertFalse(exists(spec));
    }

    @Test
    public void exportAnswersTheReportLinkOfTheBatchNumber() throws Exception {
        String number = uniquePrefix();
        BigInteger batch = batch(number, 1, generationSpec(null, 6, 6), voucherSpec(), numberRange(uniquePrefix(), 1, 100L));
        // The link carries the batch number, not the batch id.
        assertEquals("/reports/voucher-batch.csv?batch_number=" + number,
                run(new ExportToCsvExecutor(), request(batch)).getResponseParams().get("url"));
    }

    /** Only the checks before the job starts: the generation itself belongs to the operations engine. */
    @Test
    public void generateRefusesABatchThatMayNotBeGenerated() throws Exception {
        BigInteger spec = generationSpec(null, 6, 6);
        BigInteger range = numberRange(uniquePrefix(), 1, 100L);
        BigInteger generated = batch(range);
        state(generated, BatchState.GENERATED);
        assertEquals("The batch is not new.", failure(new GenerateBatchAction(), request(generated)));
        BigInteger big = batch(uniquePrefix(), 101, spec, voucherSpec(), range);
        // A quantity of 101 exceeds the 100 numbers in the range 1 to 100.
        assertEquals("The number range has not enough free numbers.", failure(new GenerateBatchAction(), request(big)));
        state(generated, BatchState.GENERATING);
        BigInteger waiting = batch(range);
        // While another batch on the same range is GENERATING, a NEW batch is refused, and 866
        // shows that its state is left at NEW.
        assertEquals("Another batch is generating from the range", failure(new GenerateBatchAction(), request(waiting)));
        assertEquals(BatchState.NEW.getId(), stored(waiting, BATCH_STATE_ATTR));
    }
}
