/*
 * Provides a static hook that takes an ad callback and an eCPM string; its body does no work.
 */
package ads.nativefeed;

public final class AdCallbackHelper {
    public static void dispatchEcpm(final DialogAdManager.AdCallback callback, final String ecpm) {
    }
}
