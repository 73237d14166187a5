/*
 * Supplies custom draw-ad pages to the drama SDK feed. bindHolder takes a content view from a
 * small rotating pool, sets it up for the position and index, and records it as currentView.
 * selectHolder reports the selection and calls bindDrawAd, which moves one cached TTDrawFeedAd
 * from DrawAdCacheManager into that view. When there is no ad, removeContent clears currentView
 * and asks the SDK listener, given through notifyListener, to delete the page. currentView is
 * cleared after every binding attempt, so each obtained view is bound at most once.
 */
package drama.draw.ad;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.IDJXCustomView;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.drama.ad.DramaDrawAdContentView;

import app.core.base.ResultCallback;
import app.core.base.utils.ActivityUtil;
import app.core.base.utils.AdReportable;
import app.core.base.utils.Logger;

import java.util.LinkedList;
import java.util.Map;

public class DramaDrawAdHolder implements IDJXCustomView, AdReportable {

    public String adCode;
    public IDJXCustomView.IDJXNotifyListener listener;
    public Activity activity;
    public LinkedList<DramaDrawAdContentView> viewCache;
    public DramaDrawAdContentView currentView;

    public DramaDrawAdHolder(Activity activity,String adCode) {
        this.activity = activity;
        this.adCode = adCode;
        viewCache = new LinkedList<>();
        // Five views are built up front, so obtainView normally reuses one rather than
        // constructing a new view.
        for (int i = 0; i < 5; ++i) {
            viewCache.add(new DramaDrawAdContentView(activity));
        }
    }

    /**
     * Acts only on a false result. If this arrives after bindDrawAd has cleared currentView,
     * removeContent finds it null and sends no delete, unless a later obtainView has set a new
     * current view.
     */
    private void onDrawAdResult(Boolean result){
        if (!result){
            if (ActivityUtil.isAlive(activity)){
                if (listener!= null){
                    Logger.debug("xxq","onResult: \u901a\u77e5\u79fb\u96642");
                    removeContent();
                }
            }
        }
    }

    public void bindDrawAd(){
        Logger.debug("xxq","bindDrawAd: ");
        if (currentView!= null){
            // Only the cache size is checked here; pollDrawAd can still return null when the
            // cached ad has expired, which is handled by the else branch.
            if (DrawAdCacheManager.getInstance().checkHasDrawCache()){
                TTDrawFeedAd ad = DrawAdCacheManager.getInstance().pollDrawAd();
                if (ad!= null){
                    Logger.debug("xxq","selectHolder: \u771f\u6b63\u7684\u52a0\u8f7d\u5e7f\u544a");
                    currentView.bindDrawAd(activity, ad, bool -> onDrawAdResult(bool));
                }else {
                    removeContent();
                }
            }else {
                removeContent();
            }
        }

        // Reached on every path, so a second selectHolder without a new bindHolder finds
        // currentView null and does nothing.
        currentView = null;
    }

    public final View obtainView(int position, int index) {
        Logger.debug("xxq", "bindView: \u7f13\u5b58 = " + viewCache.size());
        // The polled view is offered back at the tail below, so the pool keeps its size and
        // rotates: with views A to E, the first call returns A and leaves B, C, D, E, A.
        DramaDrawAdContentView view = viewCache.poll();
        if (view == null) {
            Logger.debug("xxq", "bindView: \u521b\u5efa\u65b0\u7684view");
            view = new DramaDrawAdContentView(activity);
        }
        ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {

            }
        };
        view.setup(activity,adCode,position,index, callback);
        currentView = view;
        viewCache.offer(view);
        return view;
    }

    @Nullable
    @Override
    public View bindHolder(int position, int index) {
        View view = obtainView(position, index);
        Logger.debug("xxq","bindHolder: position = "+position +
                " index  = "+index +
                " view = "+(view!= null));
        return view;
    }

    @Override
    public void createHolder(int position, int index) {
        Logger.debug("xxq", "createHolder: position = " + position);
    }

    /**
     * False whenever no view is waiting for an ad, whatever the index.
     */
    public boolean isCurrentIndex(int index){
        return currentView != null && index == currentView.getIndex();
    }

    public void removeContent(){
        if (currentView == null){
            Logger.debug("xxq","removeDrawAdContent: \u5df2\u7ecf\u88ab\u79fb\u9664\u4e86");
            return;
        }
        // Cleared before notifying, so a repeated call takes the early return and notifyDelete is
        // not sent twice for one view.
        currentView = null;
        if (ActivityUtil.isAlive(activity)){
            if (listener!= null){
                Logger.debug("xxq","onResult: \u901a\u77e5\u79fb\u9664");
                report("dramaDraw","removeDrawAdContent",null);
                listener.notifyDelete();
            }
        }
    }

    @Override
    public void notifyListener(IDJXCustomView.IDJXNotifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void selectHolder(int position, int index) {
        Logger.debug("xxq","selectHolder: position = "+position +
                " index  = "+index );
        Map<String,String> params = ImmutableMap.of("position","" + position,
                "index","" +index);

        report("dramaDraw","selectHolder",params);
        bindDrawAd();
    }

    @Override
    public void onDestroy() {

    }
}
