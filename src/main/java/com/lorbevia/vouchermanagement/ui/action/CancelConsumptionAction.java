/*
 * Cancels the consumption of one voucher, sending its id as voucherId and a refundPayment flag
 * read from the refund list field of the form.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoPaymentVoucher;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class CancelConsumptionAction extends AbstractSingleObjectAction {
    @Override
    protected Map<String, Object> getOperationParameters(GenericRequest request) {
        RequestWrapper requestWrapper = new RequestWrapper(request);
        final BigInteger listValueId = requestWrapper.getListValueId(NcdoPaymentVoucher.VOUCHER_ID_PAYMENT_REFUND);

        boolean returnPayment = false;
        // Only the YES list value sets the flag; a null or any other value leaves refundPayment
        // false, so the engine always gets a Boolean.
        if (NcdoPaymentVoucher.VOUCHER_ID_PAYMENT_REFUND_YES.equals(listValueId)) {
            returnPayment = true;
        }

        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("refundPayment", returnPayment);
        requestParams.put("operationCode", "cancelConsumption");

        return requestParams;
    }

    @Override
    protected String getObjectIdKey() {
        return "voucherId";
    }
}
