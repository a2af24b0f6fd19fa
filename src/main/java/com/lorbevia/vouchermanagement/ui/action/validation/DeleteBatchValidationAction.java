/*
 * Checks, before a batch is deleted, that its state allows deletion, by delegating to the
 * operations engine rather than querying directly. process builds a list of validation codes
 * holding one code and runs the "batchValidation" operation with the batch id and that list. It
 * throws a localized error when the operation's status is ERROR.
 */
package com.lorbevia.vouchermanagement.ui.action.validation;

import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.entities.operation.StatusResult;
import com.lorbevia.vouchermanagement.api.operations.OperationResult;
import com.lorbevia.vouchermanagement.api.operations.OperationsEngine;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.common.module.InjectorFacade;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;
import com.lorbevia.vouchermanagement.ui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeleteBatchValidationAction implements ActionExecutor{

    @Override
    public void process(GenericRequest request, GenericResponse genericResponse) throws Exception {
        // The object key is converted to an id string and passed to the engine as a string.
        final String batchId = ActionUtils.toObjectId(request.getObjectPK());
        // The anonymous subclass with an instance initializer only fills the list at construction;
        // it holds the single delete-state code.
        final List<ValidationCode> codes = new ArrayList<ValidationCode>() {
            {
                add(ValidationCode.checkBatchStateForDelete);
            }
        };
        OperationsEngine operationsEngine = InjectorFacade.getInstance(OperationsEngine.class);
        // The map repeats the operation code alongside the batch id and the list of checks to run.
        OperationResult opRes = operationsEngine.execute("batchValidation", new HashMap<String, Object>() {
            {
                put("operationCode", "batchValidation");
                put("batchId", batchId);
                put("validationCodes", codes);
            }
        });
        // Only an ERROR status blocks the delete; any other status lets it proceed, and the
        // message shown is the one for the single code requested.
        if (opRes.getResult().getStatusResult() == StatusResult.ERROR) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkBatchStateForDelete));
        }
    }
}
