/*
 * Runs the app's main screen: a bottom tab bar built from server-configured tab items, and one
 * fragment container whose content switchFragment swaps by type string using show/hide
 * transactions. Navigation requests arrive as ProfileOpenEvent through EventBus in gotoPage, which
 * first tries an in-place switch and otherwise starts an activity or runs an action. A backStack
 * of TabEntry snapshots lets the back key and onClose return to earlier in-place tabs. Lifecycle
 * hooks also fetch the OAID, report environment checks, add calendar reminders, show per-tab buy
 * windows and reward ads. onCreate must run first because it binds the views and creates handler2,
 * which later steps post to.
 */
package com.obbevel.mygold;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.core.AppConstants;
import com.app.core.ResultCallback;
import com.app.core.ShowSplashEvent;
import ads.nativefeed.AdController;
import com.app.core.ad.AdShowUtil;
import com.app.core.event.CalendarUpdatedEvent;
import com.app.core.event.ConfigGotEvent;
import com.app.core.event.LoginMessage;
import com.app.core.event.LoginRequestEvent;
import com.app.core.event.ProfileOpenEvent;
import com.app.core.event.ReloadTasksMessage;
import com.app.core.event.TTLiveInitedEvent;
import com.app.core.event.TabChangedEvent;
import com.app.core.init.DelayedInit;
import com.app.core.popup.MainPopupManager;
import com.app.core.stat.AdEventLogger;
import com.app.core.ui.KeyDownHandler;
import com.app.core.ui.StatusBarHelper;
import com.app.core.util.ApiFactory;
import com.app.core.util.AppActivityManager;
import com.app.core.util.AppInfo;
import com.app.core.util.AppInfoProvider;
import com.app.core.util.AppMarket;
import com.app.core.util.AppStateManager;
import com.app.core.util.ChatRoomHost;
import com.app.core.util.LogUtils;
import com.app.core.util.OaidHelper;
import com.app.core.util.ScreenUtils;
import com.app.core.util.ToastUtils;
import com.app.core.util.calendar.CalendarEvent;
import com.app.core.util.calendar.CalendarHelper;
import com.app.core.util.thread.MainThreadHandler;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.changliang.xixivideo.R;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obbevel.kdvideo.answer.AnswerVideoFragment;
import com.obbevel.kdvideo.invite.InviteActivity;
import com.obbevel.mygold.ad.NoticeBannerView;
import com.obbevel.mygold.buy.BuyGuideFloatingWindow;
import com.obbevel.mygold.buy.BuyServiceBackend;
import com.obbevel.mygold.buy.DramaTabBuyInfoModel;
import com.obbevel.mygold.buy.OrderStateEvent;
import com.obbevel.mygold.buy.PayBaseActivity;
import com.obbevel.mygold.buy.PayModel;
import com.obbevel.mygold.chat.ChatDoWithdrawActivity;
import com.obbevel.mygold.chat.ChatDoWithdrawV3Activity;
import com.obbevel.mygold.chat.ChatFragment;
import com.obbevel.mygold.chat.ChatProfileActivity;
import com.obbevel.mygold.chat.ChatRoomActivity;
import com.obbevel.mygold.chat.ChatRoomFragment;
import com.obbevel.mygold.chat.ChatService;
import com.obbevel.mygold.chat.ChatWithdrawActivity;
import com.obbevel.mygold.chat.ContactsFragment;
import com.obbevel.mygold.chat.CreateRoomActivity;
import com.obbevel.mygold.chat.FriendInfoActivity;
import com.obbevel.mygold.chat.HomeFragment;
import com.obbevel.mygold.chat.MyProfileFragment;
import com.obbevel.mygold.chat.RoomMembersActivity;
import com.obbevel.mygold.chat.RoomSettingActivity;
import com.obbevel.mygold.chat.SearchRoomsActivity;
import com.obbevel.mygold.chat.TTVideoActivity;
import com.obbevel.mygold.comment.CommentDialog;
import com.obbevel.mygold.drama.DramaFeedFragment;
import com.obbevel.mygold.drama.DramaFragmentV2;
import com.obbevel.mygold.drama.DramaFragmentV3;
import com.obbevel.mygold.drama.DramaFragmentV4;
import com.obbevel.mygold.drama.DramaFragmentV5;
import com.obbevel.mygold.drama.DramaFragmentVip;
import com.obbevel.mygold.drama.DramaHistoryActivity;
import com.obbevel.mygold.drama.DramaHistoryFragment;
import com.obbevel.mygold.drama.KsDramaFragment;
import com.obbevel.mygold.drama.TTDramaFeedFragment;
import com.obbevel.mygold.drama.TTDramaFragment;
import com.obbevel.mygold.drama.rongliang.RlRecommendDramaFragment;
import com.obbevel.mygold.drama.rongliang.RongLiangDramaFragment;
import com.obbevel.mygold.duoduo.DMyProfileFragment;
import com.obbevel.mygold.duoduo.DPostActivity;
import com.obbevel.mygold.duoduo.DSearchRoomsActivity;
import com.obbevel.mygold.login.LoginOutEvent;
import com.obbevel.mygold.my.MyProfileVipFragment;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.TasksServiceBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.ui.BottomView;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import e.v.a.f_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityV2 extends PayBaseActivity implements BaseFragment.OnCloseListener, GestureDetector.OnGestureListener {
    /**
     * Request code passed to requestPermissions in addCalendarReminder and matched in
     * onRequestPermissionsResult; the two places must use the same value or the retry after a
     * grant never runs.
     */
    private static final int REQUEST_PERMISSION_CALENDAR = 2;
    /**
     * Time of the last back press that showed the exit toast. onKeyDown exits only when the next
     * press comes within 2000 ms: a press at 10000 and another at 11500 differ by 1500, so the app
     * exits.
     */
    public long lastBackPressTime = 0L;
    public FragmentManager fragmentManager;

    /**
     * Set in switchFragment just before the transaction commits. report uses its class name as the
     * page name, and requestBuyInfo, the calendar callback and scheduleBannerCheck all read it.
     */
    public Fragment currentFragment;
    /**
     * Returned by getPreviousFragment, which is the fragment the "xianwan" type resolves to.
     * switchFragment also compares it with currentFragment to decide whether to add a bottom
     * margin.
     */
    public Fragment previousFragment;
    @BindView(R.id.header_bar)
    public View headerBar;
    @BindView(R.id.header_bar_v2)
    public View headerBarv2;
    @BindView(R.id.main_bottom_layout)
    public LinearLayout mainBottomLayout;
    @BindView(R.id.main_bottom_divider)
    public View mainBottomDivider;
    @BindView(R.id.live_btn)
    public View liveBtn;

    @BindView(R.id.add_video_btn)
    public View addVideoBtn;
    @BindView(R.id.my_btn)
    public View myBtn;
    @BindView(R.id.search_btn)
    public View searchBtn;

    @BindView(R.id.banner_view)
    public NoticeBannerView bannerView;

    /**
     * Cached fragment instances. Each matching getter creates one on first call and then returns
     * the same object, so switchFragment reuses a single instance per type and identity checks
     * such as fragment == getTTVideoFragment() can match.
     */
    public TTDramaFragment ttDramaFragment;
    public TTVideoFragment ttVideoFragment;
    public VideoFragment videoFragment;
    public TTDramaFeedFragment ttDramaFeedFragment;
    public Fragment dramaFeedFragment;
    public Fragment dramaHistoryFragment;
    public RongLiangDramaFragment rongLiangDramaFragment;
    public RlRecommendDramaFragment rlRecommendDramaFragment;
    public Toast toast;

    /**
     * Lazily creates the one DramaFragmentV4 kept in dramaFragmentV4; switchFragment uses it for
     * the "dramaV4" type.
     */
    public final Fragment getDramaV4Fragment() {
        if (dramaFragmentV4 == null) {
            dramaFragmentV4 = new DramaFragmentV4();
        }
        return dramaFragmentV4;
    }

    public final Fragment getDramaV5Fragment() {
        if (dramaFragmentV5 == null) {
            dramaFragmentV5 = new DramaFragmentV5();
        }
        return dramaFragmentV5;
    }

    public DramaFragmentV2 dramaFragmentV2;
    public DramaFragmentV3 dramaFragmentV3;
    public DramaFragmentV4 dramaFragmentV4;
    public DramaFragmentV5 dramaFragmentV5;

    public final Fragment getDramaV2Fragment() {
        if (dramaFragmentV2 == null) {
            dramaFragmentV2 = new DramaFragmentV2();
        }
        return dramaFragmentV2;
    }

    public final Fragment getDramaV3Fragment() {
        if (dramaFragmentV3 == null) {
            dramaFragmentV3 = new DramaFragmentV3();
        }
        return dramaFragmentV3;
    }

    public DramaFragmentVip dramaFragmentVip;

    public final Fragment getDramaVipFragment() {
        if (dramaFragmentVip == null) {
            dramaFragmentVip = new DramaFragmentVip();
        }
        return dramaFragmentVip;
    }

    /**
     * Fills ttDramaFeedFragment with a TTDramaFeedFragment and backs the "dramaFeed" type. The
     * similarly named dramaFeedFragment field is filled by getDramaFeedV4Fragment instead.
     */
    public final Fragment getDramaFeedFragment() {
        if (ttDramaFeedFragment == null) {
            ttDramaFeedFragment = new TTDramaFeedFragment();
        }
        return ttDramaFeedFragment;
    }

    public KsDramaFragment ksDramaFragment;

    public final KsDramaFragment getKsDramaFragment() {
        if (ksDramaFragment == null) {
            ksDramaFragment = new KsDramaFragment();
        }
        return ksDramaFragment;
    }

    public final Fragment getTTDramaFragment() {
        if (ttDramaFragment == null) {
            ttDramaFragment = new TTDramaFragment();
        }
        return ttDramaFragment;
    }

    /**
     * Backs both "feed" and "userVideos". switchFragment calls it only to compare identity, but
     * the call still creates the fragment if none exists yet.
     */
    public final TTVideoFragment getTTVideoFragment() {
        if (ttVideoFragment == null) {
            ttVideoFragment = new TTVideoFragment();
        }
        return ttVideoFragment;
    }

    /**
     * Backs "disableRecommendVideo" and "duoduo_video". The comparison at the end of
     * switchFragment calls this getter, so a VideoFragment is created even when that type is never
     * shown.
     */
    public final VideoFragment getVideoFragment() {
        if (videoFragment == null) {
            videoFragment = new VideoFragment();
        }
        return videoFragment;
    }

    /**
     * Fills dramaFeedFragment with a DramaFeedFragment for the "dramaFeedV4" type;
     * dramaFeedFragment is typed as a plain Fragment, so any fragment could be cached there.
     */
    public final Fragment getDramaFeedV4Fragment() {
        if (dramaFeedFragment == null) {
            dramaFeedFragment = new DramaFeedFragment();
        }
        return dramaFeedFragment;
    }

    public final Fragment getDramaHistoryFragment() {
        if (dramaHistoryFragment == null) {
            dramaHistoryFragment = new DramaHistoryFragment();
        }
        return dramaHistoryFragment;
    }

    /**
     * Reset in onCreate and onStart. scheduleBannerCheck measures the configured bannerAdStart
     * delay, in seconds, from this moment.
     */
    public long startTime2;
    /**
     * Main-thread handler created in onCreate. The banner loop, the chat-service start,
     * selectTabDelayed and the calendar retry all post to it, and onDestroy removes all its
     * callbacks at once.
     */
    public Handler handler2;
    /**
     * Working copy of the config's tabsV2 list. updateTabs replaces its contents in place, and
     * buildBottomTabs may rewrite an item's type ("game" becomes "games").
     */
    public ArrayList<AppServerBackend.Config.ItemV2> tabItems;
    /**
     * Every type seen by buildBottomTabs is appended here, and rebuilds do not clear it. Only
     * contains() is called on it, in the "historyDrama" case, so repeated entries do not change
     * the result.
     */
    public LinkedList<String> tabTypes = new LinkedList<>();
    /**
     * Static, so it is shared by all instances of this activity in the process. It is set only
     * after OaidHelper.request returns without throwing, and a throw leaves it false so a later
     * onResume tries again.
     */
    public static boolean oaidRequested;
    public CommentDialog commentDialog;
    public Call<TasksServiceBackend.TaskRewardRes> taskRewardCall;
    /**
     * Static flag set by onConfigGot. Until it is true, refreshTabs does nothing, so the
     * refreshTabs call in onCreate builds no tabs on a launch where the config has not arrived
     * yet.
     */
    public static boolean configLoaded;

    /**
     * Set by onNewIntent when the intent carries a non-empty "from" extra, and cleared in onStop.
     * While it is true, onShowSplashActivity does not open the splash screen.
     */
    public boolean fromPush;
    @BindView(R.id.feed_btn)
    public TextView feedBtn;
    @BindView(R.id.follow_btn)
    public View followBtn;

    @BindView(R.id.find_btn)
    public TextView findBtn;
    @BindView(R.id.hotlist_btn)
    public TextView hotlistBtn;
    @BindView(R.id.hot_btn)
    public TextView hotBtn;

    /**
     * Runs 500 ms after selectTabDelayed. It uses whatever currentFragment is at that moment,
     * which may not be the fragment for the given tab if another switch happened in between.
     */
    private void applyTab(String tab) {
        requestBuyInfo(tab, currentFragment);
        onTabShown(tab);
    }

    /**
     * After a login, re-initialises the SDKs, reports the security session on a background
     * executor, and reloads the tab list. Once that list has been compared and applied,
     * applyTabVisibility reveals or selects tabs named by the login message.
     */
    @Override
    public void onLoginResult(LoginMessage event) {
        Application.get().initSDKs();
        reportSecurityAsync();

        requestMygoldKouling();
        fetchTabList(hasLogged -> applyTabVisibility(event, hasLogged));
    }

    /**
     * Callback for the storage permission request made by the "uploadVideo" page. A grant opens
     * the video picker; a refusal shows a toast.
     */
    private void onStoragePermissionResult(Boolean granted) {
        if (granted) {
            AppServer.selectVideoToUpload(this);
        } else {
            ToastUtils.show(MainActivityV2.this, "无法读取文件，请检查是否已授予存储空间权限");
        }
    }

    /**
     * Reports whether the SDK returned an OAID. A non-empty value that differs from the stored one
     * is reported with both values and then saved. An empty value is only reported, so the stored
     * OAID stays as it was.
     */
    private void onOaidReceived(IdSupplier ids) {
        String oaid = ids.getOAID();
        if (TextUtils.isEmpty(oaid)) {
            report("SdkGetOaidFail", "requestOaid", null);
        } else {
            report("SdkGetOaidSuccess", "requestOaid", null);
        }
        if (!TextUtils.isEmpty(oaid)) {
            if (!TextUtils.equals(oaid, AppInfo.getOaid(MainActivityV2.this))) {
                report("SdkGetOaidChanged", "requestOaid", ImmutableMap.of(
                        "cur", oaid,
                        "ori", Strings.nullToEmpty(AppInfo.getOaid(MainActivityV2.this))
                ));
            }
            Log.i("applog", "initOaid: 重新取了一遍 oaid");
            AppInfo.setOaid(Application.get(), Strings.nullToEmpty(oaid));
        }
    }

    /**
     * The view's tag is the ItemV2 set in buildBottomTabs. When switchFragment has no in-place
     * fragment for the type, it returns false and the click is routed to gotoPage, which tries
     * switchFragment again with the same type before falling through to activities. For example,
     * "withdraw" has no fragment case, so it reaches the withdraw branch in gotoPage.
     */
    private void onBottomTabClick(View v) {
        AppServerBackend.Config.ItemV2 item = (AppServerBackend.Config.ItemV2) v.getTag();
        if (item == null) return;
        report(item.type, "clickBottom", null);
        if (!switchFragment(item.type, false, item.param0, item.param1, null)) {
            gotoPage(new ProfileOpenEvent(item.type, item.param0, item.param1));
        } else {
            selectTabDelayed(item.type);
        }
    }

    /**
     * Compares the fetched list with tabItems item by item through isSame and rebuilds the bar
     * only if something differs. The callback receives true in every case, including a null or
     * empty list, so callers cannot tell a failed fetch from an unchanged one.
     */
    private void onTabListReceived(ResultCallback<Boolean> callback, ArrayList<AppServerBackend.Config.ItemV2> tabs) {
        if (tabs != null && tabs.size() != 0) {
            boolean isSame = true;
            int size = tabs.size();
            // A null tabItems or a size mismatch counts as changed without comparing items. For
            // example, 4 current tabs against 5 fetched tabs triggers updateTabs.
            if (tabItems != null && tabItems.size() == size) {
                for (int i = 0; i < size; i++) {
                    AppServerBackend.Config.ItemV2 tab1 = tabItems.get(i);
                    AppServerBackend.Config.ItemV2 tab2 = (AppServerBackend.Config.ItemV2) tabs.get(i);
                    if (tab1 == null || tab2 == null || !tab1.isSame(tab2)) {
                        LogUtils.log("applog", "notifyTab: 存在不一样的 底导，更新");
                        isSame = false;
                        break;
                    }
                }
            } else {
                LogUtils.log("applog", "notifyTab: 大小不一致");
                isSame = false;
            }

            LogUtils.log("applog", "notifyTab: listIsSame = " + isSame);
            if (!isSame) {
                updateTabs(tabs);
            }
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }

        if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Posted 3 s after onCreate. It checks isFinishing and isDestroyed because the activity may be
     * closing by the time the delayed runnable runs, and it starts ChatService only when the
     * config's enableService flag is set.
     */
    private void startChatService() {
        if (!isFinishing() && !isDestroyed()) {
            if (AppServer.getConfig(MainActivityV2.this).enableService) {
                ChatService.start(MainActivityV2.this);
            }
        }
    }

    /**
     * For each type listed in showTabs, makes every hidden bottom view of that type visible, then
     * switches to selectTab if one is given. Last, it replays pendingTab so the buy info is
     * requested again for the last selected tab.
     */
    private void applyTabVisibility(LoginMessage event, Boolean hasLogged) {
        if (event != null && event.showTabs != null) {
            for (String item : event.showTabs) {
                for (int i = 0; i < bottomViews.size(); i++) {
                    BottomView v = bottomViews.get(i);
                    // Assumes every bottom view's tag is an ItemV2; buildBottomTabs sets that tag
                    // on each view it adds to bottomViews.
                    String tag = ((AppServerBackend.Config.ItemV2) v.getTag()).type;
                    if (v.getVisibility() != View.VISIBLE && tag.equals(Strings.nullToEmpty(item))) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (!Strings.isNullOrEmpty(event.selectTab)) {
                switchFragment(event.selectTab, false, null, null, null);
            }
        }
        selectTabDelayed(pendingTab);
    }

    private void retryCalendarReminder() {
        addCalendarReminder(false);
    }

    /**
     * Runs on MainThreadHandler's executor through reportSecurityAsync. Code 10000 is taken as
     * success: the session token is reported and also sent to the server, whose response and
     * failure are both ignored. Any other code is reported with its number.
     */
    private void reportSecuritySession() {
        SecuritySession session = SecurityDevice.getInstance().getSession();
        int code = session.code;
        if (10000 != code) {
            report("getSessionFailed", "SecurityDevice", ImmutableMap.of(
                    "code", Integer.toString(code)
            ));
        } else {
            report("getSessionOk", "SecurityDevice", ImmutableMap.of(
                    "session", Strings.nullToEmpty(session.session)
            ));

            UsersServiceBackend.UpdateAliYuncengRequest request = new UsersServiceBackend.UpdateAliYuncengRequest();
            request.deviceToken = session.session;

            ApiFactory.getInstance().create(UsersServiceBackend.class).updateAliYunceng(request)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                        }
                    });
        }
    }

    public long lastBannerTime = 0L;

    /**
     * Re-posts itself every 1000 ms before the other checks, so the loop keeps running while the
     * window is hidden or the start delay has not passed. The duoduo check returns before the
     * re-post, which ends the loop in that build. With bannerAdStart 30, nothing past that check
     * runs until 30000 ms after startTime2.
     */
    public final void scheduleBannerCheck() {
        if (AppServer.isDuoduoVersion()) {
            return;
        }

        handler2.postDelayed(this::scheduleBannerCheck, 1000L);
        if (getWindow().getDecorView().getVisibility() != View.VISIBLE) {
            return;
        }

        // 如果未到启动时间，则不需要更新
        long currentTime = AppInfoProvider.currentTimeMillis();
        if (currentTime < this.startTime2 + AppServer.getConfig(MainActivityV2.this).bannerAdStart * 1000) {
            return;
        }

        // Skips the check while the current VideoFragment's main view reports selected item type
        // 2.
        if (currentFragment instanceof VideoFragment && ((VideoFragment) currentFragment).mainView != null && ((VideoFragment) currentFragment).mainView.getSelectItemType() == 2) {
            return;
        }

        // Enforces the bannerAdTime gap, in seconds, since lastBannerTime. lastBannerTime is then
        // updated only if the user touched the screen within the last 60000 ms.
        if (currentTime < this.lastBannerTime + AppServer.getConfig(MainActivityV2.this).bannerAdTime * 1000) {
            return;
        }
        long lastTime = BaseActivity.getLastTouchTime();
        if (currentTime < lastTime + 60000L) {
            this.lastBannerTime = AppInfoProvider.currentTimeMillis();
        }
    }

    public boolean firstResume = true;

    /**
     * Clears the saved bundle before super.onCreate so no earlier fragment state is restored.
     * switchFragment then starts from an empty fragment manager and finds fragments only by the
     * tags it adds itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        statusBarEnabled = true;
        if (null != savedInstanceState) {
            savedInstanceState.clear();
        }

        super.onCreate(savedInstanceState);
        // Copies the config's tabs before any view exists, so switchFragment can fill in default
        // params even before the bar is built.
        tabItems = new ArrayList<>(AppServer.getConfig(MainActivityV2.this).tabsV2);
        fragmentManager = getSupportFragmentManager();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Push extras from the launching intent; later intents delivered to this instance go
        // through onNewIntent instead.
        pushExtra = this.getIntent().getStringExtra("push");
        pushId = this.getIntent().getStringExtra("pushid");
        ksVideoId = this.getIntent().getStringExtra("ksvid");

        setContentView(R.layout.activity_main_v2);

        StatusBarHelper.setup(this);
        // Hides the whole view tree from accessibility services.
        ViewCompat.setImportantForAccessibility(getWindow().getDecorView(), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        // Must run before any @BindView field below is used; every button reference after this
        // line depends on it.
        ButterKnife.bind(MainActivityV2.this);


        // Two independent top toggle groups start with "feed" and "hot" selected: follow/feed, and
        // find/hot/hotlist.
        followBtn.setSelected(false);
        feedBtn.setSelected(true);
        findBtn.setSelected(false);
        hotBtn.setSelected(true);
        hotlistBtn.setSelected(false);

        // The hot-list button is shown only when the stored hotlist flag is non-zero.
        if (AppInfo.getHotlistFlag(MainActivityV2.this) != 0) {
            hotlistBtn.setVisibility(View.VISIBLE);
        }

        // Each top button selects itself, clears its siblings and switches in place. The find and
        // hot buttons reuse the "follow" and "feed" types, so both groups drive the same two
        // fragments.
        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followBtn.setSelected(true);
                feedBtn.setSelected(false);
                switchFragment("follow", false, null, null, null);
            }
        });

        feedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followBtn.setSelected(false);
                feedBtn.setSelected(true);
                switchFragment("feed", false, null, null, null);
            }
        });

        findBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findBtn.setSelected(true);
                hotBtn.setSelected(false);
                hotlistBtn.setSelected(false);
                switchFragment("follow", false, null, null, null);
            }
        });

        hotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findBtn.setSelected(false);
                hotBtn.setSelected(true);
                hotlistBtn.setSelected(false);
                switchFragment("feed", false, null, null, null);
            }
        });
        hotlistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findBtn.setSelected(false);
                hotBtn.setSelected(false);
                hotlistBtn.setSelected(true);
                switchFragment("hotlist", false, null, null, null);
            }
        });

        // The profile, search and upload buttons post ProfileOpenEvent, which gotoPage handles.
        // Search and upload first require a base login and start the WeChat login otherwise.
        myBtn.setOnClickListener(new c.b.b_2() {
            @Override
            public void a(View v) {
                EventBus.getDefault().post(new ProfileOpenEvent("profile"));
            }
        });
        searchBtn.setOnClickListener(new c.b.b_2() {
            @Override
            public void a(View v) {
                if (!AppServer.hasBaseLogged()) {
                    loginWithWechat();
                } else {
                    EventBus.getDefault().post(new ProfileOpenEvent("search"));
                }
            }
        });
        addVideoBtn.setOnClickListener(new c.b.b_2() {
            @Override
            public void a(View v) {
                if (!AppServer.hasBaseLogged()) {
                    loginWithWechat();
                } else {
                    EventBus.getDefault().post(new ProfileOpenEvent("uploadVideo"));
                }
            }
        });

        // The live button is shown only when the live SDK has finished initialising and the config
        // enables it; onTTLiveInited does not change this later.
        if (Application.get().ttliveInited && AppServer.getConfig(MainActivityV2.this).enableTTLive) {
            liveBtn.setVisibility(View.VISIBLE);
        } else {
            liveBtn.setVisibility(View.GONE);
        }
        liveBtn.setOnClickListener(new c.b.b_2() {
            @Override
            public void a(View v) {
                EventBus.getDefault().post(new ProfileOpenEvent("ttlive"));
            }
        });

        // Runs before handler2 is created below. If configLoaded is already true from an earlier
        // instance, buildBottomTabs calls selectTabDelayed, which sees a null handler2 and only
        // records pendingTab.
        refreshTabs();

        StatusBarHelper.setup(this);
        handler2 = new Handler();
        // Creates a short-lived WebView only to read the system's default user agent, then
        // destroys it.
        WebView v = new WebView(MainActivityV2.this);
        String userAgent = v.getSettings().getUserAgentString();
        AppInfo.setUserAgent(userAgent);
        v.destroy();
        AppInfo.initDeviceInfo(MainActivityV2.this);

        // Starts banner timing, then posts the first banner check after 1 s and the chat-service
        // start after 3 s. onDestroy clears both posts.
        startTime2 = AppInfoProvider.currentTimeMillis();
        handler2.postDelayed(this::scheduleBannerCheck, 1000L);
        handler2.postDelayed(this::startChatService, 3000L);
    }

    /**
     * Last tab given to selectTabDelayed. It is replayed on each later onResume and after login;
     * it can still be null if no tab was ever selected, and applyTab then receives null.
     */
    public String pendingTab;

    /**
     * Records the tab first, so the value survives even when handler2 does not exist yet, then
     * applies it 500 ms later.
     */
    public final void selectTabDelayed(String tab) {
        pendingTab = tab;
        if (handler2 != null) {
            handler2.postDelayed(() -> applyTab(tab), 500L);
        }
    }

    /**
     * Requests the OAID at most once per process while a request has not thrown.
     */
    public final void requestOaid() {
        if (oaidRequested) {
            return;
        }

        try {
            OaidHelper.request(MainActivityV2.this, this::onOaidReceived);
            oaidRequested = true;
        } catch (Throwable e) {
            oaidRequested = false;
        }
    }

    /**
     * On the first resume it shows the main popup after 3 s; on later resumes it re-applies
     * pendingTab so the buy window reflects any change made while the activity was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        requestOaid();

        if (firstResume) {
            firstResume = false;
            MainThreadHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMainPopup();
                }
            }, 3000L);
        } else {
            selectTabDelayed(pendingTab);
        }

        Application.get().initSDKs();

        AppStateManager.getInstance().attach(Application.get());
        DelayedInit.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Removes every pending handler2 runnable, including the self-repeating banner loop, and
     * cancels any task-reward call before super.onDestroy. handler2 is always non-null here
     * because onCreate creates it.
     */
    @Override
    public void onDestroy() {
        handler2.removeCallbacksAndMessages(null);
        Reporter.flush();
        Call<TasksServiceBackend.TaskRewardRes> call = this.taskRewardCall;
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    public final void showMainPopup() {
        MainPopupManager.getInstance().show(this, false);
    }

    /**
     * Rebuilds the bar from the current config only after configLoaded is set. Views and
     * bottomViews are cleared first so that buildBottomTabs does not add duplicates.
     */
    public final void refreshTabs() {
        if (configLoaded) {
            tabItems = new ArrayList<>(AppServer.getConfig(MainActivityV2.this).tabsV2);
            mainBottomLayout.removeAllViews();
            bottomViews.clear();
            buildBottomTabs();
        }
    }

    /**
     * Sets the static uidChecked flag once a non-empty uid exists; after that, later calls return
     * at once.
     */
    public final void markUidChecked() {
        if (uidChecked) {
            return;
        }

        if (Strings.isNullOrEmpty(AppServer.getUid())) {
            return;
        }

        uidChecked = true;
    }

    public Fragment getPreviousFragment() {
        return previousFragment;
    }

    public Fragment getSelectedFragment() {
        return currentFragment;
    }

    /**
     * Both types share one fragment, stored under the tag "video".
     */
    public final boolean isFeedTab(String type) {
        return "feed".equals(type) || "userVideos".equals(type);
    }

    /**
     * Types that take part in in-place back navigation. Visible fragments of these types are
     * pushed onto backStack and handled by onClose and the back key.
     */
    public final boolean isBackHandledTab(String type) {
        return isFeedTab(type) || "profile".equals(type) || "follow".equals(type) || "search".equals(type)
                || "followlist".equals(type) || "imessage".equals(type) || "hotlist".equals(type)
                || "user_home".equals(type) || "duoduo_video".equals(type);
    }

    /**
     * Snapshot of a tab type and its fragment state. Going back replays its param0..param2 through
     * switchFragment.
     */
    public static class TabEntry {
        public String tabType;
        public BaseFragment.State fragmentState;

        public TabEntry(String t, BaseFragment.State s) {
            this.tabType = t;
            this.fragmentState = s;
        }
    }

    /**
     * Parsed from the "calendar" page's JSON parameter. start and end are in seconds and
     * multiplied by 1000 in addCalendarReminder, so start 60 becomes 60000 ms.
     */
    public static class CalendarInfo {
        public String type;
        public String title;
        public String desc;
        public String local;
        public int start;
        public int end;
        public String rule;
    }

    /**
     * Parsed from the "webread" page's param1 JSON; each field becomes an extra for the
     * search-task web activity.
     */
    public static class WebReadConfig {
        public String url;
        public String note;
        public String title;
        public int interval;
    }

    /**
     * Runs the inherited login-message handling first, then logs the user's stored game account
     * when the message carries a user.
     */
    @Override
    public void onMessageEvent(LoginMessage event) {
        super.onMessageEvent(event);

        if (event.hasUser()) {
            f_2.c("restoreCmGameAccount:" + Strings.nullToEmpty(event.user.cmGameAccount));
        }
    }

    /**
     * Moves the security-session lookup and its network call off the calling thread.
     */
    public final void reportSecurityAsync() {
        MainThreadHandler.getExecutor().execute(this::reportSecuritySession);
    }

    /**
     * True when Build.TAGS contains "test-keys".
     */
    public final boolean isTestKeysBuild() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    /**
     * Returns true as soon as one of the fixed paths exists; a device with none of these files
     * returns false.
     */
    public final boolean hasSuBinary() {
        String[] paths = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su"
        };

        for (int i = 0; i < paths.length; i++) {
            String path = paths[i];
            if ((new File(path)).exists()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs "which su" and treats any output line as a found su binary. Any exception, for example
     * when the which binary is absent, yields false, and the process is destroyed in every case.
     */
    public final boolean hasWhichSu() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

            return in.readLine() != null;
        } catch (Throwable e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Short-circuits in order, so the process check runs only when the two cheaper checks are
     * false.
     */
    public boolean isDeviceRooted() {
        return this.isTestKeysBuild() || this.hasSuBinary() || this.hasWhichSu();
    }

    /**
     * Passes the server's tab list to onTabListReceived; a null callback is allowed and only skips
     * the result notice.
     */
    public final void fetchTabList(ResultCallback<Boolean> callback) {
        AppServer.getTabList(tabs -> onTabListReceived(callback, tabs));
    }

    /**
     * True when the device has no default light sensor; checksystemsetting reports that as an
     * emulator sign.
     */
    public boolean notHasLightSensorManager(Context context) {
        int i = 0;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null == sensor) {
            i = 1;
        }
        return i != 0;
    }

    /**
     * True when there is no Bluetooth adapter or its name is empty; checksystemsetting reports
     * either as an emulator sign.
     */
    public boolean checkBlueTooth() {
        String name;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return true;
        }
        name = adapter.getName();

        if (TextUtils.isEmpty(name)) {
            return true;
        }
        return false;
    }

    /**
     * Runs on every onStart and reports each finding under "checkenv". Any exception is swallowed,
     * so a failing lookup skips the reports after it. Only the sensor lookup uses the context
     * argument; the other services come from this activity.
     */
    public void checksystemsetting(Context context) {
        try {
            boolean isRoot = isDeviceRooted();
            //无障碍检测
            boolean hasX = ((AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled();
            //adb调试
            boolean debug = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
            //系统运行是否模拟器。
            boolean isEmulator = false;

            isEmulator = notHasLightSensorManager(context);

            if (checkBlueTooth() || isEmulator) {
                report("isemulator", "checkenv", null);
            }

            // Root together with accessibility is reported as its own event, in addition to the
            // separate root and accessibility events below.
            if (isRoot && hasX) {
                report("unsafe", "checkenv", null);
            }

            if (isRoot) {
                report("root", "checkenv", null);
            }

            if (hasX) {
                report("accessibty", "checkenv", null);
            }

            if (debug) {
                report("enableadb", "checkenv", null);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Asks the server for buy info for the tab. When the body's show flag is set, the floating
     * window is shown on the fragment captured at request time; otherwise it is removed. A network
     * failure leaves the window as it was.
     */
    public void requestBuyInfo(String tab, Fragment fragment) {
        ApiFactory.getInstance().create(BuyServiceBackend.class).requestTabBuyInfoV3(tab)
                .enqueue(new Callback<DramaTabBuyInfoModel>() {
                    @Override
                    public void onResponse(Call<DramaTabBuyInfoModel> call, Response<DramaTabBuyInfoModel> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().show) {
                            DramaTabBuyInfoModel model = response.body();
                            showBuyFloatingWindow(model, fragment, tab);
                        } else {
                            hideBuyFloatingWindow(fragment, tab);
                        }
                    }

                    @Override
                    public void onFailure(Call<DramaTabBuyInfoModel> call, Throwable t) {
                    }
                });
    }

    /**
     * The third argument is the tab type; it forms the tag "BuyFloating" + type, so "dramaV2"
     * gives "BuyFloatingdramaV2" and each tab keeps one window per fragment view. Containers other
     * than FrameLayout or ConstraintLayout get no window, so the parent check below skips setting
     * data.
     */
    public void showBuyFloatingWindow(DramaTabBuyInfoModel tabModel, Fragment fragment, String model) {
        if (fragment == null || fragment.getView() == null || !(fragment.getView() instanceof ViewGroup)) {
            return;
        }
        String tag = "BuyFloating" + model;
        ViewGroup container = (ViewGroup) fragment.getView();
        BuyGuideFloatingWindow floatingWindow = container.findViewWithTag(tag);
        if (floatingWindow == null) {
            floatingWindow = new BuyGuideFloatingWindow(fragment.getContext());
            floatingWindow.setTag(tag);
            //根据容器类型添加
            if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = ScreenUtils.dp2px(70F);
                container.addView(floatingWindow, params);
            } else if (container instanceof ConstraintLayout) {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                );
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                params.bottomMargin = ScreenUtils.dp2px(70F);
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                container.addView(floatingWindow, params);
            }
        }
        // 只有已添加到容器时才设置数据并显示
        if (floatingWindow.getParent() != null) {
            floatingWindow.setData(tabModel);
            floatingWindow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the window rather than hiding it, so the next show creates and adds a new one.
     */
    public final void hideBuyFloatingWindow(Fragment fragment, String model) {
        if (fragment == null || fragment.getView() == null || !(fragment.getView() instanceof ViewGroup)) {
            return;
        }
        //使用固定tag便于获取
        String tag = "BuyFloating" + model;
        ViewGroup container = (ViewGroup) fragment.getView();
        BuyGuideFloatingWindow floatingWindow = (BuyGuideFloatingWindow) container.findViewWithTag(tag);
        if (floatingWindow != null) {
            removeViewFromParent(floatingWindow);
        }
    }

    /**
     * Assumes the parent is a ViewGroup, which holds for views added by showBuyFloatingWindow.
     */
    public final void removeViewFromParent(View view) {
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    public void requestMygoldKouling() {
    }

    /**
     * Clears the bundle before and after super, so neither this activity's nor the fragment
     * manager's state is kept; this pairs with the clear in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != outState) {
            outState.clear();
        }
        super.onSaveInstanceState(outState);
        if (null != outState) {
            outState.clear();
        }
    }

    /**
     * An empty or null list is ignored, so the current bar stays. tabItems is refilled in place,
     * so it must already be non-null, as onCreate makes it.
     */
    public final void updateTabs(ArrayList<AppServerBackend.Config.ItemV2> tabs) {
        if (tabs == null || tabs.size() == 0) {
            return;
        }

        if (mainBottomLayout != null) {
            mainBottomLayout.removeAllViews();
            bottomViews.clear();
        }
        tabItems.clear();
        tabItems.addAll(tabs);
        buildBottomTabs();
    }

    /**
     * Holds the views in the order they were added. Unrecognised types are skipped, so positions
     * here do not line up with tabItems.
     */
    public List<BottomView> bottomViews = new ArrayList<>();
    public boolean tabsChanged = false;
    public boolean bottomTabsReady = false;

    /**
     * Adds a weighted BottomView for each recognised item, choosing its icon through a switch
     * whose fall-throughs share icons, then selects the default item or falls back to "mychat".
     * For example, a "chatmy" item in the duoduo build gets custom profile icons and then falls
     * into "my" for the mine icon.
     */
    public final void buildBottomTabs() {
        AppServerBackend.Config.ItemV2 selectedTab = null; // 记录选中的

        for (int i = 0; i < tabItems.size(); i++) {
            AppServerBackend.Config.ItemV2 item = tabItems.get(i);
            // Appended before the type switch, so even unrecognised types are recorded, and "game"
            // is recorded before it is rewritten to "games".
            tabTypes.add(item.type);

            BottomView tv = new BottomView(MainActivityV2.this);
            // Recorded before the switch can skip the item, so an unrecognised default tab is
            // still selected; if several items are default, the last one wins.
            if (item.isDefault) {
                selectedTab = item;
            }

            String type = item.type;
            int resId = R.mipmap.add;
            switch (type) {
                case "game":
                case "games":
                    // The item's type is rewritten in place, then control falls into the next
                    // cases for the game icon; clicks and selection afterwards use "games".
                    item.type = "games";
                case "xianwan":
                case "cmgame":
                    resId = R.mipmap.tab_icon_game;
                    break;
                case "historyDrama":
                    resId = R.mipmap.icon_tab_history;
                    break;
                case "answer":
                    resId = R.mipmap.tab_icon_answer_normal;
                    break;
                case "chatmy":
                case "my_vip":
                    if (AppServer.isDuoduoVersion()) {
                        tv.setIconRes(R.drawable.selectprofile, R.drawable.profile);
                    }
                case "my":
                    resId = R.mipmap.tab_icon_mine;
                    break;
                case "mychat":
                    if (AppServer.isDuoduoVersion()) {
                        tv.setIconRes(R.mipmap.selectsns, R.mipmap.sns);
                    }
                case "sns":
                    resId = R.mipmap.tab_icon_chat;
                    break;
                case "ttdrama":
                case "rlDrama":
                case "dramaV2":
                case "dramaV4":
                case "dramaV5":
                    resId = R.mipmap.tab_icon_video2;
                    break;
                case "withdraw":
                case "home":
                    resId = R.mipmap.tab_icon_wallet;
                    break;
                case "find":
                    tv.setIconRes(R.mipmap.tab_ic_chat_find_select, R.mipmap.tab_ic_chat_find);
                case "rlDramaFeed":
                case "dramaFeedV4":
                case "dramaFeed":
                    resId = R.mipmap.tab_ic_chat_find;
                    break;
                case "ttlive":
                    resId = R.mipmap.video;
                    break;
                case "ttnews":
                    resId = R.mipmap.news;
                    break;
                case "contacts":
                case "book":
                case "novel":
                    resId = R.mipmap.book2;
                    break;
                // Leaves the default add icon; the duoduo build gets separate selected and
                // unselected icons.
                case "create_room":
                    if (AppServer.isDuoduoVersion()) {
                        tv.setIconRes(R.mipmap.selectadd, R.mipmap.add);
                    }
                    break;
                case "dramaV4Vip":
                case "vipRoom":
                case "dramaV3":
                    resId = R.mipmap.icon_tab_vip;
                    break;
                case "gua":
                    resId = R.mipmap.tab_icon_raffle_normal;
                    break;
                case "lucky":
                    resId = R.mipmap.draw_white;
                    break;
                case "video":
                case "longVideo":
                    resId = R.mipmap.tab_icon_video;
                    break;
                case "roomTab":
                    resId = R.mipmap.tab_icon_redpacket_normal;
                    break;
                // The existing comment says unknown bottom-nav types are not shown; continue also
                // skips adding a view and its click handler.
                default:
                    // 不认识的底导类型不显示
                    continue;
            }

            tv.setData(item.name, resId);

            // Width 0 with weight 1 gives every visible tab an equal share of the bar; GONE tabs
            // take no share.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            mainBottomLayout.addView(tv, lp);

            tv.setTag(item);
            bottomViews.add(tv);

            // Hidden tabs stay in bottomViews, so applyTabVisibility or a switch to their type can
            // reveal them later.
            if (item.hide) {
                tv.setVisibility(View.GONE);
            }

            tv.setOnClickListener(v -> onBottomTabClick(v));
        }

        // The delayed select after the switch requests buy info for the default tab once the
        // fragment's view exists.
        if (selectedTab != null) {
            switchFragment(selectedTab.type, false, selectedTab.param0, selectedTab.param1, null);
            selectTabDelayed(selectedTab.type);
        } else {
            switchFragment("mychat", false, null, null, null);
        }
    }

    /**
     * Normalises the type, fills missing params from the tab config, applies the login gate,
     * updates backStack, then finds or creates the fragment. It commits a transaction that shows
     * this fragment and hides every other visible one, then restyles the bottom bar and container
     * margins. It returns true only when a fragment was shown; false lets callers fall back to an
     * activity.
     */
    public final boolean switchFragment(String fragmentType, boolean back, Object param0, Object param1,
                                        Object param2) {
        String type = fragmentType;

        // "ttvideo" is an alias for "video", which is later resolved to "feed".
        if ("ttvideo".equals(type)) {
            type = "video";
        }

        if (Strings.isNullOrEmpty(type)) {
            return false;
        }

        if (isFinishing()) {
            return false;
        }

        // Only when all three params are empty are param0 and param1 taken from the first tab item
        // of the same type, so explicit arguments always win.
        if (param0 == null || Strings.isNullOrEmpty(param0.toString())) {
            if (param1 == null || Strings.isNullOrEmpty(param1.toString())) {
                if (param2 == null || Strings.isNullOrEmpty(param2.toString())) {
                    for (AppServerBackend.Config.ItemV2 itemV2 : tabItems) {
                        if (itemV2.type != null && itemV2.type.equals(type)) {
                            param0 = itemV2.param0;
                            param1 = itemV2.param1;
                            break;
                        }
                    }
                }
            }
        }

        // These two types need a base login; without one a login request is posted and false is
        // returned, so gotoPage goes on to its own "xianwan" branch.
        if ("xianwan".equals(type) || "gua".equals(type)) {
            if (!AppServer.hasBaseLogged()) {
                EventBus.getDefault().post(new LoginRequestEvent(false));
                return false;
            }
        }

        report("selectFragment", "", ImmutableMap.of(
                "selected", type
        ));

        // Read before any rebuild, and used only for the selection loop near the end.
        int tabCount = bottomViews.size();

        // backStack changes only on forward moves; onClose passes back=true after popping the
        // entry itself.
        if (!back) {
            // "video" means return to the feed. From a back-handled tab it restores the saved
            // "feed" entry's state and clears the stack; otherwise it pops the last entry; with an
            // empty stack it goes to "feed".
            if (type.equals("video")) {
                if (currentFragment instanceof BaseFragment && isBackHandledTab(((BaseFragment) currentFragment).getType())) {
                    for (TabEntry entry : this.backStack) {
                        if (entry.tabType.equals("feed")) {
                            type = entry.tabType;
                            param0 = entry.fragmentState == null ? null : entry.fragmentState.param0;
                            param1 = entry.fragmentState == null ? null : entry.fragmentState.param1;
                            param2 = entry.fragmentState == null ? null : entry.fragmentState.param2;
                            break;
                        }
                    }
                    this.backStack.clear();
                } else if (!this.backStack.isEmpty()) {
                    TabEntry entry = this.backStack.get(this.backStack.size() - 1);
                    type = entry.tabType;
                    param0 = entry.fragmentState == null ? null : entry.fragmentState.param0;
                    param1 = entry.fragmentState == null ? null : entry.fragmentState.param1;
                    param2 = entry.fragmentState == null ? null : entry.fragmentState.param2;
                    this.backStack.remove(this.backStack.size() - 1);
                } else {
                    type = "feed";
                }
            } else if ("feed".equals(type) || "follow".equals(type) || "hotlist".equals(type)) {
                List<TabEntry> newBackStack = new LinkedList<>();
                for (TabEntry entry : this.backStack) {
                    if (!entry.tabType.equals(type)) {
                        if (entry.tabType.equals("feed") || entry.tabType.equals("video")) {
                            newBackStack.add(entry);
                        }
                    }
                }
                this.backStack = newBackStack;
            } else {
                // For any other type, each visible back-handled fragment is pushed with its
                // current state before the new fragment hides it.
                for (Fragment theFragment : fragmentManager.getFragments()) {
                    if (theFragment instanceof BaseFragment && theFragment.isAdded() && theFragment.isVisible()) {
                        BaseFragment bigFragment = (BaseFragment) theFragment;
                        if (isBackHandledTab(bigFragment.getType())) {
                            BaseFragment.State fragmentState = bigFragment.getState();
                            TabEntry entry = new TabEntry(bigFragment.getType(), fragmentState);
                            this.backStack.add(entry);
                        }
                    }
                }
            }
        }

        // 如果是视频，那么就永远是广场
        if (type.equals("video")) {
            type = "feed";
        }

        // Feed types are stored under the tag "video", matching the tag used when the fragment is
        // added below.
        Fragment fragment = isFeedTab(type) ? fragmentManager.findFragmentByTag("video") : fragmentManager.findFragmentByTag(type);
        if (fragment == null) {
            // Looked up once for the URL-based cases below; a missing item leaves fragment null
            // and the switch returns false.
            AppServerBackend.Config.ItemV2 itemV2 = findTabItem(type);

            switch (type) {
                // Reuses previousFragment; while that is null, "xianwan" has nothing to show and
                // the switch returns false.
                case "xianwan":
                    fragment = getPreviousFragment();
                    break;
                case "followlist":
                    fragment = new FollowListFragment();
                    break;
                // Shown in place only when a "historyDrama" item was part of the bar; otherwise
                // gotoPage opens the history activity.
                case "historyDrama":
                    if (tabTypes != null && tabTypes.contains(type)) {
                        fragment = getDramaHistoryFragment();
                    }
                    break;
                case "answer":
                    fragment = new AnswerVideoFragment();
                    break;
                case "chatmy":
                    if (AppServer.isDuoduoVersion()) {
                        fragment = new DMyProfileFragment();
                    } else {
                        fragment = new MyProfileFragment();
                    }
                    break;
                case "my_vip":
                    fragment = new MyProfileVipFragment();
                    break;
                case "mychat":
                    fragment = new ChatFragment();
                    break;
                case "ttdrama":
                    fragment = getTTDramaFragment();
                    break;
                case "search":
                    fragment = new SearchFragment();
                    break;
                case "rlDramaFeed":
                    if (rlRecommendDramaFragment == null) {
                        rlRecommendDramaFragment = new RlRecommendDramaFragment();
                    }
                    fragment = rlRecommendDramaFragment;
                    break;
                case "ttnews":
                    fragment = new TTNewsFragment();
                    break;
                case "disableRecommendVideo":
                case "duoduo_video":
                    fragment = getVideoFragment();
                    break;
                case "imessage":
                    fragment = new MessageFragment();
                    break;
                case "contacts":
                    fragment = new ContactsFragment();
                    break;
                case "dramaFeedV4":
                    fragment = getDramaFeedV4Fragment();
                    break;
                case "ksdrama":
                    fragment = getKsDramaFragment();
                    break;
                case "profile":
                    fragment = new ProfileFragment();
                    break;
                case "dramaFeed":
                    fragment = getDramaFeedFragment();
                    break;
                case "dramaV4Vip":
                    fragment = getDramaVipFragment();
                    break;
                case "flu":
                case "lucky":
                    if (itemV2 != null) {
                        fragment = new WebViewFragment(itemV2.url);
                    }
                    break;
                case "gua":
                    fragment = new GuaGuaKaFragment();
                    break;
                case "sns":
                    if (itemV2 != null) {
                        fragment = new WebViewFragment(itemV2.url, false);
                    }
                    break;
                case "book":
                    if (itemV2 != null) {
                        fragment = new WebViewFragment(itemV2.url, false);
                    }
                    break;
                case "feed":
                case "userVideos":
                    fragment = getTTVideoFragment();
                    break;
                case "game":
                case "games":
                    fragment = new GameCenterFragment();
                    break;
                case "home":
                    fragment = new HomeFragment();
                    break;
                case "vipRoom":
                case "roomTab":
                    fragment = new ChatRoomFragment();
                    break;
                case "rlDrama":
                    if (rongLiangDramaFragment == null) {
                        rongLiangDramaFragment = new RongLiangDramaFragment();
                    }
                    fragment = rongLiangDramaFragment;
                    break;
                case "dramaV2":
                    fragment = getDramaV2Fragment();
                    break;
                case "dramaV3":
                    fragment = getDramaV3Fragment();
                    break;
                case "dramaV4":
                    fragment = getDramaV4Fragment();
                    break;
                case "dramaV5":
                    fragment = getDramaV5Fragment();
                    break;
                default:
                    break;
            }

            // Lets the fragment call onClose, which drives in-place back navigation.
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).setOnCloseListener(this);
            }
        }

        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Slide animations apply only between two back-handled tabs. Moving to follow or
            // hotlist enters from the left; leaving them, going back, or going to feed picks the
            // direction below.
            if (isBackHandledTab(type) && currentFragment instanceof BaseFragment && isBackHandledTab(((BaseFragment) currentFragment).getType())) {
                if ("follow".equals(type) || "hotlist".equals(type)) {
                    fragmentTransaction.setCustomAnimations(com.changliang.xixivideo.R.anim.enter_from_left, com.changliang.xixivideo.R.anim.exit_to_right);
                } else if (currentFragment instanceof BaseFragment && ((BaseFragment) currentFragment).getType().equals("follow") || ((BaseFragment) currentFragment).getType().equals("hotlist")) {
                    fragmentTransaction.setCustomAnimations(com.changliang.xixivideo.R.anim.enter_from_right, com.changliang.xixivideo.R.anim.exit_to_left);
                } else if (back || "feed".equals(type)) {
                    fragmentTransaction.setCustomAnimations(com.changliang.xixivideo.R.anim.enter_from_left, com.changliang.xixivideo.R.anim.exit_to_right);
                } else {
                    fragmentTransaction.setCustomAnimations(com.changliang.xixivideo.R.anim.enter_from_right, com.changliang.xixivideo.R.anim.exit_to_left);
                }
            }

            // Set before the commit, so report and later calls already see the new fragment.
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                // Added with the same tag that findFragmentByTag uses above, so the next switch to
                // this type finds the existing instance.
                fragmentTransaction.add(R.id.fragments, fragment, isFeedTab(type) ? "video" : type);
            }
            // An already visible fragment of the same type is refreshed instead of shown again,
            // when it supports refreshing.
            if (!fragment.isVisible()) {
                fragmentTransaction.show(fragment);
            } else {
                // 如果刷新了，那么还是强制刷新吧
                if (!(fragment instanceof BaseFragment) || TextUtils.equals(type, ((BaseFragment) fragment).getType())) {
                    if (fragment instanceof ChatRoomHost) {
                        ((ChatRoomHost) fragment).refresh();
                    }
                }
            }
            // Hides every other visible fragment, so only one fragment shows at a time after the
            // commit.
            for (Fragment f : fragmentManager.getFragments()) {
                if (f != fragment && f.isVisible()) {
                    fragmentTransaction.hide(f);
                }
            }

            // Commits synchronously so visibility checks after this point see the new state, and
            // commits even after state was saved, which would otherwise throw.
            fragmentTransaction.commitNowAllowingStateLoss();

            // Sets the tab type on each successful switch; params are passed only when at least
            // one is non-empty, so a plain switch keeps the fragment's earlier params.
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                baseFragment.setTabType(type);
                if (
                        (param0 != null && !param0.equals(""))
                        || (param1 != null && !param1.equals(""))
                ) {
                    baseFragment.setParams(param0, param1, param2);
                } else if (param2 != null && !param2.equals("")) {
                    baseFragment.setParams(param0, param1, param2);
                }
            }

            headerBar.setVisibility(View.INVISIBLE);
            headerBarv2.setVisibility(View.INVISIBLE);

            // The VideoFragment shows its top bar unless the type is "feed";
            // isVideoFloatingHiddenDefault always returns false here.
            if (fragment == getVideoFragment()) {
                if (isVideoFloatingHiddenDefault()) {
                    this.videoFragment.setShowTopBar(false);
                } else {
                    this.videoFragment.setShowTopBar(!type.equals("feed"));
                }
            }
            // Tells the shared TTVideoFragment whether it is now the shown fragment, so it can
            // react to being selected or unselected.
            if (fragment == getTTVideoFragment()) {
                ttVideoFragment.onSelected();
            } else if (ttVideoFragment != null) {
                ttVideoFragment.onUnselected();
            }

            for (int i = 0; i < tabCount; i++) {
                BottomView v = bottomViews.get(i);
                String tag = ((AppServerBackend.Config.ItemV2) v.getTag()).type;
                // A tab is selected on an exact type match. The "video" tab is also selected for
                // any back-handled type or for "disableRecommendVideo"; for example, switching to
                // "profile" highlights the "video" tab. A selected tab is forced visible.
                boolean isSelected = type.equals(tag) || (tag.equals("video") && isBackHandledTab(type)) || (tag.equals("video") && TextUtils.equals(type, "disableRecommendVideo"));
                if (isSelected) {
                    v.setVisibility(View.VISIBLE);
                }

                // Selected tabs get state 0; unselected tabs get 2 in the duoduo build and 1
                // otherwise.
                if (AppServer.isDuoduoVersion()) {
                    v.setSelectState(isSelected ? 0 : 2, isSelected);
                } else {
                    v.setSelectState(isSelected ? 0 : 1, isSelected);
                }
            }

            int bgColor;
            // Video and feed types get a see-through bar with no divider; all other types get a
            // white bar.
            if (type.equals("answer") || type.equals("video") || type.equals("feed") || type.equals("dramaFeed") || type.equals("dramaFeedV4") || type.equals("rlDramaFeed")) {
                bgColor = com.changliang.xixivideo.R.color.trans;
            } else {
                bgColor = com.pangrowth.empay.R.color.white;
            }

            mainBottomLayout.setBackgroundColor(getResources().getColor(bgColor));
            // These types hide the bar and divider completely.
            if (type.equals("user_home") || type.equals("followlist") || type.equals("duoduo_video")) {
                mainBottomLayout.setVisibility(View.GONE);
                mainBottomDivider.setVisibility(View.GONE);
            } else {
                mainBottomLayout.setVisibility(View.VISIBLE);
                mainBottomDivider.setVisibility(View.VISIBLE);
            }
            if (bgColor == com.changliang.xixivideo.R.color.trans) {
                mainBottomDivider.setVisibility(View.GONE);
            }

            // Remembered for onClose in the duoduo build, which returns to this tab when backStack
            // is empty.
            if (type.equals("mychat") || type.equals("chatmy") || type.equals("find")) {
                lastMainTab = type;
            }

            // 设置 margin
            FrameLayout viewGroup = findViewById(R.id.fragments);
            // New layout params are built on every switch, so margins default to 0. The bottom
            // margin is 55 dp when current equals previous, for ttlive (plus a 32 dp top margin)
            // and for room tabs. The container's parent must be a RelativeLayout for these params
            // to apply.
            RelativeLayout.LayoutParams frameGroupLayout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (currentFragment == previousFragment) {
                frameGroupLayout.bottomMargin = ScreenUtils.dpToPx(this, 55F);
            }
            if (type.equals("ttlive")) {
                frameGroupLayout.topMargin = ScreenUtils.dpToPx(this, 32F);
                frameGroupLayout.bottomMargin = ScreenUtils.dpToPx(this, 55F);
            }
            if (type.equals("roomTab") || type.equals("vipRoom")) {
                frameGroupLayout.bottomMargin = ScreenUtils.dpToPx(this, 55F);
            }

            viewGroup.setLayoutParams(frameGroupLayout);

            // Posted after every successful switch.
            EventBus.getDefault().post(new TabChangedEvent());

            return true;
        }

        return false;
    }

    public final boolean isVideoFloatingHiddenDefault() {
        return false;
    }

    /**
     * Returns the first tab item whose type matches, or null when tabItems is null or nothing
     * matches.
     */
    public final AppServerBackend.Config.ItemV2 findTabItem(String tag) {
        if (tabItems == null) {
            return null;
        }

        for (AppServerBackend.Config.ItemV2 item : tabItems) {
            if (item.type.equals(tag)) {
                return item;
            }
        }

        return null;
    }

    /**
     * After a grant, the reminder is retried with request=false so the permission is not asked for
     * again; a refusal is only reported.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CALENDAR) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (MainActivityV2.this.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    report("refuse", "WRITE_CALENDAR", null);
                    return;
                }
            }

            report("GRANTED", "WRITE_CALENDAR", null);
            // A zero delay runs the retry after the permission callback has returned.
            handler2.postDelayed(() -> retryCalendarReminder(), 0L);
        }
    }

    /**
     * Static and set by the "calendar" page; retryCalendarReminder reads it again after the
     * permission result.
     */
    public static CalendarInfo calendarInfo;

    /**
     * With request=true on API 23 and above, a missing WRITE_CALENDAR permission triggers a
     * request and returns; the permission result calls back with false. Otherwise the event is
     * written, and addEvent returning 0 counts as success, which reports to the server and
     * refreshes a ChatRoomHost fragment.
     */
    public final void addCalendarReminder(boolean request) {
        if (calendarInfo == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (request) {
                if (MainActivityV2.this.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, REQUEST_PERMISSION_CALENDAR);
                    return;
                }
            }
        }

        // Start and end come from seconds, so start 60 and end 120 become 60000 and 120000 ms; the
        // 0 is passed as is.
        CalendarEvent event = new CalendarEvent(
                Strings.nullToEmpty(calendarInfo.title),
                Strings.nullToEmpty(calendarInfo.desc),
                Strings.nullToEmpty(calendarInfo.local),
                calendarInfo.start * 1000L,
                calendarInfo.end * 1000L,
                0,
                calendarInfo.rule);

        try {
            if (CalendarHelper.addEvent(MainActivityV2.this, event) == 0) {
                report("OK", "WRITE_CALENDAR", null);
                ToastUtils.show(MainActivityV2.this, "已为你添加提醒");
                // Runs only after the local write succeeded; a server failure leaves the calendar
                // entry but sends no update event.
                ApiFactory.getInstance().create(TasksServiceBackend.class).updateCalendar(calendarInfo.type).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        EventBus.getDefault().post(new CalendarUpdatedEvent());
                        // 刷新
                        if (currentFragment instanceof ChatRoomHost) {
                            ChatRoomHost host = (ChatRoomHost) currentFragment;
                            host.refresh();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                    }
                });
            } else {
                report("fail", "WRITE_CALENDAR", null);
                ToastUtils.show(MainActivityV2.this, "添加提醒失败");
            }
        } catch (Exception e) {
            report("Exception", "WRITE_CALENDAR", ImmutableMap.of(
                    "msg", "" + e.getMessage()
            ));
            ToastUtils.show(MainActivityV2.this, "添加提醒失败");
        }
    }

    /**
     * Copies the message to the clipboard, then opens WeChat's launcher screen. If WeChat is
     * missing, the launch exception is ignored but the clipboard has already changed.
     */
    public final void shareToWechat(String message) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", message);
            clipboard.setPrimaryClip(clip);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        report("openWechat", "shareWithWechat", null);

        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 未安装微信
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadTasksMessage(ReloadTasksMessage event) {
        throw null;
    }

    public boolean pendingRefresh = false;

    /**
     * Sticky, so an event posted before registration is still delivered; it is removed first so it
     * is not delivered again. A few types are handled before the finishing check, then goto_top
     * and message. Next switchFragment is tried, and only types it rejects reach the activity
     * branches below.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void gotoPage(ProfileOpenEvent message) {
        EventBus.getDefault().removeStickyEvent(message);

        // With neither a "ttvideo" nor a "video" tab in the bar, the video opens as a separate
        // activity.
        if ("ttvideo".equals(message.getType()) && findTabItem("ttvideo") == null && findTabItem("video") == null) {
            startActivity(new Intent(MainActivityV2.this, TTVideoActivity.class));
            return;
        }

        if ("ttlive".equals(message.getType())) {
            if (!AppServer.hasBaseLogged()) {
                EventBus.getDefault().post(new LoginRequestEvent(false));
                return;
            }
        }

        if ("tasks".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, ChatRoomActivity.class);
            intent.putExtra("type", "user");
            intent.putExtra("id", "1");
            startActivity(intent);
            return;
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }

        report(message.getType(), "GotoPageMessage", null);
        // Turns the "find" tab into a back-to-top button with a new label and icon; only the first
        // "find" tab changes.
        if ("goto_top".equals(message.getType())) {
            for (int index = 0; index < bottomViews.size(); index++) {
                BottomView v = bottomViews.get(index);
                String tag = ((AppServerBackend.Config.ItemV2) v.getTag()).type;
                if (!tag.equals("find")) {
                    continue;
                }

                v.backTopEnabled = true;
                v.iconChanged = true;
                v.setText("回顶部");
                v.changeIconRes(R.mipmap.tab_ic_backtop, R.mipmap.tab_ic_chat_find);
                break;
            }
            return;
        }
        // Reuses one CommentDialog. Comments are cleared when the video id differs from
        // lastCommentKey, which starts as "", so the first video always clears; "" against "v1"
        // stores "v1" and clears.
        if ("message".equals(message.getType())) {
            if (commentDialog == null) {
                commentDialog = new CommentDialog();
            }
            commentDialog.videoId = (String) message.getParam0();
            commentDialog.ownerId = (String) message.getParam1();

            // 如果跟上一个不一样，那么就清空了吧
            if (lastCommentKey != null && !lastCommentKey.equals(commentDialog.videoId)) {
                lastCommentKey = commentDialog.videoId;
                if (commentDialog.allComments != null) {
                    commentDialog.allComments.clear();
                }
            }

            commentDialog.show(getSupportFragmentManager(), "comment");
            return;
        }
        // Any type with an in-place fragment is handled here; the chain below sees only types that
        // switchFragment rejects.
        if (switchFragment(message.getType(), false, message.getParam0(), message.getParam1(), message.getParam2())) {
            return;
        }

        if ("xianwan".equals(message.getType())) {
            switchFragment("xianwan", false, "", "", "");
            Strings.isNullOrEmpty((String) message.getParam0());
        } else if ("duoyou".equals(message.getType())) {
            switchFragment("game", false, "", "", "");
            Strings.isNullOrEmpty((String) message.getParam0());
        } else if ("withdraw".equals(message.getType())) {
            // Refreshes the security session report before a withdrawal; a multi-process MMKV flag
            // chooses the V3 screen.
            reportSecurityAsync();
            if (AppServer.hasBaseLogged()) {
                MMKV multiTypeStorage =
                        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);

                boolean useWithdrawV3 = multiTypeStorage.getBoolean("useWithdrawV3", false);
                if (useWithdrawV3) {
                    Intent intent = new Intent(MainActivityV2.this, ChatDoWithdrawV3Activity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivityV2.this, ChatWithdrawActivity.class);
                    startActivity(intent);
                }
            } else {
                EventBus.getDefault().post(new LoginRequestEvent());
            }
        } else if ("withdraw_any".equals(message.getType())) {
            reportSecurityAsync();
            if (AppServer.hasBaseLogged()) {
                Intent intent = new Intent(MainActivityV2.this, ChatDoWithdrawActivity.class);
                startActivity(intent);
            } else {
                EventBus.getDefault().post(new LoginRequestEvent());
            }
        } else if ("demo".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, WithdrawDemoActivity.class);
            startActivity(intent);
        } else if ("news".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, WebviewActivityPlus.class);
            String url = (String) message.getParam0();
            intent.putExtra("url", url);
            intent.putExtra("title", "新闻");
            startActivity(intent);
        } else if ("withdrawV2".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, ImmediatelyWithdrawActivity.class);
            startActivity(intent);
        } else if ("web".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, WebviewActivityPlus.class);
            String title = (String) message.getParam1();
            String url = (String) message.getParam0();
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
        } else if ("games".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, GameCenterActivity.class);
            startActivity(intent);
        } else if ("search".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, SearchTasksActivity.class);
            startActivity(intent);
        } else if ("wxread".equals(message.getType())) {
            openWechatMiniProgram((String) message.getParam0(), (String) message.getParam1());
        } else if ("webread".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, SearchTaskWebActivity.class);
            // The JSON in param1 becomes the extras; a null param1 makes fromJson return null and
            // the field reads throw.
            WebReadConfig config = new Gson().fromJson((String) message.getParam1(), WebReadConfig.class);
            intent.putExtra("url", config.url);
            intent.putExtra("note", config.note);
            intent.putExtra("title", config.title);
            intent.putExtra("interval", config.interval);
            startActivity(intent);
        } else if ("yuwan".equals(message.getType())) {
        } else if ("uploadVideo".equals(message.getType())) {
            // Asks for storage permission; onStoragePermissionResult opens the picker or shows a
            // toast.
            requestOnePermission(getRequestPermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE), this::onStoragePermissionResult);
        } else if ("badge".equals(message.getType())) {
        } else if ("wechat".equals(message.getType())) {
            // Copies param0 to the clipboard, if present, before opening WeChat; without WeChat
            // installed nothing else happens.
            String desc = (String) message.getParam0();
            if (!Strings.isNullOrEmpty(desc)) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(desc, desc);
                    clipboard.setPrimaryClip(clip);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (launchIntent == null) {
                // 未安装微信
                return;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(launchIntent.getComponent());
            startActivity(intent);
        } else if ("jukan".equals(message.getType())) {
        } else if ("bindmobile".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, BindMobileActivity.class);
            startActivity(intent);
        } else if ("walk".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, WalkActivity.class);
            startActivity(intent);
        } else if ("push".equals(message.getType())) {
            // Opens the system settings page for this app's package.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        } else if ("live".equals(message.getType())) {
        } else if ("shanhu".equals(message.getType())) {
            openShanhuPage((String) message.getParam0(), (String) message.getParam1());
        } else if ("shanhu2".equals(message.getType())) {
            openShanhu2Page((String) message.getParam0(), (String) message.getParam1());
        } else if ("ttlive".equals(message.getType())) {
        } else if ("share_wx".equals(message.getType())) {
            shareToWechat((String) message.getParam0());
        } else if ("voiceAd".equals(message.getType())) {
        } else if ("chat".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, ChatRoomActivity.class);
            intent.putExtra("type", (String) message.getParam0());
            intent.putExtra("id", (String) message.getParam1());
            startActivity(intent);
        } else if ("user".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, FriendInfoActivity.class);
            intent.putExtra("uid", (String) message.getParam0());
            intent.putExtra("openFromChat", !Strings.isNullOrEmpty((String) message.getParam1()));
            startActivity(intent);
        } else if ("create_room".equals(message.getType())) {
            if (AppServer.hasBaseLogged()) {
                Intent intent = new Intent(MainActivityV2.this, CreateRoomActivity.class);
                intent.putExtra("param0", (String) message.getParam0());
                startActivity(intent);
            } else {
                EventBus.getDefault().post(new LoginRequestEvent());
            }
        } else if ("room_setting".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, RoomSettingActivity.class);
            intent.putExtra("type", (String) message.getParam0());
            intent.putExtra("id", (String) message.getParam1());
            startActivity(intent);
        } else if ("members".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, RoomMembersActivity.class);
            intent.putExtra("type", (String) message.getParam0());
            intent.putExtra("id", (String) message.getParam1());
            startActivity(intent);
        } else if ("my_rooms".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, DSearchRoomsActivity.class);
            intent.putExtra("touid", true);
            startActivity(intent);
        } else if ("search_rooms".equals(message.getType())) {
            if (AppServer.isDuoduoVersion()) {
                Intent intent = new Intent(MainActivityV2.this, DSearchRoomsActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MainActivityV2.this, SearchRoomsActivity.class);
                startActivity(intent);
            }
        } else if ("edit_profile".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, EditProfileActivity.class);
            startActivity(intent);
        } else if ("post".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, DPostActivity.class);
            // Started for a result with code 1001; onActivityResult here handles only code 188.
            startActivityForResult(intent, 1001);
        } else if ("setting".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, HelpActivity.class);
            startActivity(intent);
        } else if ("showAd".equals(message.getType())) {
            showAdReward((String) message.getParam0(), (String) message.getParam1());
        } else if ("market".equals(message.getType())) {
            AppMarket.open(MainActivityV2.this);
        } else if ("my".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, ChatProfileActivity.class);
            startActivity(intent);
        } else if ("calendar".equals(message.getType())) {
            // Stores the parsed info in the static field, then asks for permission if needed
            // before writing.
            if (!Strings.isNullOrEmpty((String) message.getParam0())) {
                calendarInfo = new Gson().fromJson((String) message.getParam0(), CalendarInfo.class);
                addCalendarReminder(true);
            }
        } else if ("jumeng".equals(message.getType())) {
        } else if ("invite".equals(message.getType())) {
            if (!AppServer.hasBaseLogged()) {
                EventBus.getDefault().post(new LoginRequestEvent(false));
                return;
            }
            Intent intent = new Intent(MainActivityV2.this, InviteActivity.class);
            startActivity(intent);
        } else if ("historyDrama".equals(message.getType())) {
            Intent intent = new Intent(MainActivityV2.this, DramaHistoryActivity.class);
            startActivity(intent);
        } else if ("buy".equals(message.getType())) {
            // A missing param0 gives a null payModel, which is reported as an error; otherwise the
            // mode and package id are reported and payment starts.
            PayModel payModel = new Gson().fromJson((String) message.getParam0(), PayModel.class);
            if (payModel != null) {
                report("pay", "getPayEvent", ImmutableMap.of(
                        "pay_mode", Strings.nullToEmpty(payModel.pay_mode),
                        "packageId", "" + payModel.package_id
                ));
                startPay(payModel);
            } else {
                report("pay", "getPayEventError", ImmutableMap.of(
                        "fail", "payModel == null"
                ));
            }
        }
    }

    public final void openShanhuPage(String title, String url) {
    }

    public final void openShanhu2Page(String title, String url) {
    }

    /**
     * Marks the config as loaded and rebuilds the tabs. When not logged in, it logs in by device
     * if the config allows and storage permission is granted, or always below API 23. When logged
     * in and an ID card is required, it opens the "idcard" page after 4 s.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConfigGot(ConfigGotEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        configLoaded = true;
        refreshTabs();

        if (!AppServer.hasBaseLogged()) {
            if (AppServer.getConfig(this).loginWithDevice) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (MainActivityV2.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        loginWithDevice();
                    }
                } else {
                    loginWithDevice();
                }
            } else if (!loginInProgress) {
                AppConstants.wechatLoginEnabled.booleanValue();
            }
        } else if (AppServer.getConfig(this).need_idcard) {
            MainThreadHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoPage(new ProfileOpenEvent("idcard"));
                }
            }, 4000L);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTTLiveInited(TTLiveInitedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (AppServer.hasBaseLogged()) {
            AppServer.hasBaseLogged();
        }
    }

    /**
     * Opens the splash screen only for a logged-in user who did not arrive from a push.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowSplashActivity(ShowSplashEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (fromPush) {
            return;
        }
        if (!AppServer.hasBaseLogged()) {
            return;
        }
        Intent intent = new Intent(MainActivityV2.this, SplashActivity.class);
        intent.putExtra("from_main", true);
        startActivity(intent);
    }

    public static boolean uidChecked;

    /**
     * Resets banner timing and runs the environment checks each time the activity becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        lastBannerTime = 0L;
        startTime2 = AppInfoProvider.currentTimeMillis();

        checksystemsetting(this);

        if (AppServer.hasBaseLogged()) {
            requestMygoldKouling();
        }

        markUidChecked();
    }

    /**
     * Starts empty, so the first comment dialog always clears any earlier comments.
     */
    public String lastCommentKey = "";

    /**
     * Places the stored key on the clipboard only when the clipboard is empty, so user content is
     * not replaced, then flushes the pending reports.
     */
    @Override
    public void onStop() {
        super.onStop();
        fromPush = false;
        String kouling = AppServer.getKouLingKey();
        if (!Strings.isNullOrEmpty(kouling)) {
            try {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                CharSequence desc = clipboard.getText();
                if (desc == null || Strings.isNullOrEmpty(desc.toString())) {
                    ClipData clip = ClipData.newPlainText("", kouling);
                    clipboard.setPrimaryClip(clip);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        Reporter.flush();
    }

    /**
     * Called by back-handled fragments. With an empty stack it goes to a main tab: the last one
     * used in the duoduo build, otherwise "video". Otherwise it pops the last entry and replays
     * its type and state with back=true, so the stack is not pushed again.
     */
    @Override
    public void onClose(BaseFragment fragment) {
        if (isBackHandledTab(fragment.getType())) {
            // 检查栈里
            if (backStack.isEmpty()) {
                if (AppServer.isDuoduoVersion()) {
                    if (lastMainTab.equals("mychat")) {
                        switchFragment("mychat", true, null, null, null);
                    } else if (lastMainTab.equals("find")) {
                        switchFragment("find", true, null, null, null);
                    } else {
                        switchFragment("chatmy", true, null, null, null);
                    }
                } else {
                    switchFragment("video", true, null, null, null);
                }
            } else {
                int lastIndex = this.backStack.size() - 1;
                TabEntry back = this.backStack.get(lastIndex);
                this.backStack.remove(lastIndex);
                String type = back.tabType;
                switchFragment(
                        type,
                        true,
                        back.fragmentState == null ? null : back.fragmentState.param0,
                        back.fragmentState == null ? null : back.fragmentState.param1,
                        back.fragmentState == null ? null : back.fragmentState.param2
                );
            }
        }
    }

    /**
     * Request code 188 comes from the picture selector. Each item becomes a file URI, preferring
     * the compressed path, then the cropped path, then the original.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

                ArrayList<Uri> selectPic = new ArrayList<>();
                for (LocalMedia m : result) {
                    if (m.isCompressed()) {
                        selectPic.add(Uri.parse("file://" + m.getCompressPath()));
                    } else if (m.isCut()) {
                        selectPic.add(Uri.parse("file://" + m.getCutPath()));
                    } else {
                        selectPic.add(Uri.parse("file://" + m.getPath()));
                    }
                }

                if (result.size() != 0) {
                    selectPic.toArray(new Uri[result.size()]);
                }
            }
        }
    }

    public String pushId = "";
    public String ksVideoId = "";
    public String pushExtra = "";
    public String lastMainTab = "";

    /**
     * Logs under the current fragment's class name, or this activity's class name when none is
     * shown yet.
     */
    @Override
    public void report(String action, String message, Map<String, String> params) {
        Fragment fragment = currentFragment;
        Reporter.log(fragment == null ? MainActivityV2.this.getClass().getName() : fragment.getClass().getName(), this.referrer, this.startTime3, AppInfoProvider.currentTimeMillis(), action, message, params);
    }

    public boolean backStackEnabled = false;

    /**
     * Most recent entry at the end; switchFragment and onClose push and pop there.
     */
    public List<TabEntry> backStack = new LinkedList<>();

    /**
     * A non-empty "from" extra marks the launch as coming from a push. A non-empty "action" extra
     * is posted as a ProfileOpenEvent, which gotoPage handles on the main thread.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        f_2.c("onNewIntent " + intent.toString());

        String pushProcess = intent.getStringExtra("from");
        if (!Strings.isNullOrEmpty(pushProcess)) {
            fromPush = true;
        }

        report(Strings.nullToEmpty(pushProcess), "onNewIntent", null);

        String tab = intent.getStringExtra("action");
        String param0 = intent.getStringExtra("param0");
        String param1 = intent.getStringExtra("param1");
        if (!Strings.isNullOrEmpty(tab)) {
            EventBus.getDefault().post(new ProfileOpenEvent(tab, param0, param1));
        }
    }

    /**
     * A successful order reloads the tab list, since purchases can change which tabs appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateEvent event) {
        if (event.success) {
            fetchTabList(null);
        }
    }

    // 重新加载 tab list
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent event) {
        LogUtils.log("applog", "onLoginOutEvent: 收到退出事件");
        fetchTabList(null);
    }

    /**
     * A horizontal move of more than 50 px counts as a fling: e1.x 300 and e2.x 200 differ by 100,
     * which gives "left". Shorter moves return false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > 50) {
            f_2.g(("onFlingLeft"));
            return true;
        } else if (e2.getX() - e1.getX() > 50) {
            f_2.g(("onFlingRight"));
            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Only the first visible fragment gets the back key. A KeyDownHandler may consume it; a
     * back-handled BaseFragment with a non-empty stack navigates back through onClose. Otherwise a
     * first press shows a toast and a second within 2000 ms exits. Any exception still consumes
     * the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (fragmentManager != null) {
                    List<Fragment> fragments = fragmentManager.getFragments();
                    if (fragments != null) {
                        // 只处理第一个可见的 fragment
                        for (Fragment fragment : fragments) {
                            if (fragment.isVisible()) {
                                if (fragment instanceof KeyDownHandler) {
                                    if (((KeyDownHandler) fragment).onKeyDown(keyCode, event)) {
                                        return true;
                                    }
                                } else if (fragment instanceof BaseFragment) {
                                    if (isBackHandledTab(((BaseFragment) fragment).getType()) && !backStack.isEmpty()) {
                                        onClose((BaseFragment) fragment);
                                        return true;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }

                if ((System.currentTimeMillis() - lastBackPressTime) > (2 * 1000)) {
                    ToastUtils.show(this, "再按一次退出");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    AppActivityManager.getInstance().exitApp();
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * param0 becomes the mini program's user name and param1 its path; the release version is
     * opened and the send result is reported.
     */
    public final void openWechatMiniProgram(String file, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = file;  // 填小程序原始id
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版

        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        boolean result = msgApi.sendReq(req);
        if (!result) {
            report("sendReqFailed", "openMp", null);
        } else {
            report("sendReqOk", "openMp", null);
        }
    }


    /**
     * Cancels any earlier loading toast before creating a new one; failure and close both cancel
     * it. A reward passes the tab tag and the SDK's reward string to requestReward.
     */
    public final void showAdReward(String tabTag, String token) {
        AdEventLogger.log(ImmutableMap.of(
                "roomType", "showAd",
                "msgId", "showAd"
        ));

        if (toast != null) {
            toast.cancel();
        }

        toast = AdShowUtil.createLoadingToast(MainActivityV2.this);

        AdShowUtil.showRewardAd(MainActivityV2.this, token, "showAd", new AdController.AdCallback() {
            @Override
            public void onFailed(boolean b) {
                toast.cancel();

                if (b) {
                    ToastUtils.show(MainActivityV2.this, "跳过广告无法获得奖励");
                } else {
                    ToastUtils.show(MainActivityV2.this, "加载广告失败，请稍候再试");
                }
            }

            @Override
            public void onReward(String s) {
                requestReward(tabTag, s);
            }

            @Override
            public void onClose() {
                toast.cancel();
            }
        });
    }
}
