/*
 * Registers the show parameters for event logging, shows a toast if asked, and then passes the
 * code id to AdShowUtil.show. A wrapper callback cancels the toast on completion or close, and
 * forwards each completion, error and close to the caller's callback when that callback is
 * non-null.
 */
package ads.nativefeed;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.report.AdEventLogger;

import java.util.Map;

public class AdLauncher {
    public static void showAd(final AppCompatActivity activity, String codeId, final boolean showToastFlag, Map<String, String> showParameters, final RewardAdManager.ShowCallback callback) {
        AdEventLogger.putShowParams(showParameters);
        // The toast is final so the anonymous callback below can cancel it; it stays null when no
        // toast was requested.
        final Toast toast;
        if (showToastFlag)
            toast = AdShowUtil.showToast(activity);
        else
            toast = null;
        AdShowUtil.show(activity, codeId, new RewardAdManager.ShowCallback() {
            @Override
            public void onComplete(boolean validReward) {
                if (toast != null) toast.cancel();
                if (callback != null) callback.onComplete(validReward);
            }

            @Override
            public void onError(String error) {
                if (callback != null) callback.onError(error);
            }

            @Override
            public void onClose() {
                if (toast != null) toast.cancel();
                if (callback != null) callback.onClose();
            }
        });
    }
}
