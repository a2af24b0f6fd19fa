/*
 * Action executor typed for GenericRequest and GenericResponse whose process only builds a
 * RequestWrapper around the request and writes nothing to the response. The class also exposes the
 * public BigInteger constant AUTHORIZATION_MODE_ATTR.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;

import java.math.BigInteger;

public class UpdateVoucherAuthorizationFieldAction implements ActionExecutor<GenericRequest, GenericResponse> {

    public static final BigInteger AUTHORIZATION_MODE_ATTR = BigInteger.valueOf(9137892255313160148L);

    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        new RequestWrapper(request);
    }
}
