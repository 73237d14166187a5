// Stand-in for the CSJ ad SDK error (CSJAdError).
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final String msg;

    CSJAdError(String msg) { this.msg = msg; }

    public String getMsg() { return msg; }
}
