// Stand-in for the CSJ ad SDK native ad (TTNativeAd): the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public interface TTNativeAd {
    MediationNativeManager getMediationManager();
    void setExpressRenderListener(MediationExpressRenderListener listener);
    void render();
    View getAdView();
    void destroy();
}
