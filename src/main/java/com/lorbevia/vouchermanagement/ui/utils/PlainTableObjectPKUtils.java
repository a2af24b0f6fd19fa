package com.lorbevia.vouchermanagement.ui.utils;

import com.lorbevia.ejb.core.ObjectType;
import com.lorbevia.ejb.core.ObjectTypeHome;
import com.lorbevia.ejb.framework.HomeInterfaceHelper;
import com.lorbevia.platform.persistence.pk.PrimaryKey;
import com.lorbevia.platform.persistence.pk.obfuscators.Obfuscator;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.FinderException;

import org.apache.commons.lang.StringUtils;

public class PlainTableObjectPKUtils {

    public static final String VIEW_OBJECT_ID_KEY = "view_object_id";
    public static final String OBJECT_PK_KEY = "object_pk";
    public static final String PARENT_ID_KEY = "parent_id";
    public static final String PARENT_PK_ID_KEY = "parent_pk_id";
    public static final String PLAIN_OBJECT_URL = "plain_object_url";

    /**
     * True only when the master object type defines a non-blank view id. Each call does a fresh
     * home lookup and find.
     */
    public static boolean isRequiredCustomization(PrimaryKey objectPK) {
        return StringUtils.isNotBlank(getViewObjectId(objectPK));
    }

    protected static String getViewObjectId(PrimaryKey objectPK) {
        BigInteger objectTypeId = objectPK.getMasterObjectTypeId();
        ObjectTypeHome home = (ObjectTypeHome) HomeInterfaceHelper
                .getInstance().lookupHome(ObjectTypeHome.class);
        // Finder and remote failures are rethrown unchecked, so callers such as
        // isRequiredCustomization get a RuntimeException rather than false.
        try {
            ObjectType objectType = home.findByPrimaryKey(objectTypeId);
            Properties properties = objectType.getObjectTypeProperties();
            // Null when the type's properties lack this entry.
            return (String) properties.get(VIEW_OBJECT_ID_KEY);
        } catch (FinderException e) {
            throw new RuntimeException(e);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public static Map<String, String> splitObjectPK(PrimaryKey objectPK) {
        Map<String, String> params = new HashMap<String, String>();
        // The "id" value is null if the type has no view id; HashMap stores it anyway.
        params.put("id", getViewObjectId(objectPK));
        String serializedKey = Obfuscator.base64().obfuscate(objectPK.toString());
        params.put(OBJECT_PK_KEY, URLEncoder.encode(serializedKey));
        return params;
    }

    public static String composeObjectPK(Map<String, String> requestParams) {
        String primaryKey = requestParams.get(OBJECT_PK_KEY);

        return StringUtils.isNotBlank(primaryKey) ? Obfuscator.base64().unobfuscate(primaryKey) : null;
    }

}
