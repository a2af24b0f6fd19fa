// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.transport;

/**
 * Stand-in for the platform's field model: a form field's value as text (a reference as its key,
 * a list value as its id, a date as yyyy-MM-dd), whether the user changed it, whether it is
 * read-only, and the link of a reference.
 */
public class ShareModel {
    private String singleValue;
    private boolean changed;
    private boolean readOnly;
    private String link;

    public ShareModel() {
    }

    public ShareModel(String singleValue, boolean changed) {
        this.singleValue = singleValue;
        this.changed = changed;
    }

    public String getSingleValue() {
        return singleValue;
    }

    public void setSingleValue(String singleValue) {
        this.singleValue = singleValue;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String toString() {
        return singleValue + (changed ? " (changed)" : "") + (readOnly ? " (read-only)" : "")
                + (link != null ? " -> " + link : "");
    }
}
