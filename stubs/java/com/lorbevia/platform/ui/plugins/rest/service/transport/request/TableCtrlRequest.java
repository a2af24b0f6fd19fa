package com.lorbevia.platform.ui.plugins.rest.service.transport.request;

/** Stand-in for the platform's table request. */
public class TableCtrlRequest extends GenericRequest {
}
