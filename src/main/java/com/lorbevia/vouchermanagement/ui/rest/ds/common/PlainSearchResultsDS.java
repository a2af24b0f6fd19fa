/*
 * Runs the search-results table with a PlainTableUIReferenceCustomizer and hands it the current
 * request before each fetch, so that row links can read the URL parameters.
 */
package com.lorbevia.vouchermanagement.ui.rest.ds.common;

import com.lorbevia.jsp.dashboard.widgets.rest.service.search.SearchResultsDS;
import com.lorbevia.platform.ui.plugins.rest.service.datasources.ReferenceCustomizer;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.TableCtrlRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.TableCtrlResponse;

public class PlainSearchResultsDS extends SearchResultsDS {

	/**
	 * The cast assumes the customizer is a PlainTableUIReferenceCustomizer. Unlike
	 * PlainTableCtrlFetchPlanDS, there is no type check here, so another customizer type would
	 * raise ClassCastException.
	 */
	@Override
	public void fetchData(TableCtrlRequest request, TableCtrlResponse response) {
		((PlainTableUIReferenceCustomizer) getReferenceCustomizer()).setRequestParams(request);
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
