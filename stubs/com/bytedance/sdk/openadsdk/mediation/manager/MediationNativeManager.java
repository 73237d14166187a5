// Stand-in for the CSJ mediation SDK native-ad manager (MediationNativeManager): stand-in ads are express (template) ads.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationNativeManager extends MediationBaseManager {
    public boolean isExpress() { return true; }
}
