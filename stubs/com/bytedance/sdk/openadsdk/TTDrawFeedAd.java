// Stand-in for the CSJ ad SDK draw (full-screen video feed) ad (TTDrawFeedAd).
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
