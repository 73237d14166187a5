/*
 * Reads the eCPM of a mediated ad held in adRef and returns it as a whole number, or 0 when the ad
 * is gone, of an unsupported type, or has no usable value.
 */
package ads.nativefeed;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.lang.ref.WeakReference;

public class EcpmReader {
  /**
   * Held weakly, so once the ad object is collected getEcpmInt returns 0.
   */
  public WeakReference<Object> adRef;

  public int getEcpmInt() {
    if (adRef == null || adRef.get() == null) {
      return 0;
    }

    Object obj = adRef.get();
    MediationBaseManager manager = null;
    if (obj instanceof TTRewardVideoAd) {
      manager = ((TTRewardVideoAd) obj).getMediationManager();
    } else if (obj instanceof CSJSplashAd) {
      manager = ((CSJSplashAd) obj).getMediationManager();
    } else if (obj instanceof TTFullScreenVideoAd) {
      manager = ((TTFullScreenVideoAd) obj).getMediationManager();
    }

    // Prefers the eCPM of the shown ad; when that is "0" or "0.0" it falls back to the best eCPM.
    String ret = "0";

    if (manager != null && manager.getShowEcpm() != null) {
      ret = manager.getShowEcpm().getEcpm();
    }
    if ((ret.equals("0") || ret.equals("0.0"))
        && manager != null
        && manager.getBestEcpm() != null) {
      ret = manager.getBestEcpm().getEcpm();
    }
    if (TextUtils.equals("0", ret)) {
      return 0;
    }
    float ecpm = 0;

    // A value that does not parse leaves 0; otherwise the fraction is cut off, so "12.9" gives 12.
    try {
      ecpm = Float.parseFloat(ret);
    } catch (NumberFormatException e) {
    }
    int cpm = (int) ecpm;
    return cpm;
  }

  public EcpmReader withAd(Object obj) {
    adRef = new WeakReference(obj);
    return this;
  }
}
