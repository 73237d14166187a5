/*
 * Loads mediated feed ads one at a time and keeps them, wrapped with their views, in a
 * first-in-first-out queue of AdHolder entries that a host takes with pollAd. loadAd checks SDK
 * init, an empty queue, a refresh interval and an in-flight flag before building an AdSlot. The
 * load callback either binds a self-rendered ad into layoutId through bindAdToLayout or, for
 * express ads, renders it and lets ExpressRenderListener place the SDK view into renderLayoutId.
 * Both paths end in enqueue, which stamps the entry and notifies the weakly held LoadCallback, and
 * expired entries are destroyed whenever the queue is checked.
 */
package ads.nativefeed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.changliang.xixivideo.R;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;

import app.core.ads.report.AdEventLogger;
import app.core.ads.util.AdHolder;
import app.core.ads.util.ScreenUtils;
import app.core.ads.util.ToastUtils;
import e.v.a.f_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//原生信息流广告加载
public class NativeFeedAdLoader {
    /**
     * Inflated for self-rendered ads, while renderLayoutId is inflated for express ads; the
     * four-argument constructor sets both to the same layout.
     */
    public final int layoutId;
    public final int renderLayoutId;

    /**
     * Called once per queued ad with the loader itself, so the callee can take the ad with pollAd.
     */
    public interface LoadCallback {
        void onAdReady(NativeFeedAdLoader loader);
    }

    /**
     * Requested ad size in pixels; if either is positive both are used as given, otherwise loadAd
     * derives the size from the screen.
     */
    public int imageWidth;
    public int imageHeight;

    public String codeId;
    /**
     * Merged into click and impression event data; see getExtraParams for the null case.
     */
    public Map<String, String> extraParams;
    /**
     * Held weakly, so the caller must keep its own reference or onAdReady is skipped without
     * notice.
     */
    public WeakReference<LoadCallback> listener;
    /**
     * When true, loadAd sends 0 instead of the height in both accepted sizes of the slot.
     */
    public boolean expressMode;
    /**
     * Minimum seconds between two requests, counted from lastLoadTime; 0 lets a new request start
     * as soon as the queue is empty and no load is running.
     */
    public long refreshIntervalSec;
    /**
     * True from the request until the SDK calls onError or onFeedAdLoad, and blocks overlapping
     * requests.
     */
    public boolean loading;
    public long lastLoadTime;
    /**
     * Set when a request starts and reset to 0 only once an ad is queued, so it stays set after a
     * load error or a render failure.
     */
    public long requestStartTime = 0;

    public NativeFeedAdLoader(Context context, LoadCallback listener, String codeId, int layoutId, int renderLayoutId) {
        this.lastLoadTime = 0;
        this.listener = new WeakReference<>(listener);
        this.codeId = codeId;
        this.layoutId = layoutId;
        this.renderLayoutId = renderLayoutId;
    }
    public NativeFeedAdLoader(Context context, LoadCallback listener, String codeId, int layoutId) {
        this.lastLoadTime = 0;
        this.listener = new WeakReference<>(listener);
        this.codeId = codeId;
        this.layoutId = layoutId;
        this.renderLayoutId = layoutId;
    }
    /**
     * Ready ads in arrival order; createdAt grows from head to tail, which lets evictExpired stop
     * at the first fresh entry.
     */
    public List<AdHolder> pendingAds = new LinkedList<>();
    public boolean muted = true;//默认禁音

    /**
     * When set, pollAd keeps the last ad it handed out in cachedAd and returns it again while the
     * queue is empty, so a slot can keep showing the same ad.
     */
    public boolean cacheLast;
    public AdHolder cachedAd;

    public void setExpressMode(boolean expressMode) {
        this.expressMode = expressMode;
    }

    //移除广告视图并销毁广告
    public static void destroyHolder(AdHolder holder) {
        // Accepts null; detaches the view from whatever parent holds it, destroys the SDK ad, and
        // clears both references so a second call does nothing more.
        if (holder != null) {
            if (holder.view != null) {
                ViewGroup parent = (ViewGroup) (holder.view.getParent());
                if (parent != null) {
                    parent.removeView(holder.view);
                }
                holder.view = null;
            }
            if (holder.ad != null) {
                holder.ad.destroy();
                holder.ad = null;
            }
        }
    }

    public void release() {
        // Destroys every queued entry from the head; cachedAd is not touched, so an ad already
        // handed out stays as it is.
        while (pendingAds.size() > 0) {
            destroyHolder(pendingAds.get(0));
            pendingAds.remove(0);
        }
    }

    //缓存超过50分钟的广告视为过期
    public final void evictExpired() {
        // Checks only from the head and stops at the first fresh entry, since all later entries
        // were queued later. Example: an ad queued at elapsedRealtime 1,000,000 ms is removed once
        // the clock reaches 4,000,000 ms.
        while (pendingAds.size() > 0) {
            AdHolder holder = pendingAds.get(0);
            if (SystemClock.elapsedRealtime() >= holder.createdAt + 3000000) {
                pendingAds.remove(0);
                holder.ad.destroy();
                if (holder == cachedAd) {
                    cachedAd = null;
                }
            } else {
                break;
            }
        }
    }

    public final void enqueue(TTFeedAd ad, View view) {
        // A null ad is dropped without notifying the listener.
        if (ad == null) {
            return;
        }
        AdHolder holder = new AdHolder();
        holder.ad = ad;
        holder.view = view;
        // elapsedRealtime does not jump when the wall clock is changed, so expiry timing stays
        // consistent.
        holder.createdAt = SystemClock.elapsedRealtime();

        pendingAds.add(holder);

        // The listener is notified for every queued ad, even when others are already waiting.
        LoadCallback callback = listener.get();
        if (callback != null) {
            callback.onAdReady(this);
        }
    }

    /**
     * Self-render path: fills the inflated layoutId from the ad's assets, tells the SDK which view
     * holds which asset, and queues the wrapping FrameLayout. Nothing is queued when the activity
     * is already finishing or destroyed.
     */
    public final void bindAdToLayout(final Activity activity, TTFeedAd ad) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }


        f_2.c(("bindAd getTitle: " + ad.getTitle() + "\n"
                + "getDescription: " + ad.getDescription() + "\n"));

        // The inflated layout is wrapped, so the queued view and the container given to
        // registerViewForInteraction are this outer FrameLayout, the same shape the express path
        // produces.
        FrameLayout adLayer = new FrameLayout(activity);

        //inflate view from xml
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(layoutId, null);

        adLayer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        //设置布局内容
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(layoutId);
        TextView mTitleView = view.findViewById(R.id.native_ad_title);
        TextView mDescView = view.findViewById(R.id.native_ad_desc);
        TextView mInstallBtn = view.findViewById(R.id.native_ad_install_btn);
        TextView mSourceView = view.findViewById(R.id.native_ad_from);
        ViewGroup mMainImageArea = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout mImageBox = view.findViewById(R.id.native_ad_image_box);
        ImageView mCloseBtn = view.findViewById(R.id.native_ad_close);
        View mCover = view.findViewById(R.id.cover);
        ImageView mLogo = view.findViewById(R.id.native_ad_logo);
        ViewGroup mImageBox2 = view.findViewById(R.id.image_box);

        // Any of these lookups may be null because a layout need not contain every id, so each
        // step is guarded; fields are cleared and shown first, then filled below.
        if (mTitleView != null) {
            mTitleView.setText("");
        }

        if (mDescView != null) {
            mDescView.setText("");
        }
        if (mInstallBtn != null) {
            mInstallBtn.setText("");
        }
        if (mSourceView != null) {
            mSourceView.setText("");
        }
        if (mMainImageArea != null) {
            mMainImageArea.removeAllViews();
        }
        if (mLogo != null) {
            mLogo.setImageDrawable(null);
        }

        // clickViewList receives the views that open the ad, and creativeViewList only the
        // call-to-action button; both are passed to registerViewForInteraction.
        List<View> clickViewList = new ArrayList<>();
        List<View> creativeViewList = new ArrayList<>();
        if (mTitleView != null) {
            mTitleView.setVisibility(View.VISIBLE);
        }
        if (mDescView != null) {
            mDescView.setVisibility(View.VISIBLE);
        }
        if (mInstallBtn != null) {
            mInstallBtn.setVisibility(View.VISIBLE);
        }
        if (mLogo != null) {
            mLogo.setVisibility(View.VISIBLE);
        }
        if (mImageBox != null) {
            mImageBox.setVisibility(View.VISIBLE);
        }
        if (mImageBox2 != null) {
            mImageBox2.setVisibility(View.VISIBLE);
        }

        if (mCloseBtn != null) {
            mCloseBtn.setVisibility(View.VISIBLE);
        }
        if (mCloseBtn != null) {
            mCloseBtn.setVisibility(View.VISIBLE);
        }

        if (mCover != null) {
            mCover.setVisibility(View.VISIBLE);
        }

        // The icon is loaded with the application context, so the Glide request follows the
        // application lifecycle rather than the activity's; with no URL the image box is emptied
        // and not made clickable.
        if (mImageBox != null && ad.getIcon() != null) {
            ImageView mImageView = view.findViewById(R.id.native_ad_image);
            String iconUrl = ad.getIcon().getImageUrl();
            if (!Strings.isNullOrEmpty(iconUrl)) {
                RequestBuilder<Drawable> request = Glide.with(activity.getApplicationContext()).load(iconUrl);
                request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(mImageView);
                clickViewList.add(mImageBox);
            } else {
                mImageBox.removeAllViews();
            }
            builder.iconImageId(R.id.native_ad_image);
        }
        // Video ads get an empty container with id ad_container, registered as the media view so
        // the SDK can place the player there; other ads show only the first entry of getImageList,
        // and nothing if that list is null or empty.
        if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO || ad.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO_VERTICAL) {
            //视屏
            if (mMainImageArea != null) {
                FrameLayout mMainContainer = new FrameLayout(activity);
                mMainContainer.setId(R.id.ad_container);
                mMainImageArea.addView(mMainContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                clickViewList.add(mMainImageArea);
            }
            builder.mediaViewIdId(R.id.ad_container);
        } else {
            if (mMainImageArea != null && ad.getImageList() != null && ad.getImageList().size() > 0) {
                builder.mainImageId(R.id.native_ad_content_image_area);
                ImageView mMainImageView = new ImageView(activity);
                mMainImageArea.addView(mMainImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                clickViewList.add(mMainImageArea);
                //图片类型广告,拿到广告的图片素材地址，手动下载图片
                RequestBuilder<Drawable> request = Glide.with(activity.getApplicationContext()).load(ad.getImageList().get(0).getImageUrl());
                request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(mMainImageView);
            }
        }


        // A missing title becomes an empty string, and the title view stays clickable either way.
        if (mTitleView != null) {
            mTitleView.setText(Strings.nullToEmpty(ad.getTitle()));
            clickViewList.add(mTitleView);
            builder.titleId(R.id.native_ad_title);
        }

        if (mDescView != null) {
            // An empty description hides the view and keeps it out of the clickable list, while
            // its id is still registered with the builder.
            if (Strings.isNullOrEmpty(ad.getDescription())) {
                mDescView.setVisibility(View.GONE);
            } else {
                clickViewList.add(mDescView);
                mDescView.setText(ad.getDescription());
                mDescView.setVisibility(View.VISIBLE);
            }
            builder.descriptionTextId(R.id.native_ad_desc);
        }

        if (mInstallBtn != null) {
            // The label follows the interaction type: browser and landing page share one, download
            // and dial each have their own, and any other type hides the button, which is still
            // registered as the call to action below.
            int interactionType = ad.getInteractionType();
            switch (interactionType) {

                case TTAdConstant.INTERACTION_TYPE_BROWSER:
                case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                    mInstallBtn.setVisibility(View.VISIBLE);
                    mInstallBtn.setText("查看详情");
                    break;
                case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                    mInstallBtn.setVisibility(View.VISIBLE);
                    mInstallBtn.setText("立即下载");
                    break;
                case TTAdConstant.INTERACTION_TYPE_DIAL:
                    mInstallBtn.setVisibility(View.VISIBLE);
                    mInstallBtn.setText("立即拨打");
                    break;
                default:
                    mInstallBtn.setVisibility(View.GONE);
                    break;
            }
        }

        if (mInstallBtn != null) {
            creativeViewList.add(mInstallBtn);
            builder.callToActionId(R.id.native_ad_install_btn);
        }


        // An empty source hides the view, which is still added to the clickable list afterwards.
        if (!TextUtils.isEmpty(ad.getSource())) {
            if (mSourceView != null) {
                mSourceView.setText(ad.getSource());
                mSourceView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mSourceView != null) {
                mSourceView.setVisibility(View.GONE);
            }
        }

        if (mSourceView != null) {
            clickViewList.add(mSourceView);
            builder.sourceId(R.id.native_ad_from);
        }

        //调用TTFeedAd.registerViewForInteraction()方法进行视图绑定
        ad.registerViewForInteraction(activity, adLayer, clickViewList, creativeViewList, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
            }

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }
        }, builder.build());


        // The wrapper is queued only after registration; requestStartTime is reset to mark the
        // request as finished.
        enqueue(ad, adLayer);
        requestStartTime = 0;
    }

    /**
     * Receives render events for one express ad, created in onFeedAdLoad. The ad is held weakly,
     * so each callback first checks that it still exists, while the activity is held strongly for
     * the life of the listener.
     */
    public class ExpressRenderListener implements MediationExpressRenderListener {
        public WeakReference<TTFeedAd> adRef;
        /**
         * Set on the first onAdShow, so repeated show callbacks for the same ad log only one
         * impression.
         */
        public boolean impressed;
        public Activity activity;
        public int state;
        public int mode;

        public ExpressRenderListener(Activity activity, TTFeedAd ad) {
            this.activity = activity;
            this.state = state;
            this.mode = mode;
            this.adRef = new WeakReference<>(ad);
        }

        @Override
        public void onAdClick() {
            TTFeedAd ad = adRef.get();
            if (ad == null) {
                return;
            }
            if (ad.getMediationManager() == null) {
                return;
            }
            if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ToastUtils.show(activity, "正在打开");
            }
            Map<String, String> info = new HashMap<String, String>();
            info.put("info", AdJsonBuilder.buildEcpmJson(ad.getMediationManager().getShowEcpm(), "Native", codeId));
            // Extra params are added after info, so an extra key named info replaces the eCPM
            // data.
            info.putAll(getExtraParams());
            Reporter.b("NativeFeedAdLoader", "", 0, 0,
                    "onAdClicked", "toponAdNative", info);
            if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                Application.requireInstallPermission();
            }
        }

        @Override
        public void onAdShow() {
            TTFeedAd ad = adRef.get();
            if (ad == null) {
                return;
            }
            if (impressed) {
                return;
            }
            impressed = true;

            // The same info string is passed to AdEventLogger and put into the event map below.
            String info = AdJsonBuilder.buildEcpmJson(ad.getMediationManager().getShowEcpm(), "Native", codeId);
            AdEventLogger.reportImpression(info, getExtraParams());

            Map<String, String> infos;
            infos = new HashMap<String, String>();
            infos.put("info", info);
            infos.putAll(getExtraParams());
            Reporter.b("NativeFeedAdLoader", "", 0, 0,
                    "onAdImpressed", "toponAdNative", infos);
        }

        /**
         * Render failures are reported and the ad is destroyed; nothing is queued, and loading was
         * already cleared when the load finished.
         */
        @Override
        public void onRenderFail(View view, String msg, int code) {
            Reporter.b("NativeFeedAdLoader", "", 0, 0,
                    "onRenderFail", "toponAdNative", ImmutableMap.of("code", "" + code, "message", "" + msg));
            TTFeedAd ad = adRef.get();
            if (ad != null) {
                ad.destroy();
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
            // Builds the express wrapper: inflates renderLayoutId, hides every self-render element
            // so only the SDK view is visible, then puts getAdView into the content image area.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            TTFeedAd ad = adRef.get();
            if (ad == null) {
                return;
            }

            FrameLayout adLayer = new FrameLayout(activity);

            //inflate view from xml
            LayoutInflater inflater = LayoutInflater.from(activity);
            View renderLayout = inflater.inflate(renderLayoutId, null);
            adLayer.addView(renderLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            TextView mTitleView = renderLayout.findViewById(R.id.native_ad_title);
            TextView mDescView = renderLayout.findViewById(R.id.native_ad_desc);
            TextView mInstallBtn = renderLayout.findViewById(R.id.native_ad_install_btn);
            TextView mSourceView = renderLayout.findViewById(R.id.native_ad_from);
            ViewGroup mMainImageArea = renderLayout.findViewById(R.id.native_ad_content_image_area);
            FrameLayout mImageBox = renderLayout.findViewById(R.id.native_ad_image_box);
            ImageView mCloseBtn = renderLayout.findViewById(R.id.native_ad_close);
            View mCover = renderLayout.findViewById(R.id.cover);
            ImageView mLogo = renderLayout.findViewById(R.id.native_ad_logo);
            ViewGroup mImageBox2 = renderLayout.findViewById(R.id.image_box);

            //模板渲染时隐藏自渲染布局中的元素
            if (mImageBox2 != null) {
                mImageBox2.setVisibility(View.GONE);
            }
            if (mTitleView != null) {
                mTitleView.setVisibility(View.GONE);
            }
            if (mDescView != null) {
                mDescView.setVisibility(View.GONE);
            }
            if (mInstallBtn != null) {
                mInstallBtn.setVisibility(View.GONE);
            }
            if (mLogo != null) {
                mLogo.setVisibility(View.GONE);
            }
            if (mImageBox != null) {
                mImageBox.setVisibility(View.GONE);
            }
            if (mCloseBtn != null) {
                mCloseBtn.setVisibility(View.GONE);
            }
            if (mCover != null) {
                mCover.setVisibility(View.GONE);
            }

            // A view can have only one parent, so the SDK view is detached before being added
            // here. Without a view nothing is queued and the ad is destroyed.
            View adView = ad.getAdView();
            if (adView != null) {
                if (adView.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) adView.getParent();
                    viewGroup.removeView(adView);
                }
                // -2 is WRAP_CONTENT, so both the area and the SDK view take the height the
                // rendered template needs.
                ViewGroup.LayoutParams lp = mMainImageArea.getLayoutParams();
                lp.height = -2;
                mMainImageArea.addView(adView, new FrameLayout.LayoutParams(-2, -2));
                enqueue(ad, adLayer);
                requestStartTime = 0;
            } else {
                ad.destroy();
            }
            Reporter.b("NativeFeedAdLoader", "", 0, 0,
                    "onRenderSuccess", "toponAdNative", null);
        }

    }

    public void setCacheLast(boolean cacheLast) {
        this.cacheLast = cacheLast;
    }

    /**
     * Takes the head of the queue after evicting expired entries. With an empty queue it falls
     * back to cachedAd, which is null unless cacheLast was on when an earlier ad was taken. That
     * cached view is first detached from its old parent so the caller can add it to a new one. The
     * queue keeps no reference to a returned holder, so releasing it, for example with
     * destroyHolder, is up to the caller.
     */
    public AdHolder pollAd() {
        evictExpired();
        if (pendingAds.isEmpty()) {
            if (cachedAd != null && cachedAd.view != null && cachedAd.view.getParent() != null) {
                ((ViewGroup) cachedAd.view.getParent()).removeView(cachedAd.view);
            }
            return cachedAd;
        } else {
            AdHolder ret = pendingAds.get(0);
            pendingAds.remove(0);
            if (cacheLast) {
                cachedAd = ret;
            }
            return ret;
        }
    }

    /**
     * Evicts first so an expired ad is not counted; cachedAd is not considered, so this can return
     * false while pollAd would still return the cached ad.
     */
    public boolean hasReadyAd() {
        evictExpired();
        return !pendingAds.isEmpty();
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public void setRefreshInterval(long refreshIntervalSec) {
        this.refreshIntervalSec = refreshIntervalSec;
    }

    public void setListener(LoadCallback listener) {
        this.listener = new WeakReference<>(listener);
    }

    /**
     * On the next load, muted sends volume 0 and the muted flag in the mediation slot; otherwise
     * volume is 1.
     */
    public void setMuted2(boolean muted) {
        this.muted = muted;
    }

    public void setImageSize(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /**
     * Portrait load; the landscape flag only matters when no image size was set.
     */
    public void load(Activity activity) {
        loadAd(activity, false);
    }

    /**
     * Every early return below leaves state unchanged, so a refused call does nothing; only a call
     * that passes all four checks stamps lastLoadTime and sets loading.
     */
    public void loadAd(final Activity activity, boolean landscape) {
        if (!TTAdSdk.isInitSuccess()) {
            return;
        }

        evictExpired();
        if (pendingAds.size() > 0) {
            return;
        }

        // Example: with refreshIntervalSec 30 and lastLoadTime 100,000 ms, calls are refused until
        // elapsedRealtime reaches 130,000 ms.
        if (lastLoadTime + this.refreshIntervalSec * 1000 > SystemClock.elapsedRealtime()) {
            return;
        }

        if (loading) {
            return;
        }
        lastLoadTime = SystemClock.elapsedRealtime();
        loading = true;
        requestStartTime = SystemClock.elapsedRealtime();


        int width = imageWidth;
        int height;
        // An explicit size wins if either dimension is positive, so width 0 and height 300 keep
        // width 0. Otherwise portrait divides the screen width by 1.78 (1080 gives 606), and
        // landscape multiplies the screen height by 1.78 (1920 gives 3417).
        if (imageWidth > 0 || imageHeight > 0) {
            height = imageHeight;
        } else {
            width = ScreenUtils.getScreenWidth(activity);
            if (landscape) {
                height = ScreenUtils.getScreenHeight(activity);
                width = (int) (height * 1.78);
            } else {
                height = (int) (width / 1.78);
            }
        }


        TTAdNative toponAdNative;
        toponAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AppServer.updateAdConfig();


        // Requests one ad. The express size is converted from pixels to dp, while the image size
        // stays in pixels. A new EcpmReader with no ad set is attached under the key ref.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(this.codeId)
                .setImageAcceptedSize(width, expressMode ? 0 : height)
                .setExpressViewAcceptedSize(ScreenUtils.px2dp(width), ScreenUtils.px2dp(expressMode ? 0 : height))//view size in dp，单位dp
                .setAdCount(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setVolume(muted ? 0 : 1)
                        .setMuted(muted)
                        .setBidNotify(true)
                        .setExtraObject("ref", new EcpmReader())
                        .build())
                .build();

        Reporter.b("NativeFeedAdLoader", "", 0, 0,
                "tryLoad", "toponAdNative", null);
        // loading is cleared at the start of both callbacks, before any early return, so a later
        // loadAd can proceed even when this result is discarded.
        toponAdNative.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String msg) {
                loading = false;
                Reporter.b("NativeFeedAdLoader", "", 0, 0,
                        "onNativeAdLoadFail", "toponAdNative", ImmutableMap.of("error", Strings.nullToEmpty(msg)));
            }

            @Override
            public void onFeedAdLoad(@NonNull List<TTFeedAd> ads) {
                loading = false;
                Reporter.b("NativeFeedAdLoader", "", 0, 0,
                        "onNativeAdLoaded", "toponAdNative", null);

                // An empty result or a finished or destroyed activity discards the load; only the
                // first ad of the list is used.
                if (ads == null || ads.isEmpty() || activity == null) {
                    return;
                }

                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                final TTFeedAd ad;
                ad = ads.get(0);
                MediationNativeManager manager = ad.getMediationManager();
                // The mediation manager picks the path: express ads are rendered and queued later
                // in onRenderSuccess, while others are bound and queued at once. With no manager
                // the ad is not used.
                if (manager != null) {
                    if (manager.isExpress()) {
                        ad.setExpressRenderListener(new ExpressRenderListener(activity, ad));
                        ad.render();
                        return;
                    } else {
                        bindAdToLayout(activity, ad);
                    }

                }
            }
        });
    }

    /**
     * Returns a fresh empty map when none was set, so callers need no null check, but changes made
     * to that map are not kept.
     */
    public Map<String, String> getExtraParams() {
        return extraParams == null ? new HashMap<>() : extraParams;
    }
    public String getCodeId() {
        return codeId;
    }
}
