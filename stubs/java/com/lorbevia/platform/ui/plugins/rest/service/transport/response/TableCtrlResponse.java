// Stand-in for the host platform, which can't be had here (see README): not the platform's own code.
package com.lorbevia.platform.ui.plugins.rest.service.transport.response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the platform's table response: rows with their key, name, values and link. */
public class TableCtrlResponse extends GenericResponse {
    public static class Row {
        private final String objectPK;
        private final String name;
        private final Map<String, String> values = new LinkedHashMap<String, String>();
        private String link;

        public Row(String objectPK, String name) {
            this.objectPK = objectPK;
            this.name = name;
        }

        public String getObjectPK() {
            return objectPK;
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getValues() {
            return values;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    private final List<Row> rows = new ArrayList<Row>();

    public List<Row> getRows() {
        return rows;
    }
}
