/*
 * Blocks all vouchers of one batch: the selected object's id is sent as batchId with the
 * blockAllVouchers code. Because getAdditionalMessage returns non-null text, every successful run
 * sets "Operation completed" on the response.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;

import java.util.HashMap;
import java.util.Map;

public class BlockAllVouchersAction extends AbstractSingleObjectAction {
    @Override
    protected Map<String, Object> getOperationParameters(GenericRequest request) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("operationCode", "blockAllVouchers");
        return requestParams;
    }

    @Override
    protected String getObjectIdKey() {
        return "batchId";
    }

    @Override
    protected String getAdditionalMessage(GenericRequest genericRequest) {
        return "Operation completed";
    }
}
