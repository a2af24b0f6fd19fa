// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.billingaiprovider.ui.rest.service.util;

import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;

import java.math.BigInteger;

/** Stand-in for the platform's typed writer of a response's form fields. */
public class ResponseWrapper {
    private final GenericResponse response;

    public ResponseWrapper(GenericResponse response) {
        this.response = response;
    }

    public void setObjectName(String name) {
        response.setObjectName(name);
    }

    public void setString(BigInteger attrId, String value) {
        response.getField(attrId.toString()).setSingleValue(value);
    }

    public void setReadOnly(BigInteger attrId, boolean readOnly) {
        response.getField(attrId.toString()).setReadOnly(readOnly);
    }
}
