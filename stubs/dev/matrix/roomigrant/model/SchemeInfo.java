// Stand-in for the Roomigrant model SchemeInfo: one database version and its tables.
package dev.matrix.roomigrant.model;

import java.util.Map;

public class SchemeInfo {
    public final int version;
    public final Map<String, TableInfo> tables;

    public SchemeInfo(int version, Map<String, TableInfo> tables) { this.version = version; this.tables = tables; }
}
