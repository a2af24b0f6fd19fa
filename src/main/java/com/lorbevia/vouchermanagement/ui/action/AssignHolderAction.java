/*
 * Assigns a holder to one voucher, sending the voucher id as voucherId together with the customer
 * picked in the holder reference field.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.cihm.app.logic.utils.Converters;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class AssignHolderAction extends AbstractSingleObjectAction {
    @Override
    protected Map<String, Object> getOperationParameters(GenericRequest request) {
        Map<String, Object> requestParams = new HashMap<>();
        RequestWrapper requestWrapper = new RequestWrapper(request);
        // The reference value is a PK string; Converters reduces it to the numeric object id,
        // which is sent as text under customerId.
        String customerPK = requestWrapper.getReferenceValue(NcdoVoucher.VOUCHER_HOLDER_ATTR_ID);
        final BigInteger customerId = Converters.getObjectIdFromPKString(customerPK);
        requestParams.put("operationCode", "assignHolder");
        requestParams.put("customerId", customerId.toString());
        return requestParams;
    }

    @Override
    protected String getObjectIdKey() {
        return "voucherId";
    }
}
