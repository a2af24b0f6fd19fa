// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.actions;

import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;

/** Stand-in for the platform's base of actions that save a data source's form. */
public abstract class DSAction<Q extends GenericRequest, S extends GenericResponse> implements ActionExecutor<Q, S> {
}
