/*
 * Builds a JSON object of package name, version name, device model and OS release to attach to
 * reports.
 */
package com.obbevel.mygold.utils;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppInfoProvider {
    /** The app and device facts sent with every report, as JSON. */
    public static String getInfo() {
        // A LinkedHashMap keeps the keys in insertion order in the JSON output.
        Map<String, String> info = new LinkedHashMap<>();
        info.put("package", AppUtils.getAppPackageName());
        info.put("version", AppUtils.getAppVersionName());
        info.put("model", Build.MODEL);
        info.put("os", Build.VERSION.RELEASE);
        return new Gson().toJson(info);
    }
}
