// Stand-in for the CSJ ad SDK load type enum (TTAdLoadType).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType { LOAD }
