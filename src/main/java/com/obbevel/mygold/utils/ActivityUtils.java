package com.obbevel.mygold.utils;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class ActivityUtils {
    private static final Map<Activity, Boolean> FLAGS = new WeakHashMap<>();

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Marks the activity (e.g. as showing a dialog of its own). */
    public static void setActivityFlag(Activity activity, boolean flag) {
        FLAGS.put(activity, flag);
    }
}
