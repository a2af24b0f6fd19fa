/*
 * Runs one voucher operation over every object selected in the request, following the same steps
 * as the single-object process it overrides. It builds and validates parameters through the
 * subclass hooks, attaches the ids, calls OperationsEngine, and then either raises the mapped
 * error or sets an optional success message. The only difference is that the ids go in as a list
 * under getObjectIdKey() instead of as a single string.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.entities.operation.StatusResult;
import com.lorbevia.vouchermanagement.api.operations.OperationResult;
import com.lorbevia.vouchermanagement.api.operations.OperationsEngine;
import com.lorbevia.vouchermanagement.api.operations.StatusResponse;
import com.lorbevia.vouchermanagement.common.module.InjectorFacade;
import com.lorbevia.vouchermanagement.ui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class AbstractBulkOperationAction extends AbstractSingleObjectAction {

    @Override
    public void process(GenericRequest genericRequest, GenericResponse response) throws Exception {
        // Guava's transform returns a lazy view that calls toObjectId on each read; copying it
        // into an ArrayList below gives the engine a concrete list of converted ids, with each PK
        // converted once.
        Collection<String> objectPks = Collections2.transform(genericRequest.getObjectPKs(), new Function<String, String>() {
            @Nullable
            @Override
            public String apply(@Nullable final String input) {
                return ActionUtils.toObjectId(input);
            }
        });
        OperationsEngine operationsEngine = InjectorFacade.getInstance(OperationsEngine.class);

        Map<String, Object> operationParameters = validateParameters(getOperationParameters(genericRequest));
        // This is put after validation, so the id list replaces any value a subclass left under
        // the same key.
        operationParameters.put(getObjectIdKey(), new ArrayList<>(objectPks));

        String operationDescription = getOperationDescription(genericRequest);
        if (operationDescription != null) {
            operationParameters.put("operationDescription", operationDescription);
        }

        String operationCode = String.valueOf(operationParameters.get("operationCode"));
        OperationResult operationResult = operationsEngine.execute(operationCode, operationParameters);
        StatusResponse result = operationResult.getResult();
        StatusResult statusResult = result.getStatusResult();

        if (statusResult == StatusResult.ERROR || statusResult == StatusResult.UNKNOWN) {
            handleErrors(result);
        } else {
            String additionalMessage = getAdditionalMessage(genericRequest);

            if(additionalMessage!=null){
                response.setMessage(additionalMessage);
            }
        }
    }
}
