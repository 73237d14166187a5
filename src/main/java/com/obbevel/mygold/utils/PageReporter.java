package com.obbevel.mygold.utils;

import java.util.Map;

/** A page or popup whose visits and actions are reported (through PageReporterImpl). */
public interface PageReporter {
    void report(String name, String action);

    void reportWithParams(String name, String action, Map map);

    void pageEnd();

    void pageStart();
}
