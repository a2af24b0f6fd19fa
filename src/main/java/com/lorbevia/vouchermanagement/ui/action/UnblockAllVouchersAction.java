/*
 * Single-object action that unblocks every voucher of one batch: the selected object's id is
 * passed under "batchId" with the operation code "unblockAllVouchers".
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;

import java.util.HashMap;
import java.util.Map;

public class UnblockAllVouchersAction extends AbstractSingleObjectAction {
    @Override
    protected Map<String, Object> getOperationParameters(GenericRequest request) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("operationCode", "unblockAllVouchers");
        return map;
    }

    @Override
    protected String getObjectIdKey() {
        return "batchId";
    }

    /**
     * Fixed text, because unlike the per-voucher unblock there is no count of selected objects to
     * report.
     */
    @Override
    protected String getAdditionalMessage(GenericRequest request){
        return "Operation completed";
    }
}
