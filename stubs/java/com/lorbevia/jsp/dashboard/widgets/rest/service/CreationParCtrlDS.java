// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp.dashboard.widgets.rest.service;

import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;

/**
 * Stand-in for the platform's creation form: there is no stored object yet, so the form starts
 * with the values the request already carries.
 */
public class CreationParCtrlDS extends ParCtrlFetchPlanDS {
    @Override
    public void fetchData(GenericRequest request, GenericResponse response) {
        response.setObjectName(request.getObjectName());
        response.getFields().putAll(request.getParameters());
    }
}
