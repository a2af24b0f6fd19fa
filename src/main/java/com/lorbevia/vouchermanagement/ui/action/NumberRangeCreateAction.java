/*
 * Adjusts the new number range before the platform's CreateAction persists it. The current number
 * is written onto the first target, and only then is super.doCreate called, so the stored object
 * already holds that value.
 */
package com.lorbevia.vouchermanagement.ui.action;

import com.lorbevia.platform.persistence.dataobject.DataObject;
import com.lorbevia.platform.persistence.value.pointers.NumberType;
import com.lorbevia.platform.ui.plugins.rest.service.actions.CreateAction;
import com.lorbevia.platform.ui.plugins.rest.service.transport.request.GenericRequest;
import com.lorbevia.platform.ui.plugins.rest.service.transport.response.GenericResponse;
import com.lorbevia.vouchermanagement.entities.ncdo.NcdoNumberRange;

import java.util.Collection;
import java.util.Iterator;

/**
 * Creates a number range after copying its first number into its current number.
 */
public class NumberRangeCreateAction extends CreateAction<GenericRequest, GenericResponse> {
    @Override
    protected void doCreate(GenericRequest genericRequest, GenericResponse genericResponse, Collection<DataObject> targets) {
        Iterator<DataObject> it = targets.iterator();
        // Only the first target is changed; an empty collection makes next() throw
        // NoSuchElementException before anything is created.
        DataObject numberRange = it.next();
        // the new range starts counting at its first number
        numberRange.setValue(NcdoNumberRange.NR_CURRENT_NUMBER_ATTR, numberRange.getValue(NcdoNumberRange.NR_FIRST_NUMBER_ATTR, NumberType.Value), NumberType.Value);
        super.doCreate(genericRequest, genericResponse, targets);
    }
}
