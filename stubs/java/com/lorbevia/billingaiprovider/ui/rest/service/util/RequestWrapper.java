// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.billingaiprovider.ui.rest.service.util;

import com.lorbevia.cihm.app.logic.utils.Converters;
import com.lorbevia.platform.ui.plugins.rest.service.transport.ShareModel;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Stand-in for the platform's typed reader of a request's form fields. Blank reads as null. */
public class RequestWrapper {
    private final GenericRequest request;

    public RequestWrapper(GenericRequest request) {
        this.request = request;
    }

    /** The field's model; a field missing from the form reads as an empty, unchanged one. */
    public ShareModel getShareModel(BigInteger attrId) {
        ShareModel model = request.getParameters().get(attrId.toString());
        return model != null ? model : new ShareModel();
    }

    public String getStringValue(BigInteger attrId) {
        String value = getShareModel(attrId).getSingleValue();
        return value == null || value.isEmpty() ? null : value;
    }

    public BigInteger getNumberValue(BigInteger attrId) {
        String value = getStringValue(attrId);
        return value == null ? null : new BigInteger(value.trim());
    }

    public Date getDateValue(BigInteger attrId) {
        String value = getStringValue(attrId);
        try {
            return value == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(value.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a date (yyyy-MM-dd): " + value, e);
        }
    }

    public BigInteger getListValueId(BigInteger attrId) {
        return getNumberValue(attrId);
    }

    /** The key of the referenced object as the form holds it. */
    public String getReferenceValue(BigInteger attrId) {
        return getStringValue(attrId);
    }

    public BigInteger getReferenceId(BigInteger attrId) {
        return Converters.getObjectIdFromPKString(getReferenceValue(attrId));
    }

    public String getObjectName() {
        return request.getObjectName();
    }
}
