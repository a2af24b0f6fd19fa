/*
 * Reports a voucher batch's state and a configured message without rejecting the action on the
 * state. Inside a PCFacade persistence context it reads the batch's state by PK and stores its
 * string form in the response as "batchState". It then sets the response message to the localized
 * text of the ValidationCode named by the request parameter "validationCode". Any throwable raised
 * inside, including the SFARuntimeException thrown there, reaches the caller wrapped in a new
 * SFARuntimeException.
 */
package com.lorbevia.vouchermanagement.ui.action.validation;

import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;
import com.lorbevia.vouchermanagement.api.entities.BatchState;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;

public class ValidateBatchStateAction implements ActionExecutor<GenericRequest, GenericResponse> {
    @Override
    public void process(final GenericRequest request, final GenericResponse response) throws Exception {
        try {
            PCFacade.getInstance().doInPersistenceContext(new PCAction<Object, Throwable>() {
                @Override
                public Object executeAction() throws Throwable {
                    // PKBuilderServer turns the object PK into a BigInteger id directly, without
                    // going through a string.
                    BigInteger batchId = PKBuilderServer.toObjectId(request.getObjectPK());
                    BatchState state = new NcdoVoucherBatch(batchId).getState();
                    // Set before the validation code is resolved, so the state is already in the
                    // response even if resolving the code then fails.
                    response.setResponseParam("batchState", state.toString());
                    // String.valueOf turns the request parameter into text before the name lookup,
                    // so a missing parameter is looked up as the text "null".
                    ValidationCode validationCode = ValidationCode.valueOf(String.valueOf((Object) request.getRequestParam("validationCode")));
                    if (validationCode == null) {
                        throw new SFARuntimeException(SfaErrorType.OTHERS, "ValidationCode is invalid. Check action configuration");
                    }
                    // The message comes from the action's configuration, not from the batch state.
                    response.setMessage(NLSUtils.getLocalizedMessage(validationCode));
                    return null;
                }
            });

        } catch (Throwable throwable) {
            throw new SFARuntimeException(throwable);
        }
    }
}
