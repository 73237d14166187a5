// Stand-in for the CSJ ad SDK full-screen video ad (TTFullScreenVideoAd): its mediation manager; nothing here loads one.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFullScreenVideoAd {
    private final MediationBaseManager mediationManager = new MediationBaseManager();

    public MediationBaseManager getMediationManager() { return mediationManager; }
}
