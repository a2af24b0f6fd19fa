// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp.dashboard.pages;

import com.lorbevia.jsp.PageBase;

/** Stand-in for the platform's dashboard page: init prepares it, composeObjectPK names its object. */
public class DashboardSheet {
    private PageBase pageBase;

    public PageBase getPageBase() {
        return pageBase;
    }

    public void setPageBase(PageBase pageBase) {
        this.pageBase = pageBase;
    }

    public void init() throws Exception {
        if (pageBase == null) {
            throw new IllegalStateException("The sheet has no page");
        }
    }

    /** The key of the page's object: the "object" parameter. */
    protected String composeObjectPK() {
        return pageBase.getParameter("object");
    }
}
