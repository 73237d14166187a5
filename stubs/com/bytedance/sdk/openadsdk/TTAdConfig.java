// Stand-in for the CSJ ad SDK config (TTAdConfig); ids are accepted and not checked.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    public static class Builder {
        public Builder appId(String id) { return this; }
        public Builder appName(String name) { return this; }
        public TTAdConfig build() { return new TTAdConfig(); }
    }
}
