/*
 * Adds one path item labelled "Batch" for an object, through the inherited addCheckedItem. The
 * item links to the object's URL with selected request keys carried onto it. The object_pk value
 * comes from either the request's object key or its parent key, depending on the object type. The
 * parent id and parent key are copied only when a parent key is present. The method returns the
 * object's parent.
 */
package com.lorbevia.vouchermanagement.ui.path;

import com.lorbevia.ejb.core.NCObject;
import com.lorbevia.jsp.NetJspException;
import com.lorbevia.jsp.path.ItemsMakerDefault;
import com.lorbevia.jsp.path.PathBuilder;
import com.lorbevia.jsp.uni.UniURL;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoVoucher;

import java.rmi.RemoteException;
import java.util.Map;

import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringUtils;

public class PlainTableObjectViewItemsMaker extends ItemsMakerDefault {

    @Override
    public NCObject makeItems(PathBuilder aBuilder, NCObject o,
                              PageContext aContext, Map aOPTIONS) throws NetJspException,
            RemoteException {
        UniURL url = getObjectUrl(o, aContext);
        // All three values are read raw from the request, and any of them may be null or blank.
        String parentIdValue = aContext.getRequest().getParameter("parent_id");
        String objectPKValue = aContext.getRequest().getParameter("object_pk");
        String parentPKValue = aContext.getRequest().getParameter("parent_pk_id");
        // When object_pk is blank, no object_pk parameter is added at all, even if a parent key
        // exists. For example, with object_pk blank and parent_pk_id "7", only parent_id and
        // parent_pk_id are added.
        if(StringUtils.isNotBlank(objectPKValue)) {
            // A voucher keeps its own key. For every other type, a non-blank
            // parent key takes its place.
            if(NcdoVoucher.VOUCHER_OT.equals(o.getObjectTypeID())) {
                url.addParam("object_pk", objectPKValue);
            } else if(StringUtils.isNotBlank(parentPKValue)) {
                url.addParam("object_pk", parentPKValue);
            } else {
                url.addParam("object_pk", objectPKValue);
            }       
        }
        final NCObject parent = o.getParentObject(); 
        // parent_id is tied to the parent key's presence, not its own. It is added as received, so
        // it may be blank or null even when parent_pk_id is set.
        if(StringUtils.isNotBlank(parentPKValue)) {
            url.addParam("parent_id", parentIdValue);
            url.addParam("parent_pk_id", parentPKValue);
        }
        addCheckedItem(aBuilder, o, "Batch", url);
        return parent;
    }
}
