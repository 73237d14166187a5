// Stand-in for the Roomigrant model TableInfo: one table's name, CREATE statement and indices.
package dev.matrix.roomigrant.model;

import java.util.Map;

public class TableInfo {
    public final SchemeInfo scheme;
    public final String name, createSql;
    public final Map<String, ?> indices;

    public TableInfo(SchemeInfo scheme, String name, String createSql, Map<String, ?> indices) {
        this.scheme = scheme; this.name = name; this.createSql = createSql; this.indices = indices;
    }
}
