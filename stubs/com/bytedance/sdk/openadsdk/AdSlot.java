// Stand-in for the CSJ ad SDK slot description (AdSlot); sizes are accepted and not used, the user id and media
// extra go with the reward callback.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    String userId = "", mediaExtra = "";

    public static class Builder {
        private final AdSlot slot = new AdSlot();
        public Builder setCodeId(String id) { return this; }
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) { return this; }
        public Builder setImageAcceptedSize(int widthPx, int heightPx) { return this; }
        public Builder setAdLoadType(TTAdLoadType type) { return this; }
        public Builder setMediaExtra(String extra) { slot.mediaExtra = extra; return this; }
        public Builder setUserID(String id) { slot.userId = id; return this; }
        public AdSlot build() { return slot; }
    }
}
