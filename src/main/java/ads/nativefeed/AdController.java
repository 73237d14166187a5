/*
 * Declares the contract for an ad that is loaded for a position id, reports progress through the
 * AdCallback hooks, and exposes readiness, expiry, availability, its price and destroy.
 */
package ads.nativefeed;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface AdController {
  void load(@NonNull Activity ctx, String posId, AdCallback listener, boolean fullscreen);

  String getAdId();

  boolean isReady();

  void destroy();

  boolean isExpired();

  boolean isAvailable();

  public abstract class AdCallback {
    public abstract void onComplete(boolean skip);

    public abstract void onError(String msg);

    public void onStateChanged(boolean complete) {}

    public void onClose() {}

    public abstract void onAdClicked();

    public void onDismiss(String msg) {}
  }

    float getPrice();
}
