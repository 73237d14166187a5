/*
 * pageStart stores a start time per page in a shared map and reports the start; pageEnd removes
 * that time to compute the reported duration, so calls for one page should go start, then end.
 */
package com.obbevel.mygold.utils;

import java.util.Map;
import java.util.WeakHashMap;

/** Reports a page's actions and, at its end, how long it was shown, under the page's class name. */
public class PageReporterImpl {
    /**
     * Weak keys let a page that never ends be garbage collected rather than stay in the map.
     */
    private static final Map<PageReporter, Long> STARTS = new WeakHashMap<>();

    public static void pageStart(PageReporter page) {
        STARTS.put(page, System.currentTimeMillis());
        Reporter.report(name(page), "", System.currentTimeMillis(), AppInfoProvider.getInfo(), "pageStart", "", null);
    }

    public static void pageEnd(PageReporter page) {
        Long start = STARTS.remove(page);
        // With no earlier pageStart, or on a second pageEnd, the duration is 0; a start at 1000 ms
        // and an end at 4500 ms report 3500.
        long shown = start == null ? 0 : System.currentTimeMillis() - start;
        Reporter.report(name(page), "", shown, AppInfoProvider.getInfo(), "pageEnd", "", null);
    }

    public static void report(PageReporter page, String name, String action) {
        reportWithParams(page, name, action, null);
    }

    public static void reportWithParams(PageReporter page, String name, String action, Map map) {
        Reporter.report(name(page), "", System.currentTimeMillis(), AppInfoProvider.getInfo(), action, name, map);
    }

    private static String name(PageReporter page) {
        return page.getClass().getSimpleName();
    }
}
