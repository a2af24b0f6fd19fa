package com.lorbevia.vouchermanagement.utils.ncdo;

/**
 * Work run by PCFacade in a persistence context.
 */
public interface PCAction<R, E extends Throwable> {
    R executeAction() throws E;
}
