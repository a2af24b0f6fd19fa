/*
 * Runs a plain table with a PlainTableUIReferenceCustomizer and passes the current request to it
 * before each fetch, so that row URLs can read the request's URL parameters.
 */
package com.lorbevia.vouchermanagement.ui.rest.ds.common;

import com.lorbevia.jsp.dashboard.widgets.rest.service.PlainTableDS;
import com.lorbevia.platform.ui.plugins.rest.service.datasources.ReferenceCustomizer;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.TableCtrlRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.TableCtrlResponse;

public class PlainTableCtrlFetchPlanDS extends PlainTableDS {

	@Override
	public void fetchData(TableCtrlRequest request, TableCtrlResponse response) {
		ReferenceCustomizer customizer = getReferenceCustomizer();
		// The type check lets a subclass return a different customizer from
		// instantiateReferenceCustomizer without failing here; such a customizer simply gets no
		// request.
		if(customizer instanceof PlainTableUIReferenceCustomizer) {
			((PlainTableUIReferenceCustomizer) customizer).setRequestParams(request);
		}
		super.fetchData(request, response);
	}

	@Override
	protected ReferenceCustomizer setupReferenceCustomizer(TableCtrlRequest request) {
		ReferenceCustomizer referenceCustomizer = instantiateReferenceCustomizer();
		referenceCustomizer.getContext().setRequest(request);
		return referenceCustomizer;
	}

	protected ReferenceCustomizer instantiateReferenceCustomizer() {
		return new PlainTableUIReferenceCustomizer();
	}

}
