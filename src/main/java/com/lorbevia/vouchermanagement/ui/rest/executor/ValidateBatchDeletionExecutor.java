/*
 * Reports the current state of a voucher batch before deletion and deletes nothing. Inside a
 * PCFacade persistence context it loads the batch by a key built from the request id and the batch
 * object type, and reads its state attribute as a list value id. It turns that id into the list
 * value's name and puts the name in the batchState response parameter, together with a localized
 * check message. Failures are logged as errors and rethrown as SFARuntimeException.
 */
package com.lorbevia.vouchermanagement.ui.rest.executor;

import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKey;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKeyBuilder;
import com.lorbevia.platform.core.ncdo.persistence.PersistenceContext;
import com.lorbevia.platform.toolset.NCObjectTool;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;
import com.lorbevia.vouchermanagement.api.validators.ValidationCode;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.ui.i18n.NLSUtils;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidateBatchDeletionExecutor implements ActionExecutor<GenericRequest, GenericResponse> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ValidateBatchDeletionExecutor.class);
    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        try {
            PCFacade.getInstance().doInPersistenceContext(new PCAction<Object, Throwable>() {
                @Override
                public Object executeAction() throws Throwable {
                    String objectPK = request.getObjectPK();
                    BigInteger batchId = PKBuilderServer.toObjectId(objectPK);
                    NCPrimaryKey pk = new NCPrimaryKeyBuilder()
                            .useObjectId(batchId)
                            .useObjectTypeId(NcdoVoucherBatch.BATCH_OT)
                            .build();

                    PersistenceContext<MutableNCDataObject> context =
                            PCFacade.getInstance().getCurrentContext();

                    MutableNCDataObject batch = context.getObjectById(pk);
                    // The state value is converted to its string form and parsed back below as a
                    // BigInteger list value id. If getValue returns null, toString throws, and the
                    // request ends in the catch block as an SFARuntimeException.
                    String batchStateId = batch.getValue(NcdoVoucherBatch.BATCH_STATE_ATTR).toString();

                    // NCObjectTool maps the list value id to its display name. That name is both
                    // traced and returned to the caller.
                    String stateName = NCObjectTool.getListValue(new BigInteger(batchStateId));
                    LOGGER.trace("Batch " + batchId + " has state " + stateName );
                    response.setResponseParam("batchState", stateName);
                    // The message is the localized text for checkBatchStateForDelete whatever the
                    // state is. Only the batchState parameter differs from one batch to another.
                    response.setMessage(NLSUtils.getLocalizedMessage(ValidationCode.checkBatchStateForDelete));
                    return null;
                }
            });
        } catch (Throwable throwable) {
            LOGGER.error("Can't validate Batch status", throwable);
            throw new SFARuntimeException(throwable);
        }
    }
}
