/*
 * Implements the DJX unlock listener with empty bodies for all three callbacks. Showing a custom
 * ad, starting an unlock flow and ending one produce no action here, and the callbacks passed in
 * are never invoked by this class.
 */
package app.drama.baidu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.Map;

public class DramaUnlockListener implements IDJXDramaUnlockListener {

    @Override
    public void showCustomAd(@NonNull DJXDrama drama, @NonNull CustomAdCallback callback) {
    }

    @Override
    public void unlockFlowStart(@NonNull DJXDrama drama, @NonNull UnlockCallback callback, @Nullable Map<String, ?> extra) {

    }

    @Override
    public void unlockFlowEnd(@NonNull DJXDrama drama, @Nullable UnlockErrorStatus errorStatus, @Nullable Map<String, ?> extra) {

    }
}
