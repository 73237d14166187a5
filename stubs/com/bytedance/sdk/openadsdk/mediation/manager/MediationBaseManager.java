// Stand-in for the CSJ mediation SDK's per-ad manager (MediationBaseManager): the stand-in's ads are not priced, so no eCPM is known.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    public MediationAdEcpmInfo getShowEcpm() { return null; }

    public MediationAdEcpmInfo getBestEcpm() { return null; }
}
