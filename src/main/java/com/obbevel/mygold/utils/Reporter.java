package com.obbevel.mygold.utils;

import android.util.Log;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event reports (page, referrer, time, app info, event, source, extra data). The tree holds no
 * report endpoint, so each report is written to the log as one JSON line.
 */
public class Reporter {
    public static void report(String page, String referrer, long time, String info, String event, String source, Map<String, String> extra) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("page", page);
        record.put("referrer", referrer);
        record.put("time", time);
        record.put("info", info);
        record.put("event", event);
        record.put("source", source);
        record.put("extra", extra);
        Log.i("Reporter", new Gson().toJson(record));
    }
}
