// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp.dashboard.widgets.rest.service;

import com.lorbevia.jsp.dashboard.widgets.rest.service.attribute.WidgetAttributeParser;
import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.core.ncdo.persistence.PersistenceContext;
import com.lorbevia.platform.persistence.pk.NCPrimaryKey;
import com.lorbevia.platform.ui.plugins.rest.service.datasources.DataSource;
import com.lorbevia.platform.ui.plugins.rest.service.datasources.ReferenceCustomizer;
import com.lorbevia.platform.ui.plugins.rest.service.datasources.attribute.AttributeParser;
import com.lorbevia.platform.ui.plugins.rest.service.transport.ShareModel;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.platform.ui.plugins.rest.service.utils.PKBuilderServer;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's object form: the stored name and attribute values of the request's
 * object (the attributes named by the request parameter "attributes", else all), each reference
 * with the link its customizer builds.
 */
public class ParCtrlFetchPlanDS extends DataSource<GenericRequest, GenericResponse> {

    @Override
    public void fetchData(GenericRequest request, GenericResponse response) {
        if (getReferenceCustomizer() == null) {
            init(request);
        }
        List<BigInteger> shown = instantiateAttributeParser().parse(request.getRequestParamAsString("attributes"));
        PersistenceContext<MutableNCDataObject> context = PersistenceContext.join();
        boolean success = false;
        try {
            MutableNCDataObject object = context.getObjectById(PKBuilderServer.toObjectPK(request.getObjectPK()));
            response.setObjectName(object.getName());
            for (Map.Entry<BigInteger, Object> value : object.getValues().entrySet()) {
                if (shown != null && !shown.contains(value.getKey())) {
                    continue;
                }
                ShareModel field = response.getField(value.getKey().toString());
                field.setSingleValue(MutableNCDataObject.format(value.getValue()));
                if (MutableNCDataObject.kindOf(value.getKey()) == MutableNCDataObject.Kind.REFERENCE) {
                    field.setLink(link(getReferenceCustomizer(), context, (BigInteger) value.getValue()));
                }
            }
            success = true;
        } finally {
            context.leave(success);
        }
    }

    /** The customizer's link to a stored object, keyed with its object type. */
    private static String link(ReferenceCustomizer customizer, PersistenceContext<MutableNCDataObject> context, BigInteger objectId) {
        MutableNCDataObject target = context.getObjectById(new NCPrimaryKey(objectId, null, BigInteger.ONE));
        return customizer.customizeUrl(new NCPrimaryKey(objectId, target.getObjectTypeId(), BigInteger.ONE));
    }

    protected AttributeParser instantiateAttributeParser() {
        return new WidgetAttributeParser();
    }
}
