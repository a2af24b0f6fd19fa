// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.actions;

import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;

import java.math.BigInteger;

/** Stand-in for the platform's field updater: changes the form fields in the response. */
public class FieldsUpdater {
    private final GenericResponse response;

    public FieldsUpdater(GenericResponse response) {
        this.response = response;
    }

    public void setFieldSingleValue(BigInteger attrId, String value) {
        response.getField(attrId.toString()).setSingleValue(value);
    }

    public void setDisabled(BigInteger attrId, boolean disabled) {
        response.getField(attrId.toString()).setReadOnly(disabled);
    }
}
