// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.ejb.core.users;

import java.math.BigInteger;
import java.rmi.RemoteException;

/** Stand-in for the platform's session user: the host sets who is working, else the administrator. */
public final class UserFacade {
    public static final BigInteger ADMINISTRATOR = new BigInteger("9139389049213358351");

    private static final UserFacade INSTANCE = new UserFacade();

    private volatile BigInteger activeUserId = ADMINISTRATOR;

    public static UserFacade getInstance() {
        return INSTANCE;
    }

    public BigInteger getActiveUserID() throws RemoteException {
        return activeUserId;
    }

    public void setActiveUserID(BigInteger activeUserId) {
        this.activeUserId = activeUserId;
    }
}
