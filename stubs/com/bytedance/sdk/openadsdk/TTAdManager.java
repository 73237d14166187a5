// Stand-in for the CSJ ad SDK manager (TTAdManager).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() { }

    public TTAdNative createAdNative(Context context) { return new TTAdNative(context); }

    /** The stand-in needs no permissions. */
    public void requestPermissionIfNecessary(Context context) { }
}
