// Stand-in for the Roomigrant model SchemeInfo: one database version and its tables (the app only builds it).
package dev.matrix.roomigrant.model;

import java.util.Map;

public class SchemeInfo {
    public SchemeInfo(int version, Map<String, TableInfo> tables) { }
}
