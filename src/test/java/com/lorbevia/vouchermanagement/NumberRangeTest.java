/*
 * Runs the number-range actions and validations directly and checks what they store or the message
 * they fail with, where null means the check passed. Requests carry prefix, first and last number
 * as form fields, and an empty last number leaves a range open. Ranges get unique prefixes because
 * every test shares one database; the few ranges with an empty prefix use high numbers no other
 * test takes. Checks that depend on use are reached by adding a batch, a voucher or a spec to a
 * range and moving the batch's state with Fixtures.state.
 */
package com.lorbevia.vouchermanagement;

import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.entities.BatchState;
import com.lorbevia.vouchermanagement.ui.action.CurrentNumberInitializer;
import com.lorbevia.vouchermanagement.ui.action.PostEditRangeAction;
import com.lorbevia.vouchermanagement.ui.action.validation.CreateNumberRangeValidation;
import com.lorbevia.vouchermanagement.ui.action.validation.DeleteNumberRangeValidation;
import com.lorbevia.vouchermanagement.ui.action.validation.EditNumberRangeValidation;
import com.lorbevia.vouchermanagement.ui.action.validation.PreEditNumberRangeValidation;

import java.math.BigInteger;

import org.junit.Test;

import static com.lorbevia.vouchermanagement.Fixtures.*;
import static com.lorbevia.vouchermanagement.entities.ncdo.NcdoNumberRange.*;
import static org.junit.Assert.*;

/** Number ranges: creation, the checks on create, edit and delete, the edit form and its saving. */
public class NumberRangeTest {
    /**
     * Field prefixes for the "attrId=value" entries that Fixtures.request turns into changed form
     * fields.
     */
    private static final String PREFIX = NR_PREFIX_ATTR + "=", FIRST = NR_FIRST_NUMBER_ATTR + "=",
            LAST = NR_LAST_NUMBER_ATTR + "=";
    private static final String OVERLAP = "The numbers overlap another number range with the same prefix.";
    private static final String GENERATING = "Vouchers are being generated from this number range.";

    /**
     * A null last number is sent as an empty field, asking for an open range.
     */
    private static String create(String prefix, long first, Long last) {
        return failure(new CreateNumberRangeValidation(),
                request(null, PREFIX + prefix, FIRST + first, LAST + (last == null ? "" : last)));
    }

    /**
     * Sends the range's key, so the validation can leave the range itself out of the overlap
     * check.
     */
    private static String edit(BigInteger range, String prefix, long first, long last) {
        return failure(new EditNumberRangeValidation(), request(range, PREFIX + prefix, FIRST + first, LAST + last));
    }

    @Test
    public void createCopiesTheFirstNumberIntoTheCurrentNumber() throws Exception {
        // Nothing but the create is run, so the current number must come from the first number,
        // 100.
        assertEquals(BigInteger.valueOf(100), stored(numberRange(uniquePrefix(), 100, 200L), NR_CURRENT_NUMBER_ATTR));
    }

    @Test
    public void createValidationRefusesBadBoundsAndOverlaps() throws Exception {
        String prefix = uniquePrefix();
        numberRange(prefix, 100, 200L);
        // Bounds are inclusive: 201 to 300 starts just after 200 and passes, while 150 to 300
        // shares 150 to 200.
        assertNull(create(prefix, 201, 300L));
        assertEquals(OVERLAP, create(prefix, 150, 300L));
        assertEquals("The first number must be greater than zero.", create(prefix, 0, 5L));
        assertEquals("The last number may not be less than the first number.", create(prefix, 500, 400L));
    }

    @Test
    public void overlapCountsOpenRangesAndOnlyEqualPrefixes() throws Exception {
        String closed = uniquePrefix(), open = uniquePrefix();
        numberRange(closed, 100, 200L);
        numberRange(open, 1000, null);
        // Against 100 to 200, an open range from 201 passes but one from 200 overlaps at 200.
        assertNull(create(closed, 201, null));
        assertEquals(OVERLAP, create(closed, 200, null));
        // Against the open range from 1000, 900 to 999 passes, 900 to 1000 meets it at 1000, and
        // an open range from 5000 overlaps it.
        assertNull(create(open, 900, 999L));
        assertEquals(OVERLAP, create(open, 900, 1000L));
        assertEquals(OVERLAP, create(open, 5000, null));
        // A prefix that only begins with another one does not count as equal, so the same numbers
        // pass.
        assertNull(create(closed + "X", 100, 200L));
        numberRange("", 7700000100L, 7700000200L);
        // An empty prefix is compared like any other: its own ranges overlap, while a range with a
        // different prefix over the same numbers does not.
        assertEquals(OVERLAP, create("", 7700000150L, null));
        assertNull(create(closed, 7700000150L, 7700000160L));
    }

    @Test
    public void preEditWarnsWhileABatchGenerates() throws Exception {
        BigInteger range = numberRange(uniquePrefix(), 1, 100L);
        BigInteger batch = batch(range);
        GenericRequest request = request(range);
        // Uses run rather than failure because the warning comes back as a response parameter, not
        // as an exception.
        assertNull(run(new PreEditNumberRangeValidation(), request).getResponseParams().get("showToUserMessageKey"));
        state(batch, BatchState.GENERATING);
        assertEquals(GENERATING, run(new PreEditNumberRangeValidation(), request).getResponseParams().get("showToUserMessageKey"));
    }

    @Test
    public void editValidationChecksTheNewBoundsAgainstOtherRanges() throws Exception {
        String prefix = uniquePrefix();
        BigInteger range = numberRange(prefix, 100, 200L);
        numberRange(prefix, 300, 400L);
        // A last number of 250 stays below the other range's first number, 300; 300 itself touches
        // it.
        assertNull(edit(range, prefix, 100, 250));
        assertEquals(OVERLAP, edit(range, prefix, 100, 300));
        assertEquals("The last number must be greater than zero.", edit(range, prefix, 100, -1));
    }

    @Test
    public void editValidationGuardsARangeInUse() throws Exception {
        String prefix = uniquePrefix();
        BigInteger range = numberRange(prefix, 100, 200L);
        // Once a voucher exists under a batch of the range, prefix and first number can no longer
        // change.
        BigInteger batch = batch(range);
        voucher(batch);
        assertEquals("You may not change prefix for this Number Range because vouchers with this prefix already generated",
                edit(range, prefix + "X", 100, 200));
        assertEquals("You may not change First Number, because Vouchers for this Number Range already exists in the system",
                edit(range, prefix, 101, 200));
        // Moves the current number to 150, so last numbers under 150 now cut into used numbers and
        // 150 itself still passes.
        run(new PostEditRangeAction(), request(range, FIRST + 150));
        assertEquals("The last number may not be less than the numbers already used.", edit(range, prefix, 100, 149));
        assertNull(edit(range, prefix, 100, 150));
        // While a batch is generating, every edit is refused, even with unchanged bounds.
        state(batch, BatchState.GENERATING);
        assertEquals(GENERATING, edit(range, prefix, 100, 200));
        // Made by the generic create with a current number of 150 and no vouchers, so the
        // used-numbers check rests on the stored current number alone.
        BigInteger currentStoredFirst = Fixtures.create(NR_OT, null, "Range", NR_CURRENT_NUMBER_ATTR + "=150", PREFIX + prefix + "C",
                FIRST + 100, LAST + 200);
        assertEquals("The last number may not be less than the numbers already used.",
                edit(currentStoredFirst, prefix + "C", 100, 149));
        BigInteger noPrefix = numberRange("", 7700000300L, 7700000400L);
        voucher(batch(noPrefix));
        // With vouchers present and an empty prefix, the unchanged bounds must pass, so an empty
        // prefix sent again is not taken as a changed one.
        assertNull(edit(noPrefix, "", 7700000300L, 7700000400L));
    }

    @Test
    public void deleteValidationRefusesARangeInUse() throws Exception {
        BigInteger range = numberRange(uniquePrefix(), 1, 100L);
        assertNull(failure(new DeleteNumberRangeValidation(), request(range)));
        // Being the default range of a generation spec is enough to make the range in use.
        generationSpec(range, 6, 6);
        assertEquals("The number range is in use and cannot be deleted.",
                failure(new DeleteNumberRangeValidation(), request(range)));
    }

    @Test
    public void editFormLocksPrefixAndFirstNumberOnceVouchersExist() throws Exception {
        String prefix = uniquePrefix(), prefixId = NR_PREFIX_ATTR.toString();
        BigInteger range = numberRange(prefix, 1, 100L);
        BigInteger batch = batch(range);
        GenericResponse form = fetch("NumberRangeEditDS", request(range), new GenericResponse());
        assertEquals(prefix, form.getField(prefixId).getSingleValue());
        // A NEW batch without vouchers leaves the prefix editable.
        assertFalse(form.getField(prefixId).isReadOnly());
        state(batch, BatchState.GENERATED);
        form = fetch("NumberRangeEditDS", request(range), new GenericResponse());
        // After the batch is GENERATED the form locks prefix and first number, while the last
        // number stays editable.
        assertTrue(form.getField(prefixId).isReadOnly() && form.getField(NR_FIRST_NUMBER_ATTR.toString()).isReadOnly());
        assertFalse(form.getField(NR_LAST_NUMBER_ATTR.toString()).isReadOnly());
    }

    @Test
    public void postEditTakesANewValueAsTheCurrentNumber() throws Exception {
        BigInteger range = numberRange(uniquePrefix(), 100, 200L);
        // 150 is above the current number, 100, and becomes it; the later 100 is lower and leaves
        // 150 in place.
        run(new PostEditRangeAction(), request(range, FIRST + 150));
        assertEquals(BigInteger.valueOf(150), stored(range, NR_CURRENT_NUMBER_ATTR));
        run(new PostEditRangeAction(), request(range, FIRST + 100));
        assertEquals(BigInteger.valueOf(150), stored(range, NR_CURRENT_NUMBER_ATTR));
    }

    @Test
    public void currentNumberInitializerFailsWithTheFields() {
        GenericRequest request = request(null, FIRST + 5);
        // Without an object key the initializer fails, and its message is the toString of the
        // request's parameter map.
        assertEquals(request.getParameters().toString(), failure(new CurrentNumberInitializer(), request));
    }
}
