/*
 * Fetches one object for a form while giving the reference customizer a request that also carries
 * the parent object named in the URL. setupReferenceCustomizer saves the requested PK in storedPk,
 * then sets the PKs to a parent PK built from the URL id followed by that PK. fetchData narrows
 * the PKs back to the saved one before the superclass fetch, so it relies on
 * setupReferenceCustomizer having run first on the same instance.
 */
package com.lorbevia.vouchermanagement.ui.rest.ds.common;

import com.lorbevia.jsp.dashboard.widgets.rest.service.ParCtrlFetchPlanDS;
import com.lorbevia.jsp.dashboard.widgets.rest.service.attribute.WidgetAttributeParser;
import com.lorbevia.platform.ui.plugins.rest.service.datasources.ReferenceCustomizer;
import com.lorbevia.platform.ui.plugins.rest.service.datasources.attribute.AttributeParser;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PlainTableParCtrlFetchPlanDS extends ParCtrlFetchPlanDS {

	/**
	 * Shared between the two calls on one instance; it stays null until setupReferenceCustomizer
	 * runs.
	 */
	String storedPk;

	@Override
	public void fetchData(GenericRequest request, GenericResponse response) {
		ReferenceCustomizer customizer = getReferenceCustomizer();
		if(customizer instanceof PlainTableUIReferenceCustomizer) {
			((PlainTableUIReferenceCustomizer) customizer).setRequestParams(request);
		}
		request.setObjectPKs(Collections.singletonList(storedPk));
		super.fetchData(request, response);
	}

	protected ReferenceCustomizer setupReferenceCustomizer(GenericRequest request) {
		// the parent object from the URL is put in front of the requested PK
		storedPk = request.getObjectPK();
		String objectId = getObjectIdFromUrl(request.getRequestParam("urlParams"));
		// For URL id 42 the first PK is java.math.BigInteger:{mot:0;mas:1;content:42}; with no id
		// it embeds the text null.
		request.setObjectPKs(Arrays.asList("java.math.BigInteger:{mot:0;mas:1;content:" + objectId + "}",
		request.getObjectPK()));

		ReferenceCustomizer referenceCustomizer = instantiateReferenceCustomizer();
		referenceCustomizer.getContext().setRequest(request);
		return referenceCustomizer;
	}

	protected ReferenceCustomizer instantiateReferenceCustomizer() {
		return new PlainTableUIReferenceCustomizer();
	}

	protected AttributeParser instantiateAttributeParser(){
		return new WidgetAttributeParser();
	}

	/**
	 * Prefers the object parameter over id and returns the first value as text. It returns null
	 * when neither is present, the list is empty or its first value is null.
	 */
	protected String getObjectIdFromUrl(HashMap urlParams) {
		List objectList = new ArrayList();
		if (urlParams.get("object") != null){
			objectList = (ArrayList) urlParams.get("object");
		}else if (urlParams.get("id") != null){
			objectList = (ArrayList) urlParams.get("id");
		}
		if (!objectList.isEmpty() && objectList.get(0) != null){
			return objectList.get(0).toString();
		}
		return null;
	}
}
