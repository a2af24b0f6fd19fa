/*
 * Field validator that rejects a voucher batch quantity that is missing, zero or negative by
 * throwing a localized SFARuntimeException. process runs processRequest inside a persistence
 * context. Nothing is written to the response or the fields updater.
 */
package com.lorbevia.vouchermanagement.ui.fieldvalidators;

import com.lorbevia.billingaiprovider.ui.rest.service.util.RequestWrapper;
import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.cihm.app.logic.utils.exception.SfaErrorType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.FieldsUpdater;
import com.lorbevia.platform.ui.plugins.rest.service.actions.UpdateAction;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;

public class PositiveQuantity extends UpdateAction {
    @Override
    protected void process(final GenericRequest genericRequest, GenericResponse genericResponse,
                           final FieldsUpdater fieldsUpdater) {

        PCFacade.getInstance().doInPersistenceContext(new PCAction<Void, RuntimeException>() {
            @Override
            public Void executeAction() throws RuntimeException {
                // The qualified this reaches the outer instance's private method from inside the
                // anonymous action.
                PositiveQuantity.this.processRequest(genericRequest, fieldsUpdater);
                return null;
            }
        });
    }

    private void processRequest(GenericRequest request, FieldsUpdater fieldsUpdater) {

        RequestWrapper requestWrapper = new RequestWrapper(request);
        BigInteger quantity = requestWrapper.getNumberValue(NcdoVoucherBatch.BATCH_QUANTITY_ATTR);
        // signum returns -1, 0 or 1, so a quantity of 0 or -5 fails while 1 passes; a null
        // quantity fails as well.
        if (quantity == null || quantity.signum() <= 0) {
            throw new SFARuntimeException(SfaErrorType.OTHERS, NLSUtils.getLocalizedMessage(ValidationCode.checkBatchQuantity));
        }
    }
}
