// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.transport.request;

import com.lorbevia.platform.ui.plugins.rest.service.transport.ShareModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's request: the selected object keys, the request parameters, the form
 * fields by attribute id and the object name typed in the form.
 */
public class GenericRequest {
    private List<String> objectPKs = new ArrayList<String>();
    private final Map<String, Object> requestParams = new LinkedHashMap<String, Object>();
    private final Map<String, ShareModel> parameters = new LinkedHashMap<String, ShareModel>();
    private String objectName;

    public String getObjectPK() {
        return objectPKs.isEmpty() ? null : objectPKs.get(0);
    }

    public List<String> getObjectPKs() {
        return objectPKs;
    }

    public void setObjectPKs(List<String> objectPKs) {
        this.objectPKs = objectPKs;
    }

    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @SuppressWarnings("unchecked")
    public <T> T getRequestParam(String name) {
        return (T) requestParams.get(name);
    }

    public String getRequestParamAsString(String name) {
        Object value = requestParams.get(name);
        return value == null ? null : value.toString();
    }

    public void setRequestParam(String name, Object value) {
        requestParams.put(name, value);
    }

    /** The form fields, keyed by attribute id. */
    public Map<String, ShareModel> getParameters() {
        return parameters;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
