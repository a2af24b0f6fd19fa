// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.billingaiprovider.utils.ncdo;

import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.core.ncdo.persistence.PersistenceContext;

/** Stand-in for the platform's runner of work in the thread's persistence context. */
public final class PCFacade {
    private static final PCFacade INSTANCE = new PCFacade();

    public static PCFacade getInstance() {
        return INSTANCE;
    }

    public <R, E extends Throwable> R doInPersistenceContext(PCAction<R, E> action) throws E {
        PersistenceContext<MutableNCDataObject> context = PersistenceContext.join();
        boolean success = false;
        try {
            R result = action.executeAction();
            success = true;
            return result;
        } finally {
            context.leave(success);
        }
    }
}
