package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.platform.persistence.dataobject.DataObject;
import com.lorbevia.platform.persistence.value.pointers.NumberType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.CreateAction;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Iterator;

/**
 * Creates a number range after copying one of its number attributes into another.
 */
public class NumberRangeCreateAction extends CreateAction<GenericRequest, GenericResponse> {
    @Override
    protected void doCreate(GenericRequest genericRequest, GenericResponse genericResponse, Collection<DataObject> targets) {
        Iterator it = targets.iterator();
        // Only the first target is used; an empty collection makes next() throw
        // NoSuchElementException.
        DataObject numberRange = (DataObject) it.next();
        // copy one number attribute of the new range into another before creating it
        numberRange.setValue(BigInteger.valueOf(9138774776713443894L), numberRange.getValue(BigInteger.valueOf(9138713037713419206L), NumberType.Value), NumberType.Value);
        // The copy must come before this call so the created object carries the copied value.
        super.doCreate(genericRequest, genericResponse, targets);
    }
}
