// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp.dashboard.widgets.rest.transport;

import java.math.BigInteger;
import java.util.Map;

/** Stand-in for the platform's presenter context: the object shown and the request parameters. */
public class MetaFieldHelperContext {
    private final BigInteger objectId;
    private final Map<String, Object> requestParams;

    public MetaFieldHelperContext(BigInteger objectId, Map<String, Object> requestParams) {
        this.objectId = objectId;
        this.requestParams = requestParams;
    }

    public BigInteger getObjectId() {
        return objectId;
    }

    public Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
