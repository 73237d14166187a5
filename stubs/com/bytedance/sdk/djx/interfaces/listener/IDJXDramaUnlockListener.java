// Stand-in for the DJX short-drama SDK's unlock listener (IDJXDramaUnlockListener): the SDK asks the app to show an ad and to unlock episodes.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.model.DJXDrama;
import java.util.Map;

public interface IDJXDramaUnlockListener {
    interface CustomAdCallback { }

    interface UnlockCallback { }

    final class UnlockErrorStatus { }

    void showCustomAd(DJXDrama drama, CustomAdCallback callback);

    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, ?> extra);

    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus errorStatus, Map<String, ?> extra);
}
