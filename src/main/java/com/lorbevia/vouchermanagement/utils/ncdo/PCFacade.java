package com.lorbevia.vouchermanagement.utils.ncdo;

import com.lorbevia.platform.core.ncdo.model.dataobject.MutableNCDataObject;
import com.lorbevia.platform.core.ncdo.persistence.PersistenceContext;

/**
 * Runs work in the platform's persistence context of the current thread. A nested call joins the
 * open context; the outermost call commits at its end and rolls back when the work throws.
 */
public final class PCFacade {
    private static final PCFacade INSTANCE = new PCFacade();

    private PCFacade() {
    }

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

    /** The open context, or null outside doInPersistenceContext. */
    public PersistenceContext<MutableNCDataObject> getCurrentContext() {
        return PersistenceContext.current();
    }
}
