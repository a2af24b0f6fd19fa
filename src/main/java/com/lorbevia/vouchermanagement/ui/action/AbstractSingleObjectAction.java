/*
 * Base for UI actions that run one voucher operation against one selected object. process turns
 * the request PK into an object id, asks the subclass for parameters, checks that they carry an
 * operationCode, adds the id and an optional description, and hands them to OperationsEngine.
 * handleErrors turns an ERROR or UNKNOWN status into an exception; any other status counts as
 * success and may set a message on the response. Subclasses supply getOperationParameters and
 * getObjectIdKey and may override the description, message and error hooks.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.ejb.attribute.FakeAttrConst;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.entities.operation.StatusResult;
import com.lorbevia.vouchermanagement.api.operations.OperationResult;
import com.lorbevia.vouchermanagement.api.operations.OperationsEngine;
import com.lorbevia.vouchermanagement.api.operations.StatusResponse;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.common.module.InjectorFacade;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;
import com.lorbevia.vouchermanagement.ui.utils.ActionUtils;

import java.util.Map;

public abstract class AbstractSingleObjectAction implements ActionExecutor {
    @Override
    public void process(GenericRequest genericRequest, GenericResponse response) throws Exception {
        String objectId = ActionUtils.toObjectId(genericRequest.getObjectPK());

        OperationsEngine operationsEngine = InjectorFacade.getInstance(OperationsEngine.class);

        Map<String, Object> operationParameters = validateParameters(getOperationParameters(genericRequest));
        // This is added after validation, so the id replaces any value the subclass put under the
        // same key.
        operationParameters.put(getObjectIdKey(), objectId);

        String operationDescription = getOperationDescription(genericRequest);
        if (operationDescription != null) {
            operationParameters.put("operationDescription", operationDescription);
        }

        // validateParameters has already rejected a null code, so String.valueOf yields the code's
        // own text rather than the string "null".
        String operationCode = String.valueOf(operationParameters.get("operationCode"));
        OperationResult operationResult = operationsEngine.execute(operationCode, operationParameters);
        StatusResponse statusResponse = operationResult.getResult();
        StatusResult statusResult = statusResponse.getStatusResult();

        if (statusResult == StatusResult.ERROR || statusResult == StatusResult.UNKNOWN) {
            handleErrors(statusResponse);
        } else {
            String additionalMessage = getAdditionalMessage(genericRequest);

            if (additionalMessage != null) {
                response.setMessage(additionalMessage);
            }
        }
    }

    /**
     * It only checks that operationCode is present and returns the same map, which process then
     * adds to, so subclasses must return a mutable map.
     */
    protected Map<String, Object> validateParameters(Map<String, Object> operationParameters) {
        if (operationParameters.get("operationCode") == null) {
            throw new SFARuntimeException("Mandatory parameter operationCode is null");
        }
        return operationParameters;
    }

    protected void handleErrors(StatusResponse result) {
        String errorDescription = null;
        // A known error code gives a localized message, and an unknown one falls back to the
        // engine's own description. Either way the method throws, so process never returns
        // normally on ERROR or UNKNOWN.
        ValidationCode code = ValidationCode.getByErrorCode(result.getErrorCode());
        if (code == null) {
            errorDescription = result.getErrorDescription();
        } else {
            errorDescription = NLSUtils.getLocalizedMessage(code);
        }
        throw new SFARuntimeException(SfaErrorType.OTHERS, errorDescription);
    }

    protected abstract String getObjectIdKey();

    protected abstract Map<String, Object> getOperationParameters(GenericRequest request);

    protected String getOperationDescription(GenericRequest genericRequest) {
        String operationDescription = genericRequest.getRequestParamAsString("operationDescription");
        // Falls back to the parameter keyed by the decimal text of the description attribute id,
        // and returns null if neither is set.
        if (operationDescription == null) {
            operationDescription = genericRequest.getRequestParamAsString(String.valueOf(FakeAttrConst.ATTR_ID_DESCRIPTION));
        }
        return operationDescription;
    }

    protected String getAdditionalMessage(GenericRequest genericRequest) {
        return null;
    }
}
