// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.actions;

import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;

/** Stand-in for the platform's button handler: the platform calls process for each request. */
public interface ActionExecutor<Q extends GenericRequest, S extends GenericResponse> {
    void process(Q request, S response) throws Exception;
}
