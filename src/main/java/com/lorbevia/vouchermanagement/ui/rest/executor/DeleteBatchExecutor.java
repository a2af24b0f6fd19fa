/*
 * Deletes one voucher batch named by the request's object PK. Inside a PCFacade persistence
 * context it turns the PK into an object id, builds a key with the batch object type, loads the
 * object through the current context and deletes it. Any failure is logged at debug level and
 * rethrown as SFARuntimeException with the cause attached.
 */
package com.lorbevia.vouchermanagement.ui.rest.executor;

import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKey;
import com.lorbevia.platform.core.ncdo.model.key.NCPrimaryKeyBuilder;
import com.lorbevia.platform.core.ncdo.persistence.PersistenceContext;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucherBatch;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteBatchExecutor implements ActionExecutor<GenericRequest, GenericResponse> {

    private static final Logger LOGGER = LoggerFactory.getLogger(DeleteBatchExecutor.class);
    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        try {
            PCFacade.getInstance().doInPersistenceContext(new PCAction<Object, Throwable>() {
                @Override
                public Object executeAction() throws Throwable {
                    String objectPK = request.getObjectPK();
                    BigInteger batchId = PKBuilderServer.toObjectId(objectPK);
                    LOGGER.trace("Attempting to delete Batch with ID " + batchId);
                    // Only the id is taken from the request PK, and the object type is always set
                    // to the batch type. DeleteObjectExecutor instead converts the whole PK.
                    NCPrimaryKey pk = new NCPrimaryKeyBuilder()
                            .useObjectId(batchId)
                            .useObjectTypeId(NcdoVoucherBatch.BATCH_OT)
                            .build();

                    PersistenceContext<MutableNCDataObject> context =
                            PCFacade.getInstance().getCurrentContext();
                    // The object is loaded first because deleteObject is given the loaded data
                    // object rather than a key.
                    context.deleteObject(context.getObjectById(pk));
                    return null;
                }
            });
        } catch (Throwable throwable) {
            // The failure is logged only at debug level, but the wrapped exception still carries
            // the cause to the caller.
            LOGGER.debug("Failed to delete Batch", throwable);
            throw new SFARuntimeException(throwable);
        }
    }
}
