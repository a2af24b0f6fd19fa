/*
 * Deletes any business object named by the request's object PK, with no type check of its own.
 * Inside a PCFacade persistence context it turns the PK string into a PrimaryKey, loads the object
 * from the current context and deletes it. Every Throwable from that work is rethrown as
 * SFARuntimeException.
 */
package com.lorbevia.vouchermanagement.ui.rest.executor;

import com.lorbevia.cihm.app.logic.utils.exception.SFARuntimeException;
import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.core.ncdo.persistence.PersistenceContext;
import com.lorbevia.platform.persistence.pk.PrimaryKey;
import com.lorbevia.platform.ui.plugins.rest.service.actions.ActionExecutor;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;
import com.lorbevia.vouchermanagement.utils.ncdo.PCAction;
import com.lorbevia.vouchermanagement.utils.ncdo.PCFacade;

/**
 * Deletes business objects using simple rules.
 *
 */
public class DeleteObjectExecutor implements ActionExecutor<GenericRequest, GenericResponse> {

    @Override
    public void process(final GenericRequest request, GenericResponse genericResponse) throws Exception {

        try {
            PCFacade.getInstance().doInPersistenceContext(new PCAction<Object, Throwable>() {
                @Override
                public Object executeAction() throws Throwable {
                	// The whole PK is converted with toObjectPK rather than only its id, so the
                	// object type comes from the request and is not fixed in code as it is in the
                	// batch executors.
                	PrimaryKey primaryKey = PKBuilderServer.toObjectPK(request.getObjectPK());
                    PersistenceContext<MutableNCDataObject> currentContext = PCFacade.getInstance().getCurrentContext();
                    currentContext.deleteObject(currentContext.getObjectById(primaryKey));
                    return null;
                }
            });
        } catch (Throwable throwable) {
            throw new SFARuntimeException(throwable);
        }

    }
}
