// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.actions;

import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.core.ncdo.persistence.PersistenceContext;
import com.lorbevia.platform.persistence.dataobject.DataObject;
import com.lorbevia.platform.ui.plugins.rest.service.transport.ShareModel;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the platform's generic create: a new object of the request's objectTypeId under
 * its parentId, named by the form, with every form field stored. doCreate is the hook subclasses
 * extend; the object id is answered as the response parameter objectId.
 */
public class CreateAction<Q extends GenericRequest, S extends GenericResponse> implements ActionExecutor<Q, S> {

    @Override
    public void process(Q request, S response) throws Exception {
        PersistenceContext<MutableNCDataObject> context = PersistenceContext.join();
        boolean success = false;
        try {
            MutableNCDataObject object = context.createObject(new BigInteger(request.getRequestParamAsString("objectTypeId")));
            String parentId = request.getRequestParamAsString("parentId");
            object.setParentId(parentId == null ? null : new BigInteger(parentId));
            object.setName(request.getObjectName());
            for (Map.Entry<String, ShareModel> field : request.getParameters().entrySet()) {
                BigInteger attrId = new BigInteger(field.getKey());
                object.setValue(attrId, MutableNCDataObject.parse(attrId, field.getValue().getSingleValue()));
            }
            doCreate(request, response, new ArrayList<DataObject>(Collections.singletonList(object)));
            response.setResponseParam("objectId", object.getObjectId());
            success = true;
        } finally {
            context.leave(success);
        }
    }

    /** Writes the new objects. */
    protected void doCreate(Q request, S response, Collection<DataObject> targets) {
        PersistenceContext.current().flush();
    }
}
