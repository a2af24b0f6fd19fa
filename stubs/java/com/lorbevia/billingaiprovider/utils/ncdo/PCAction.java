// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.billingaiprovider.utils.ncdo;

/** Stand-in for the platform's unit of work run in a persistence context. */
public interface PCAction<R, E extends Throwable> {
    R executeAction() throws E;
}
