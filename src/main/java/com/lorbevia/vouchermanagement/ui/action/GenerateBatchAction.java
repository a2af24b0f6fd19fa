/*
 * Starts voucher generation for one batch. Inside a persistence context it loads the batch and
 * checks that it is NEW, is not past its end date, has enough free numbers left in its number
 * range, and that no other batch in that range has the STATE value the query filters on. It then
 * sets the batch to GENERATING. Only after that block returns does it start a
 * VoucherManagementNcJob with the operation code and batch id, so the generation itself runs in
 * the job, not in this request.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTemplates;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.entities.BatchState;
import com.lorbevia.vouchermanagement.api.entities.NumberRange;
import com.lorbevia.vouchermanagement.api.entities.VoucherBatch;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.operations.imple.VoucherManagementNcJob;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;
import com.lorbevia.vouchermanagement.ui.utils.ActionUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenerateBatchAction implements ActionExecutor {
    private static final Logger LOGGER = LoggerFactory.getLogger(GenerateBatchAction.class);

    @Override
    public void process(final GenericRequest request, GenericResponse genericResponse) throws Exception {
        // The code is stored on the request and read back before the job starts, so the job
        // receives generateVouchers.
        request.setRequestParam("operationCode", "generateVouchers");

        final String batchId = ActionUtils.toObjectId(request.getObjectPK());
        PCFacade.getInstance().doInPersistenceContext(new PCAction<Void, Exception>() {
            @Override
            public Void executeAction() throws Exception {
                VoucherBatch batch = new NcdoVoucherBatch(new BigInteger(batchId));
                Date today = new Date();
                Date batchEndDate = batch.getVoucherEndDate();

                // Any state other than NEW is rejected, so a batch already moved to GENERATING by
                // an earlier call is refused.
                if (batch.getState() != BatchState.NEW) {
                    throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkNewBatchState));
                }
                // A batch with no end date skips this check; otherwise an end date earlier than
                // the current moment is rejected.
                if (batchEndDate != null && batchEndDate.before(today)) {
                    throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkBatchNotExpired));
                }
                NumberRange numberRange = batch.getNumberRange();
                BigInteger lastNumber = numberRange.getLastNumber();
                BigInteger currentNumber = numberRange.getCurrentNumber();

                // This fails when the requested numbers would pass lastNumber. With currentNumber
                // 100 and lastNumber 199, a quantity of 100 gives 200 < 200, which is false, so it
                // is allowed; a quantity of 101 gives 200 < 201 and fails. A null lastNumber means
                // no upper limit is checked.
                if (lastNumber != null && lastNumber.add(BigInteger.ONE).compareTo(batch.getQuantity().add(currentNumber)) < 0) {
                    throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkFreeNumbers));
                }

                checkNoGeneratingBatchExists(batch, numberRange);

                batch.setState(BatchState.GENERATING);
                return null;
            }
        });

        final String opCode = (String) request.getRequestParams().get("operationCode");

        LOGGER.info("NC Job will be started");
        LOGGER.info("Operation code:  " + opCode);
        LOGGER.info("Batch Id :  " + batchId);

        VoucherManagementNcJob.startJob(new HashMap() {{
            put("operationCode", opCode);
            put("batchId", batchId);
        }});

    }

    private void checkNoGeneratingBatchExists(VoucherBatch batch, NumberRange range) {
        List<BigInteger> objects = null;
        try {
            // The number range's row is locked first; any failure, such as the five-second wait
            // running out, is logged and rethrown with the same message.
            lockNumberRangeForUpdate(range);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new SFARuntimeException(SfaErrorType.OTHERS, e.getMessage());
        }
        // rownum <= 1 makes this an existence check, and id <> ? leaves out the batch being
        // generated.
        String GENERATING_VOUCHER_QUERY = "select id from VM_VOUCHER_BATCH where STATE = 9138064934413204167 and NUMBER_RANGE = ? and rownum <= 1 and id <> ?";
        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();

        Object[][] params = new Object[][]{{JDBCType.NUMBER, range.getId()},
                {JDBCType.NUMBER, batch.getId()}
        };
        objects = jdbc.selectForList(GENERATING_VOUCHER_QUERY, JDBCTypeConverters.NUMBER_CONVERTER, params);

        if (objects != null && objects.isEmpty() == false) {
            // This message comes from the code's error description directly, not through NLSUtils
            // like the other checks.
            throw new SFARuntimeException(SfaErrorType.OTHERS, ValidationCode.checkNumberRangeIsNotUsed.getErrorDescription());
        }

    }

    private void lockNumberRangeForUpdate(NumberRange range) {
        // Oracle's FOR UPDATE WAIT 5 takes a row lock on the range's nc_objects row, waiting at
        // most five seconds for another holder; the selected ids are discarded.
        String LOCK_NUMBER_RANGE_QUERY = "select object_id from nc_objects where object_id = ? for update wait 5";
        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();

        Object[][] params = new Object[][]{{JDBCType.NUMBER, range.getId()}
        };
        jdbc.selectForList(LOCK_NUMBER_RANGE_QUERY, JDBCTypeConverters.NUMBER_CONVERTER, params);
    }
}
