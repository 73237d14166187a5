// Stand-in for the Roomigrant model TableInfo: one table's name, CREATE statement and indices (the app only builds it).
package dev.matrix.roomigrant.model;

import java.util.Map;

public class TableInfo {
    public TableInfo(SchemeInfo scheme, String name, String createSql, Map<String, ?> indices) { }
}
