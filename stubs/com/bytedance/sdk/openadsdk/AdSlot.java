// Stand-in for the CSJ ad SDK slot description (AdSlot); values are kept but not checked.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    String codeId, mediaExtra, userId;

    public static class Builder {
        private final AdSlot slot = new AdSlot();
        public Builder setCodeId(String id) { slot.codeId = id; return this; }
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) { return this; }
        public Builder setImageAcceptedSize(int widthPx, int heightPx) { return this; }
        public Builder setAdLoadType(TTAdLoadType type) { return this; }
        public Builder setMediaExtra(String extra) { slot.mediaExtra = extra; return this; }
        public Builder setUserID(String id) { slot.userId = id; return this; }
        public AdSlot build() { return slot; }
    }
}
