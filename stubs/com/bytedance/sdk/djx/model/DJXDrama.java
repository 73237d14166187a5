// Stand-in for the DJX short-drama SDK's drama model (DJXDrama): nothing of it is read here.
package com.bytedance.sdk.djx.model;

public class DJXDrama {
}
