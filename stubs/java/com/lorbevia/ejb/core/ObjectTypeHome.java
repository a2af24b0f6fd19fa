// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.ejb.core;

import java.math.BigInteger;
import java.rmi.RemoteException;

import javax.ejb.FinderException;

/** Stand-in for the platform's object type lookup. */
public interface ObjectTypeHome {
    ObjectType findByPrimaryKey(BigInteger objectTypeId) throws FinderException, RemoteException;

    ObjectTypeHome DEFAULT = new ObjectTypeHome() {
        @Override
        public ObjectType findByPrimaryKey(BigInteger objectTypeId) throws FinderException {
            return ObjectType.find(objectTypeId);
        }
    };
}
