// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.transport.response;

import com.lorbevia.platform.ui.plugins.rest.service.transport.ShareModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's response: a message for the user, response parameters, the form's
 * object name and fields by attribute id.
 */
public class GenericResponse {
    private String message;
    private String objectName;
    private final Map<String, Object> responseParams = new LinkedHashMap<String, Object>();
    private final Map<String, ShareModel> fields = new LinkedHashMap<String, ShareModel>();

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, Object> getResponseParams() {
        return responseParams;
    }

    public void setResponseParam(String name, Object value) {
        responseParams.put(name, value);
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public Map<String, ShareModel> getFields() {
        return fields;
    }

    /** The field of an attribute, added when missing. */
    public ShareModel getField(String attrId) {
        ShareModel field = fields.get(attrId);
        if (field == null) {
            field = new ShareModel();
            fields.put(attrId, field);
        }
        return field;
    }
}
