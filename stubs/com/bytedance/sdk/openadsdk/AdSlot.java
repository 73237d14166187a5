// Stand-in for the CSJ ad SDK slot description (AdSlot); ids and sizes are accepted and not used.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    public static class Builder {
        public Builder setCodeId(String id) { return this; }
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) { return this; }
        public Builder setImageAcceptedSize(int widthPx, int heightPx) { return this; }
        public Builder setAdLoadType(TTAdLoadType type) { return this; }
        public Builder setMediaExtra(String extra) { return this; }
        public Builder setUserID(String id) { return this; }
        public AdSlot build() { return new AdSlot(); }
    }
}
