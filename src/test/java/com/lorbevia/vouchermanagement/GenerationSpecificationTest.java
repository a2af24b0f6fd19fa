/*
 * Runs the generation-specification validations directly and checks the message each one fails
 * with, where null means the check passed. check sends the default range, the serial length and
 * the secret code length as form fields in one request, optionally on the spec's key. Refusals for
 * a specification in use come from making a batch with batchOf and then moving it to a state with
 * Fixtures.state, so the same spec is checked before and after.
 */
package com.lorbevia.vouchermanagement;

import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.vouchermanagement.api.entities.BatchState;
import com.lorbevia.vouchermanagement.ui.action.validation.CreateGenerationSpecificationValidation;
import com.lorbevia.vouchermanagement.ui.action.validation.DeleteGenerationSpecificationValidation;
import com.lorbevia.vouchermanagement.ui.action.validation.EditGenerationSpecificationValidation;
import com.lorbevia.vouchermanagement.ui.action.validation.PreEditGenerationSpecificationValidation;

import java.math.BigInteger;

import org.junit.Test;

import static com.lorbevia.vouchermanagement.Fixtures.*;
import static com.lorbevia.vouchermanagement.entities.ncdo.NcdoGenerationSpecification.*;
import static org.junit.Assert.*;

/** Generation specifications: the checks on their creation, edit and delete. */
public class GenerationSpecificationTest {
    /**
     * The ranges below start at 123456, six digits, so a serial length of 5 gives this message and
     * 6 passes.
     */
    private static final String TOO_LONG = "The first number has more digits than the serial number length.";
    private static final String IN_USE = "The generation specification is used by generated batches and cannot be changed.";

    /**
     * Takes a raw ActionExecutor so any of the four validations fits; range and secret are Objects
     * so an empty string can be sent as an empty field.
     */
    private static String check(ActionExecutor validation, Object spec, Object range, int serial, Object secret) {
        return failure(validation,
                request(spec, GS_DEFAULT_NUMBER_RANGE_ATTR + "=" + range, GS_SERIAL_LENGTH_ATTR + "=" + serial,
                        GS_SECRET_CODE_LENGTH_ATTR + "=" + secret));
    }

    private static BigInteger batchOf(BigInteger spec) throws Exception {
        // Each call makes a fresh range and voucher spec, so batches of different tests never
        // share them.
        return batch(uniquePrefix(), 10, spec, voucherSpec(), numberRange(uniquePrefix(), 1, 100L));
    }

    @Test
    public void createValidationChecksTheLengths() throws Exception {
        BigInteger range = numberRange(uniquePrefix(), 123456, 200000L);
        ActionExecutor create = new CreateGenerationSpecificationValidation();
        // A secret length of 25 passes and 26 fails, so 25 is the highest accepted; an empty
        // secret counts as below the minimum.
        assertNull(check(create, null, range, 6, 25));
        assertEquals(TOO_LONG, check(create, null, range, 5, 6));
        assertEquals("The serial number length is below the minimum.", check(create, null, "", 3, 6));
        assertEquals("The secret code length is below the minimum.", check(create, null, "", 6, 3));
        assertEquals("The secret code length is below the minimum.", check(create, null, "", 6, ""));
        assertEquals("Secret Code length can not be more than 25 symbols", check(create, null, "", 6, 26));
    }

    @Test
    public void preEditRefusesASpecificationOfAGeneratedBatch() throws Exception {
        BigInteger spec = generationSpec(null, 6, 6);
        BigInteger batch = batchOf(spec);
        assertNull(failure(new PreEditGenerationSpecificationValidation(), request(spec)));
        // A NEW batch does not block editing; only after GENERATED does the same request fail.
        state(batch, BatchState.GENERATED);
        assertEquals(IN_USE, failure(new PreEditGenerationSpecificationValidation(), request(spec)));
    }

    @Test
    public void editValidationRefusesASpecificationInUseAndChecksTheLengths() throws Exception {
        BigInteger range = numberRange(uniquePrefix(), 123456, 200000L);
        BigInteger spec = generationSpec(range, 6, 6);
        BigInteger batch = batchOf(spec);
        ActionExecutor edit = new EditGenerationSpecificationValidation();
        assertNull(check(edit, spec, range, 6, 6));
        assertEquals(TOO_LONG, check(edit, spec, range, 5, 6));
        // GENERATING blocks the edit too, with the same lengths that passed above.
        state(batch, BatchState.GENERATING);
        assertEquals(IN_USE, check(edit, spec, range, 6, 6));
    }

    @Test
    public void deleteValidationRefusesASpecificationOfABatch() throws Exception {
        BigInteger spec = generationSpec(null, 6, 6);
        assertNull(failure(new DeleteGenerationSpecificationValidation(), request(spec)));
        // Any batch using the spec blocks deletion, even one still NEW.
        batchOf(spec);
        assertEquals("The generation specification is used by a batch and cannot be deleted.",
                failure(new DeleteGenerationSpecificationValidation(), request(spec)));
    }
}
