// Stand-in for the CSJ ad SDK entry point (TTAdSdk): init always succeeds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) { }

    public static TTAdManager getAdManager() { return MANAGER; }
}
