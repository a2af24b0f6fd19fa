// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.cihm.web.rest.service.transport.dynamic;

import com.lorbevia.jsp.dashboard.widgets.rest.service.ParCtrlFetchPlanDS;

/** Stand-in for the platform's configurable object form; it reads the object as any form does. */
public class DynamicPlatformParCtrlDS extends ParCtrlFetchPlanDS {
}
