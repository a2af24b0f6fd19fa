/*
 * Validation action that checks a voucher batch's submitted parameters by running the shared
 * BatchValidation rules.
 */
package com.lorbevia.vouchermanagement.ui.action.validation;

import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;

public class BatchParametersValidationAction extends BatchValidation {
    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        // The boolean is ignored because every rule either returns true or throws; a failure
        // reaches the caller as SFARuntimeException and the response is left untouched.
        this.isValid(request);
    }
}
