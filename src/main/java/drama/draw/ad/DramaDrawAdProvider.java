/*
 * Plugs custom draw ads into the drama SDK by giving it the ad positions and a draw-view holder.
 * Each call to getDetailAdDrawView builds a fresh DramaDrawAdHolder and keeps it in currentAdView.
 * bindAd, isAdAtIndex and removeAd forward to that newest holder only while the activity is alive.
 * No banner view is supplied.
 */
package drama.draw.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.IDJXCustomView;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider;

import app.core.base.utils.ActivityUtil;
import app.core.base.utils.Logger;

import java.util.List;

public class DramaDrawAdProvider extends IDJXDramaAdCustomProvider {
    public List<Integer> drawPositions;
    public String adCode;
    public Activity activity;

    public DramaDrawAdProvider(Activity activity,String adCode, List<Integer> drawPositions){
        this.activity = activity;
        this.adCode = adCode;
        this.drawPositions = drawPositions;
    }

    @Override
    @Nullable
    public View getDetailAdBannerView() {
        return null;
    }

    public DramaDrawAdHolder currentAdView;
    @Override
    @Nullable
    public IDJXCustomView getDetailAdDrawView() {
        // With an empty ad code no holder is made, and currentAdView keeps whatever it held
        // before, possibly null.
        if (TextUtils.isEmpty(adCode)){
            return null;
        }
        // Replaces any earlier holder, so the forwarding methods below reach only the newest one.
        currentAdView =  new DramaDrawAdHolder(activity,adCode);
        return currentAdView;
    }

    @Override
    @Nullable
    public List<Integer> getDetailDrawAdPositions() {
        // drawPositions must be non-null here, because toString is called on it.
        Logger.debug("xxq","getDetailDrawAdPositions: dramaDrawPositionList = "+drawPositions.toString());
        return drawPositions;
    }

    public void bindAd(){
        if (ActivityUtil.isAlive(activity)){
            if (currentAdView!= null){
                currentAdView.bindDrawAd();
            }
        }
    }

    /**
     * Returns false when the activity is gone or no holder exists yet.
     */
    public boolean isAdAtIndex(int index){
        if (ActivityUtil.isAlive(activity)){
            if (currentAdView!= null){
                return currentAdView.isCurrentIndex(index);
            }
        }
        return false;
    }

    public void removeAd(){
        if (ActivityUtil.isAlive(activity)){
            if (currentAdView!= null){
                currentAdView.removeContent();
            }
        }
    }
}
