// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.actions;

import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;

/** Stand-in for the platform's field update handler, called when a form field changes. */
public abstract class UpdateAction implements ActionExecutor<GenericRequest, GenericResponse> {

    @Override
    public void process(GenericRequest request, GenericResponse response) throws Exception {
        process(request, response, new FieldsUpdater(response));
    }

    protected abstract void process(GenericRequest request, GenericResponse response, FieldsUpdater fieldsUpdater);
}
