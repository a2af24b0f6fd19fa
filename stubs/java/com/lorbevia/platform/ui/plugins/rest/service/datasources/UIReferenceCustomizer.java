// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.datasources;

import com.lorbevia.platform.persistence.pk.PrimaryKey;
import com.lorbevia.platform.persistence.pk.converters.PrimaryKeysConverter;

/** Stand-in for the platform's default links: the object's own page. */
public class UIReferenceCustomizer extends ReferenceCustomizer {
    @Override
    public String customizeUrl(PrimaryKey objectPK) {
        return "/ncobject.jsp?id=" + PrimaryKeysConverter.getInstance().convert(objectPK).getObjectId();
    }
}
