package com.obbevel.mygold.utils;

import android.app.Activity;

import com.google.common.collect.ImmutableMap;

/**
 * Ad statistics: the ad on screen, each ad shown and each ad video finished, posted to Reporter.
 */
public class AdEventLogger {
    private static Object currentAd;

    public static void update(Object ad) {
        currentAd = ad;
    }

    public static void record(String adJson) {
        Reporter.report("AdEventLogger", "", System.currentTimeMillis(), AppInfoProvider.getInfo(), "adShow", "ad", ImmutableMap.of("info", adJson));
    }

    public static void onVideoComplete(Activity activity) {
        String page = activity == null ? "" : activity.getClass().getSimpleName();
        Reporter.report(page, "", System.currentTimeMillis(), AppInfoProvider.getInfo(), "videoComplete", "ad", null);
    }
}
