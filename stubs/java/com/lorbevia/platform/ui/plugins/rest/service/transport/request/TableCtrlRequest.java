// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.transport.request;

/** Stand-in for the platform's table request. */
public class TableCtrlRequest extends GenericRequest {
}
