/*
 * Action that never runs an operation: process always throws an SFARuntimeException of type OTHERS
 * whose message is the text of the request's parameters, so the submitted values come back as the
 * error.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;

public class CurrentNumberInitializer implements ActionExecutor {


    @Override
    public void process(GenericRequest genericRequest, GenericResponse response) throws Exception {
        throw new SFARuntimeException(SfaErrorType.OTHERS,
                genericRequest.getParameters().toString());
    }
}
