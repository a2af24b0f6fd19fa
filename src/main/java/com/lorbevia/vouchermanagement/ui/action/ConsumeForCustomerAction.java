/*
 * Consumes a voucher for the selected customer: the object id is sent as customerId, while the
 * voucher itself is named by the serial number and secret code typed into the form. The parameters
 * also carry the optional billing account, a reward registration flag and the active user id. The
 * secret is encrypted before it is put into the map.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.ejb.core.users.UserFacade;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.vouchermanagement.api.generators.CryptoManager;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.common.module.InjectorFacade;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConsumeForCustomerAction extends AbstractSingleObjectAction {
    private static final Logger LOGGER = Logger.getLogger(ConsumeForCustomerAction.class);

    @Override
    protected Map<String, Object> getOperationParameters(GenericRequest request) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("operationCode", "consumeVoucher");

        RequestWrapper requestWrapper = new RequestWrapper(request);
        String serialNumber = requestWrapper.getStringValue(NcdoVoucher.VOUCHER_SERIAL_ATTR_ID);
        String secretCode = requestWrapper.getStringValue(NcdoVoucher.VOUCHER_SECRET_ATTR_ID);
        final BigInteger billingAccId = requestWrapper.getReferenceId(NcdoVoucher.VOUCHER_BILLING_ACC_ID);

        // The request is rejected only when both fields are empty; either one alone is accepted
        // here.
        if (serialNumber == null && secretCode == null) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkSerialAndSecretNotMissed));
        }

        CryptoManager cryptoManager = InjectorFacade.getInstance(CryptoManager.class);
        // CryptoManager's encrypted form replaces the typed secret before it goes into the
        // parameters.
        secretCode = cryptoManager.encrypt(secretCode);

        // A missing billing account is sent as a null value rather than left out of the map.
        requestParams.put("billingAccount", billingAccId == null ? null : billingAccId.toString());
        requestParams.put("voucherSerial", serialNumber);
        requestParams.put("secretCode", secretCode);
        requestParams.put("needRewardRegistration", true);
        try {
            final String userId = UserFacade.getInstance().getActiveUserID().toString();
            requestParams.put("userId", userId);
        } catch (RemoteException e) {
            LOGGER.error("Can not load an user ID", e);
            throw new SFARuntimeException(SfaErrorType.INTERNAL_ERROR, "Can not load an user ID", e);
        }

        return requestParams;
    }

    @Override
    protected String getObjectIdKey() {
        return "customerId";
    }
}
