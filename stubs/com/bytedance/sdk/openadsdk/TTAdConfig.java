// Stand-in for the CSJ ad SDK config (TTAdConfig); ids are not checked.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    final String appId, appName;

    TTAdConfig(String appId, String appName) { this.appId = appId; this.appName = appName; }

    public static class Builder {
        private String appId, appName;
        public Builder appId(String id) { appId = id; return this; }
        public Builder appName(String name) { appName = name; return this; }
        public TTAdConfig build() { return new TTAdConfig(appId, appName); }
    }
}
