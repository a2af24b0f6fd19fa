// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.jsp;

/** Stand-in for the platform's page design: the title object name a page shows. */
public class ModernDesign {
    private String objectName;

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
