/*
 * Activates a single voucher batch: the selected object's id is sent as batchId with the fixed
 * activateBatch operation code, and no extra parameters or success message are added.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;

import java.util.HashMap;
import java.util.Map;

public class ActivateBatchAction extends AbstractSingleObjectAction {
    @Override
    protected Map<String, Object> getOperationParameters(GenericRequest request) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("operationCode", "activateBatch");
        return requestParams;
    }

    @Override
    protected String getObjectIdKey() {
        return "batchId";
    }
}
