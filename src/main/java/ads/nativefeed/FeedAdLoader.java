/*
 * Holds the state for loading feed ads for one ad code: a list of holders pairing each ad with its
 * view and creation time, plus the SDK loader that the constructor obtains.
 */
package ads.nativefeed;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class FeedAdLoader {

    public List<FeedAdHolder> feeds;

    public interface FeedAdListener {
    }

    public long lastLoadTime = 0;
    public long lastShowTime = 0;
    public Context context;
    public TTAdNative adNative;
    public final WeakReference<FeedAdListener> listenerRef;
    public String codeId;

    public FeedAdLoader(Context context, FeedAdListener listener, String codeId, int width) {
        this.feeds = new LinkedList<>();
        // The listener is held weakly, so the loader does not keep it alive.
        this.listenerRef = new WeakReference<>(listener);
        this.context = context;

        // TTAdInitializer.init must already have run, because getInstance returns null until then.
        adNative = TTAdInitializer.getInstance().getAdManager().createAdNative(context);
        this.codeId = codeId;
    }

    public static class FeedAdHolder {
        public View view;
        public TTFeedAd feedAd;
        public long createTime;
    }

}
