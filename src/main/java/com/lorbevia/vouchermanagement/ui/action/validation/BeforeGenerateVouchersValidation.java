/*
 * Runs before vouchers are generated for a batch and warns when the batch's number range is
 * already used by a batch in a particular state. It loads the batch's number range inside a
 * PCFacade persistence context, then queries VM_VOUCHER_BATCH directly by that range's id. A hit
 * sets a localized message on the response instead of throwing, so this code itself does not stop
 * the generation.
 */
package com.lorbevia.vouchermanagement.ui.action.validation;

import com.lorbevia.ejb.core.NCCoreInternals;
import com.lorbevia.framework.jdbc.JDBCTemplates;
import com.lorbevia.framework.jdbc.JDBCTypeConverters;
import com.lorbevia.framework.jdbc.oracle.JDBCType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.entities.NumberRange;
import com.lorbevia.vouchermanagement.api.entities.VoucherBatch;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.repositories.ncdo.NcdoBatchRepository;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;
import com.lorbevia.vouchermanagement.ui.utils.ActionUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;
import java.util.List;

public class BeforeGenerateVouchersValidation implements ActionExecutor {
    /**
     * The state is a fixed object id embedded in the SQL; rownum <= 1 caps the Oracle result at
     * one row, since only existence matters.
     */
    private static final String GENERATING_VOUCHER_QUERY = "select id from VM_VOUCHER_BATCH where STATE = 9138064934413204167 and NUMBER_RANGE = ? and rownum <= 1";

    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        String batchId = ActionUtils.toObjectId(request.getObjectPK());
        // The range is fetched in its own persistence context, and only its id is used afterwards,
        // outside that context.
        NumberRange nRange = getNumberRange(batchId);

        JDBCTemplates jdbc = NCCoreInternals.jdbcInstance();
        Object[][] params = new Object[][]{
                {JDBCType.NUMBER, nRange.getId()},
        };
        List<BigInteger> objects = jdbc.selectForList(GENERATING_VOUCHER_QUERY, JDBCTypeConverters.NUMBER_CONVERTER, params);

        if (objects != null && !objects.isEmpty()) {
            // The message is returned under "showToUserMessageKey" for the client to display, and
            // process still completes normally.
            response.setResponseParam("showToUserMessageKey", NLSUtils.getLocalizedMessage(ValidationCode.checkNumberRangeInUse));
        }
    }

    private NumberRange getNumberRange(final String batchId) throws Exception {
        return PCFacade.getInstance().doInPersistenceContext(new PCAction<NumberRange, Exception>() {
            @Override
            public NumberRange executeAction() throws Exception {
                NcdoBatchRepository repository = new NcdoBatchRepository();
                VoucherBatch batch = repository.loadBatch(new BigInteger(batchId));
                return batch.getNumberRange();
            }
        });
    }
}
