/*
 * Shared validation for voucher batch forms, run inside a PCFacade persistence context. isValid
 * looks up the batch from the request's object PK and picks rules by its state. An unsaved or NEW
 * batch gets full checks on specification, number range capacity, serial length, dates and
 * batch-number uniqueness. A GENERATED batch may not change its key fields and then gets date
 * checks, and any other state gets date checks alone. Each rule returns true or throws
 * SFARuntimeException with a localized or fixed message, so callers learn of a failure from the
 * exception, not from the result.
 */
package com.lorbevia.vouchermanagement.ui.action.validation;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKey;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKeyBuilder;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;
import com.lorbevia.vouchermanagement.api.entities.BatchState;
import com.lorbevia.vouchermanagement.api.entities.GenerationSpecification;
import com.lorbevia.vouchermanagement.api.entities.NumberRange;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherSpecification;
import com.lorbevia.vouchermanagement.repositories.ncdo.NcdoGenerationSpecificationRepository;
import com.lorbevia.vouchermanagement.repositories.ncdo.NcdoNumberRangeRepository;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BatchValidation implements ActionExecutor<GenericRequest, GenericResponse> {
    private static final Logger LOGGER = LoggerFactory.getLogger(BatchValidation.class);

    /**
     * Returns true or throws; it never returns false, since every helper it combines does the
     * same.
     */
    protected boolean isValid(final GenericRequest request) throws SFARuntimeException {

         return PCFacade.getInstance().doInPersistenceContext(new PCAction<Boolean, SFARuntimeException>() {
            public Boolean executeAction() throws SFARuntimeException {

                BigInteger batchId = PKBuilderServer.toObjectId(request.getObjectPK());
                // The PK is built from the object id plus the batch object type so that
                // NcdoVoucherBatch can be constructed from it.
                NCPrimaryKey batchPk = new NCPrimaryKeyBuilder().useObjectId(batchId).useObjectTypeId(NcdoVoucherBatch.BATCH_OT).build();

                RequestWrapper requestWrapper = new RequestWrapper(request);

                NcdoVoucherBatch ncdoBatch;
                // An IllegalStateException from the constructor is handled as a batch not yet
                // created: it gets the full checks with no previous batch number, so any existing
                // row with the submitted number is a clash.
                try {
                    ncdoBatch = new NcdoVoucherBatch(batchPk);
                } catch (IllegalStateException e) {
                    return validateCommonProperties(requestWrapper)
                            && isBatchNumberUnique(requestWrapper, null);
                }

                BatchState state = ncdoBatch.getState();
                if (state.equals(BatchState.NEW)) {
                    // For a NEW batch the stored number is passed, so saving it with an unchanged
                    // number does not collide with its own row. Date checks already run inside
                    // validateCommonProperties, so this branch returns before the final date
                    // check.
                    return validateCommonProperties(requestWrapper)
                            && isBatchNumberUnique(requestWrapper, ncdoBatch.getBatchNumber());
                } else if (state.equals(BatchState.GENERATED)) {
                    // A GENERATED batch may not change number, quantity, specifications or range.
                    // The result is not needed because the method throws on a change, and control
                    // then falls through to the date checks.
                    validateGeneratedBatch(requestWrapper);
                }

                // Reached for GENERATED and for every state other than NEW, which get date checks
                // only.
                return validateDateProperties(requestWrapper);
            }
        });
    }

    /**
     * Checks that a batch can be generated as requested: the voucher specification must not be
     * expired, a number range must be found, the range must hold enough free numbers for the
     * quantity, and its first number must fit the serial length of the generation specification.
     */
    private boolean validateCommonProperties(final RequestWrapper requestWrapper) {

        BigInteger quantity = requestWrapper.getNumberValue(NcdoVoucherBatch.BATCH_QUANTITY_ATTR);
        BigInteger numberRangeId = requestWrapper.getReferenceId(NcdoVoucherBatch.BATCH_SPECIFIC_RANGE_ATTR);
        BigInteger genSpecId = requestWrapper.getReferenceId(NcdoVoucherBatch.BATCH_GENERATION_SPEC_ATTR);
        BigInteger vouchSpecId = requestWrapper.getReferenceId(NcdoVoucherBatch.BATCH_VOUCHER_SPEC_ATTR);

        // Date rules run first, so date errors are reported before specification or range errors.
        validateDateProperties(requestWrapper);

        NumberRange numberRange;
        GenerationSpecification generationSpecification;

        try {
            generationSpecification = new NcdoGenerationSpecificationRepository().loadGenerationSpecification(genSpecId);
            if (numberRangeId != null) {
                numberRange = new NcdoNumberRangeRepository().loadNumberRange(numberRangeId);
            } else {
                // With no specific range chosen, the generation specification's default range is
                // used; that range may be null, which is rejected below.
                numberRange = generationSpecification.getDefaultNumberRange();
            }
        } catch (Exception e) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, "Could not load from repository", e);
        }

        NcdoVoucherSpecification voucherSpec = new NcdoVoucherSpecification(vouchSpecId);

        if (voucherSpec.isExpired()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkSaveBatch));
        }

        if (numberRange == null) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkRangeNumbersDefined));
        }

        BigInteger lastNumber = numberRange.getLastNumber();
        // A range that has never issued a number counts from its first number; this writes the
        // first number into the loaded range as its current number.
        if (numberRange.getCurrentNumber() == null) {
            numberRange.setCurrentNumber(numberRange.getFirstNumber());
        }
        // Numbers from current through current+quantity-1 must fit within lastNumber. Example:
        // first 100 and current unset, so current is 100; quantity 50 gives 99+50 = 149, so
        // lastNumber 140 fails and 149 passes. A null lastNumber means no upper bound is checked.
        BigInteger currentNumber = numberRange.getCurrentNumber().subtract(BigInteger.ONE);
        if (lastNumber != null && lastNumber.compareTo(quantity.add(currentNumber)) < 0) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkFreeNumbers));
        }

        BigInteger serialLength = generationSpecification.getSerialLength();
        // Compares the digit count of the first number's decimal form with the serial length:
        // first number 100000 has 6 digits, so a serial length of 5 fails. A null serial length
        // skips the check.
        if (serialLength != null && numberRange.getFirstNumber().toString().length() > serialLength.intValue()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS,
                    NLSUtils.getLocalizedMessage(ValidationCode.checkFirstNumberBiggerMaxLength));
        }

        return true;
    }

    /**
     * Checks the batch's voucher dates against each other, against now and against the activity
     * period in days; absent values skip the rules that need them.
     */
    private boolean validateDateProperties(RequestWrapper requestWrapper) {

        BigInteger activityPeriod = requestWrapper.getNumberValue(NcdoVoucherBatch.BATCH_ACTIVITY_PERIOD_ATTR);
        Date startDate = requestWrapper.getDateValue(NcdoVoucherBatch.BATCH_VOUCHER_START_DATE_ATTR);
        Date endDate = requestWrapper.getDateValue(NcdoVoucherBatch.BATCH_VOUCHER_END_DATE_ATTR);

        // Zero is allowed; only a negative period is rejected.
        if (activityPeriod != null && activityPeriod.compareTo(BigInteger.ZERO) < 0) {
            throw new SFARuntimeException(SfaErrorType.OTHERS,
                    NLSUtils.getLocalizedMessage(ValidationCode.checkVoucherActivityPeriodNegative));
        }

        Date today = new Date();
        // An end date earlier than now is rejected before the start date is looked at; when a
        // start date is given, the end must also not precede it.
        if (endDate != null) {
            if (endDate.before(today)) {
                throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkVoucherEndDate));
            }
            if (startDate != null) {
                if (endDate.before(startDate)) {
                    throw new SFARuntimeException(SfaErrorType.OTHERS, "Start date must be before end date.");
                }
            } else {
                if (endDate.before(today)) {
                    throw new SFARuntimeException(SfaErrorType.OTHERS, "End date can't be before current date");
                }
            }
        }

        // The window from the start date, or from now when no start is given, to the end date must
        // last at least the activity period. Example: a start 10 days before the end with period
        // 14 gives 10 < 14 and fails, while period 10 passes.
        if ((activityPeriod != null) && (endDate != null)) {
            if (startDate != null) {
                // Days.daysBetween counts whole days only, so a partial day at the end does not
                // count toward the period.
                if (Days.daysBetween(new DateTime(startDate), new DateTime(endDate)).getDays() < activityPeriod.intValue()) {
                    throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkVoucherActivityPeriod));
                }
            } else {
                if (Days.daysBetween(new DateTime(), new DateTime(endDate)).getDays() < activityPeriod.intValue()) {
                    throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkVoucherActivityPeriod));
                }
            }
        }

        return true;
    }

    /**
     * Any of the five listed fields marked changed in the request's share model fails the check
     * with the same localized message.
     */
    private boolean validateGeneratedBatch(final RequestWrapper requestWrapper) {
        if (requestWrapper.getShareModel(NcdoVoucherBatch.BATCH_NUMBER_ATTR).isChanged()
                || requestWrapper.getShareModel(NcdoVoucherBatch.BATCH_QUANTITY_ATTR).isChanged()
                || requestWrapper.getShareModel(NcdoVoucherBatch.BATCH_GENERATION_SPEC_ATTR).isChanged()
                || requestWrapper.getShareModel(NcdoVoucherBatch.BATCH_VOUCHER_SPEC_ATTR).isChanged()
                || requestWrapper.getShareModel(NcdoVoucherBatch.BATCH_SPECIFIC_RANGE_ATTR).isChanged()) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkNewBatchState));
        }

        return true;
    }

    /**
     * Finds every batch row with the submitted number by a direct SQL query against
     * VM_VOUCHER_BATCH, outside the repository classes.
     */
    private boolean isBatchNumberUnique(final RequestWrapper requestWrapper, String oldBatchNumber) {
        String newBatchNumber = requestWrapper.getStringValue(NcdoVoucherBatch.BATCH_NUMBER_ATTR);
        String selectByNumberQuery = "select id from VM_VOUCHER_BATCH where BATCH_NUMBER = ?";
        Object[][] paramNumber = new Object[][]{{JDBCType.STRING, newBatchNumber}};
        List<BigInteger> batchList = NCCoreInternals.jdbcInstance().selectForList(selectByNumberQuery, JDBCTypeConverters.NUMBER_CONVERTER, paramNumber);
        // A match is allowed only when the submitted number equals oldBatchNumber, meaning the
        // batch keeps its own number. With oldBatchNumber null, as for a batch not yet created,
        // any match fails: a number already stored and submitted again for a new batch throws
        // checkBatchNumber.
        if (!batchList.isEmpty() && !newBatchNumber.equals(oldBatchNumber)) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkBatchNumber));
        }

        return true;
    }
}
