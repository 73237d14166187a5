package com.obbevel.mygold.service;

import android.content.Context;

/**
 * The app's session state and its server configuration.
 */
public class AppServer {
    private static final Config config = new Config();
    private static boolean commentDialogShown;

    /** Server configuration; fields keep their defaults until the server has sent them. */
    public static class Config {
        public int dramaBannerWidth;
        public int dramaBannerHeight;
        public int dramaBannerInterval;
    }

    public static Config getConfig(Context context) {
        return config;
    }

    /** Whether this build is the "duoduo" edition; this build is not. */
    public static boolean isDuoduoVersion() {
        return false;
    }

    /** Whether a comment dialog is on screen. */
    public static void setCommentDialog(boolean shown) {
        commentDialogShown = shown;
    }
}
