/*
 * Opens a voucher batch for editing on top of the parent-aware fetch of
 * PlainTableParCtrlFetchPlanDS, then loads the batch inside a persistence context to read its
 * state. When the state is GENERATED, five attributes on the form become read-only. In any other
 * state the response is left as the superclass built it. Anything thrown inside the context is
 * rethrown wrapped in SFARuntimeException.
 */
package com.lorbevia.vouchermanagement.ui.rest.ds.common;

import com.lorbevia.billingaiprovider.ui.rest.service.util.ResponseWrapper;
import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;
import com.lorbevia.vouchermanagement.api.entities.BatchState;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;

public class EditBatchDS extends PlainTableParCtrlFetchPlanDS {

    @Override
    public void fetchData(final GenericRequest request, final GenericResponse response) {
        super.fetchData(request, response);
        try {
            // Entity access happens inside doInPersistenceContext; the action returns null because
            // its result is not used.
            PCFacade.getInstance().doInPersistenceContext(new PCAction<Object, Throwable>() {
                @Override
                public Object executeAction() throws Throwable {
                    // This is read after super.fetchData, which has set the request's PK list back
                    // to the single stored PK.
                    BigInteger batchId = PKBuilderServer.toObjectId(request.getObjectPK());
                    NcdoVoucherBatch batch = new NcdoVoucherBatch(batchId);
                    BatchState state = batch.getState();
                    // a generated batch can no longer change its generation parameters
                    if (BatchState.GENERATED.equals(state)) {
                        ResponseWrapper responseWrapper = new ResponseWrapper(response);
                        responseWrapper.setReadOnly(NcdoVoucherBatch.BATCH_NUMBER_ATTR, true);
                        responseWrapper.setReadOnly(NcdoVoucherBatch.BATCH_QUANTITY_ATTR, true);
                        responseWrapper.setReadOnly(NcdoVoucherBatch.BATCH_GENERATION_SPEC_ATTR, true);
                        responseWrapper.setReadOnly(NcdoVoucherBatch.BATCH_VOUCHER_SPEC_ATTR, true);
                        responseWrapper.setReadOnly(NcdoVoucherBatch.BATCH_SPECIFIC_RANGE_ATTR, true);
                    }
                    return null;
                }
            });
        } catch (Throwable throwable) {
            // Checked exceptions, runtime exceptions and Errors all leave as SFARuntimeException,
            // so callers see one unchecked type.
            throw new SFARuntimeException(throwable);
        }
    }
}
