// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.gwt.common.shared.transport.presenter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's list box settings: its entries, plain or references. */
public class ListBoxPresenterConfig extends PresenterConfig {
    private boolean referenceList;
    private final List<String> listValues = new ArrayList<String>();

    public boolean isReferenceList() {
        return referenceList;
    }

    public void setReferenceList(boolean referenceList) {
        this.referenceList = referenceList;
    }

    public List<String> getListValues() {
        return listValues;
    }

    public void addListValue(String value) {
        listValues.add(value);
    }
}
