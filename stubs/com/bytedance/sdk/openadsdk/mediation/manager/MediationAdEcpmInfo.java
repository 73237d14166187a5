// Stand-in for the CSJ mediation SDK's eCPM record (MediationAdEcpmInfo): the values read from it.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {
    String getRequestId();
    String getSlotId();
    String getEcpm();
    String getLevelTag();
    int getReqBiddingType();
    String getErrorMsg();
    String getSdkName();
    String getCustomSdkName();
    String getRitType();
    String getSegmentId();
    String getChannel();
    String getSubChannel();
    String getScenarioId();
}
