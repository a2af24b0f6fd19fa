// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.datasources;

import com.lorbevia.platform.persistence.pk.PrimaryKey;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;

/** Stand-in for the platform's builder of the links that a data source puts on objects. */
public abstract class ReferenceCustomizer {
    /** What the customizer knows of the request it serves. */
    public static class Context {
        private GenericRequest request;

        public void setRequest(GenericRequest request) {
            this.request = request;
        }
    }

    private final Context context = new Context();

    public Context getContext() {
        return context;
    }

    public abstract String customizeUrl(PrimaryKey objectPK);
}
