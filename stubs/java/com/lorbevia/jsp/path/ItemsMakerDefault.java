// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp.path;

import com.lorbevia.ejb.core.NCObject;
import com.lorbevia.jsp.NetJspException;
import com.lorbevia.jsp.uni.UniURL;

import java.rmi.RemoteException;
import java.util.Map;

import javax.servlet.jsp.PageContext;

/**
 * Stand-in for the platform's breadcrumb maker: one item for the object, linking its page, then
 * on to its parent.
 */
public class ItemsMakerDefault {

    public NCObject makeItems(PathBuilder aBuilder, NCObject o, PageContext aContext, Map aOPTIONS)
            throws NetJspException, RemoteException {
        addCheckedItem(aBuilder, o, o.getName(), getObjectUrl(o, aContext));
        return o.getParentObject();
    }

    protected UniURL getObjectUrl(NCObject o, PageContext aContext) {
        UniURL url = new UniURL("/ncobject.jsp");
        url.addParam("id", o.getObjectID().toString());
        return url;
    }

    /** Adds the item "label: object name" with its link. */
    protected void addCheckedItem(PathBuilder aBuilder, NCObject o, String label, UniURL url) throws NetJspException {
        if (url == null) {
            throw new NetJspException("No link for object " + o.getObjectID());
        }
        aBuilder.addItem(label + ": " + o.getName() + " -> " + url);
    }
}
