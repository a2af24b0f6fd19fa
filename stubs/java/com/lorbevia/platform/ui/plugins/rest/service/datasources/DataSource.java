// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.datasources;

import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;

/**
 * Stand-in for the platform's data source life cycle: init sets up the reference customizer for
 * the request, then fetchData fills the response.
 */
public abstract class DataSource<Q extends GenericRequest, S extends GenericResponse> {
    private ReferenceCustomizer referenceCustomizer;

    public void init(Q request) {
        referenceCustomizer = setupReferenceCustomizer(request);
    }

    public ReferenceCustomizer getReferenceCustomizer() {
        return referenceCustomizer;
    }

    protected ReferenceCustomizer setupReferenceCustomizer(Q request) {
        ReferenceCustomizer customizer = new UIReferenceCustomizer();
        customizer.getContext().setRequest(request);
        return customizer;
    }

    public abstract void fetchData(Q request, S response);
}
