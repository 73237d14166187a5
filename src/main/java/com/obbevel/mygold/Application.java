/*
 * Serves as the process-wide Android Application that sets up storage, logging and analytics on
 * every process start, and initialises crash reporting, ad, web-kernel, device-identity and WeChat
 * SDKs only after privacy consent is stored. onCreate does the consent-independent setup first,
 * then calls initSDKs when the stored "privacyAgreed" value is non-zero. In the main process it
 * also registers activity lifecycle callbacks that keep a static count of started activities. That
 * count and the last stop time decide whether returning to MainActivityV2 posts a SplashAdEvent.
 * The count also gates initSDKs. addAdCloseView adds a server-configured force-close overlay to
 * the topmost ad activity, and requireInstallPermission sends the user to the unknown-sources
 * settings screen a server-limited number of times.
 */
package com.obbevel.mygold;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.baidu.mobads.cpu.api.BDCPUConfig;
import com.baidu.mobads.cpu.api.CPUDramaCommonActivity;
import com.baidu.mobads.cpu.internal.q.d_2;
import com.baidu.mobads.sdk.api.MobRewardVideoActivity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.changliang.xixivideo.R;
import com.kwad.sdk.api.proxy.app.FeedDownloadActivity;
import com.kwad.sdk.api.proxy.app.KsRewardVideoActivity;
import com.opos.mobad.activity.VideoActivity;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.sigmob.sdk.base.common.AdActivity;
import com.obbevel.mygold.ad.MRewardAdV2;
import com.obbevel.mygold.chat.ChatService;
import com.obbevel.mygold.service.AdCloseConfig;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.timer.ReadTimerViewV2;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.utils.TbsLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.core.base.ui.PopupManager;
import app.core.base.ui.PopupStyle;
import app.core.main.AppFlags;
import app.core.main.SplashAdEvent;
import ads.nativefeed.AccessibilityHelper;
import ads.nativefeed.DialogAdManager;
import ads.nativefeed.TTAdInitializer;
import app.drama.baidu.BaiduDramaController;
import app.core.main.startup.AppInitializer;
import app.core.main.utils.ActivityStackCallbacks;
import app.core.main.utils.ApiFactory;
import app.core.main.utils.AppActivityManager;
import app.core.main.utils.AppInfo;
import app.core.main.utils.AppInfoProvider;
import app.core.main.utils.BaseSdkInitializer;
import app.core.main.utils.LogUtils;
import app.core.main.utils.ReflectUtils;
import app.core.main.utils.ScreenUtils;
import app.core.main.utils.ViewUtils;
import app.core.main.utils.thread.MainThreadHandler;

import e.l.b.a.w;
import e.l.b.b.q0;
import e.n.a.j_2;
import e.o.a.b.b_2;
import e.v.a.f_2;
import e.v.a.h_2;

import j.a.a.c_2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;

public class Application extends MultiDexApplication implements LifecycleObserver {
    /**
     * Assigned first thing in onCreate, so static helpers such as requireInstallPermission must
     * not run before the Application is created.
     */
    public static Application instance;

    static {
        // Runs once when the class is loaded, before onCreate, so the native library is present
        // before any SDK init touches it.
        System.loadLibrary("msaoaidsec");
    }

    /**
     * Holds the most recently started activity weakly, so a finished activity can still be garbage
     * collected; getCurrentActivity returns null once it is gone.
     */
    public WeakReference<Activity> currentActivityRef;
    public boolean splashAdFlag = false;
    public static int beForegroundTimes;
    /**
     * -1 means no activity has started yet in this process; onActivityStarted replaces it with 1
     * on the first start and increments after that.
     */
    public static int aliveActivityCount = -1;
    /**
     * Wall-clock milliseconds at which the started-activity count last fell to 0; compared against
     * the current time to decide on a resume splash ad.
     */
    public static long lastStopTime;
    public boolean buglyInited = false;
    public boolean x5Inited = false;
    public boolean ttliveInited = false;
    public boolean aliDeviceInit = false;
    public ReadTimerViewV2 readTimerView;
    public boolean adSdkFlag = false;
    /**
     * Set by disableSplashAd and cleared by resumeSplashAd; while true, returning to the
     * foreground posts no SplashAdEvent.
     */
    public boolean splashAdDisabled = false;

    public static int getAliveActivityCount() {
        return aliveActivityCount;
    }

    public static int setAliveActivityCount(int count) {
        aliveActivityCount = count;
        return aliveActivityCount;
    }

    /**
     * Post-increment, so the caller gets the count from before the change; the lifecycle callbacks
     * ignore the return value and re-read the count.
     */
    public static int incrementAliveActivityCount() {
        return aliveActivityCount++;
    }

    /**
     * Post-decrement like the increment: going from 1 to 0 returns 1, and the caller must re-read
     * to see 0.
     */
    public static int decrementAliveActivityCount() {
        return aliveActivityCount--;
    }

    /**
     * The uninitialised value -1 also counts as alive, so initSDKs proceeds when called from
     * onCreate before any activity has started; only an exact 0 (every activity stopped) reads as
     * false.
     */
    public static boolean hasAliveActivity() {
        return aliveActivityCount != 0;
    }

    public static int getForegroundTimes() {
        return beForegroundTimes;
    }

    /**
     * Called only when the started count drops to 0, so this counts trips to the background rather
     * than to the foreground; a non-zero value tells onActivityStarted that the app has been
     * backgrounded at least once.
     */
    public static int incrementBeForegroundTimes() {
        return beForegroundTimes++;
    }

    public static long getLastStopTime() {
        return lastStopTime;
    }

    public static long setLastStopTime(long time) {
        return lastStopTime = time;
    }

    public boolean wxInited;
    public boolean umengInited;

    /**
     * Prompts at most reqInstallPms times over the install's lifetime. For example, with a server
     * value of 2 the stored count goes 0→1 and 1→2 with a prompt each time, and the third call
     * finds 2 > 2 false and does nothing. A server value of 0 disables prompting.
     */
    public static void requireInstallPermission(){
        int reqInstallPms = AppServer.getConfig(instance.getApplicationContext()).reqInstallPms;

        if(reqInstallPms != 0){
            //已经强制浮现的次数 如果小于服务器控制的 那么继续显示
            int showTimes = MMKV.defaultMMKV(2, null).getInt("reqInstallPms", 0);
            if (reqInstallPms > showTimes) {
                // The counter is stored before prompting, so an attempt counts even if the
                // settings screen later fails to open.
                MMKV.defaultMMKV(2, null).putInt("reqInstallPms", showTimes + 1);

                doRequireInstallPermission();
            }
        }
    }


    /**
     * Only acts on Android O and later, where installing unknown-source packages is a per-app
     * grant checked through canRequestPackageInstalls.
     */
    public static void doRequireInstallPermission(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Reporter.report("", "", 0, AppInfoProvider.get(), "require", "requireInstallPermission", null);

                Context context = instance.getApplicationContext();

                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    // The settings screen opens only when the grant is missing; the intent needs
                    // FLAG_ACTIVITY_NEW_TASK because it starts from the application context rather
                    // than an activity.
                    MainThreadHandler.get().postDelayed(()->{
                        try {
                            Uri packageUri = Uri.parse("package:" + context.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }, 10);
                }

                // Runs whether or not the screen was shown, and after 15 seconds reports if the
                // grant now exists. This gives a rough success/failure signal for users who toggle
                // the setting and return.
                MainThreadHandler.get().postDelayed(()->{
                    try {
                        if (instance.getPackageManager().canRequestPackageInstalls()) {
                            Reporter.report("", "", 0, AppInfoProvider.get(), "requireOk", "requireInstallPermission", null);
                        } else {
                            Reporter.report("", "", 0, AppInfoProvider.get(), "requireFailed", "requireInstallPermission", null);
                        }
                    } catch (Exception e) {
                    }
                }, 15000);
            }
        } catch (Exception e) {
        }
    }

    public static int getBeForegroundTimes() {
        return beForegroundTimes;
    }

    /**
     * Chooses the close-button config from the ad type: reward videos use rewardAdCloseCfg, and
     * full-screen videos use drawAdCloseCfg when the code matches drawFullVideoAdCode, otherwise
     * insertAdCloseCfg. Any other type leaves config null and nothing is added.
     */
    public void addAdCloseView(String type, String code) {
        AdCloseConfig config = null;
        if (TextUtils.equals(type, "RewardVideoAd")) {
            config = AppServer.getConfig(this).rewardAdCloseCfg;
        } else if (TextUtils.equals(type, "FullScreenVideoAd")) {
            if(TextUtils.equals(code, AppServer.getConfig(Application.this.get()).drawFullVideoAdCode)){
                config = AppServer.getConfig(this).drawAdCloseCfg;
            } else{
                config = AppServer.getConfig(this).insertAdCloseCfg;
            }
        }

        // Returns before touching any activity when no config applies or the server turned the
        // overlay off.
        if(config == null || !config.show){
            return;
        }

        Activity topActivity = AppActivityManager.getInstance().getTopActivity();

        if (topActivity == null) {
            LogUtils.log("xxq", "addAdCloseView: activity == null");
            return;
        } else {
            LogUtils.log("xxq", "addAdCloseView: activity = " + topActivity.getClass().getName());
        }

        boolean bSupport = false;
        // The overlay is attached only when the top activity is one of these ad-SDK activity
        // classes; any other top activity is reported as "fail" and left alone.
        if(topActivity instanceof PortraitADActivity
                || topActivity instanceof Stub_Standard_Portrait_Activity
                || topActivity instanceof KsRewardVideoActivity
                || topActivity instanceof FeedDownloadActivity
                || topActivity instanceof VideoActivity
                || topActivity instanceof MobRewardVideoActivity
                || topActivity instanceof AdActivity)
        {
            bSupport = true;
        }

        if(bSupport) {
            Reporter.report(topActivity.getClass().getName(), "", 0, AppInfoProvider.get(), "addAdCloseView", "success", null);
        } else{
            Reporter.report(topActivity.getClass().getName(), "", 0, AppInfoProvider.get(), "addAdCloseView", "fail", null);
            return;
        }

        View content = topActivity.getWindow().getDecorView();
        // An activity that already holds a view with this id is skipped, and so is a decor view
        // that is not a ViewGroup.
        View alertLayout = topActivity.findViewById(R.id.fl_close_content_tg_ad);
        if (content != null && alertLayout == null && (content instanceof ViewGroup)) {
            //通过布局填充器构建视图实例
            LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(getApplicationContext());
            alertLayout = inflater.inflate(R.layout.rewarded_video_flag, null);
            View forceCloseBtn = alertLayout.findViewById(R.id.force_close_ad);
            // Pressing the button finishes the ad activity and then notifies the reward and dialog
            // ad managers, so they can treat the ad as force-closed rather than watched. Any
            // exception from that sequence is swallowed.
            forceCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Reporter.report("Application", "", 0, AppInfoProvider.get(), "ForceCloseAd", topActivity.getClass().getName(), null);
                    try {
                        topActivity.finish();

                        MRewardAdV2.onAdForceClosed();

                        DialogAdManager.onForceClose();
                    } catch (Exception e) {
                    }
                }
            });
            // Starts at 200dp wide. Height is 102dp for the three activity classes tested below
            // and 62dp for the others.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.dp2px(200), ViewGroup.LayoutParams.WRAP_CONTENT); // 宽和高，如果添加多个控件可能需要写具体数值
             if(topActivity instanceof VideoActivity || topActivity instanceof MobRewardVideoActivity || topActivity instanceof PortraitADActivity){
                layoutParams.height = ScreenUtils.dip2px(getApplicationContext(), 102);
            } else {
                layoutParams.height = ScreenUtils.dip2px(getApplicationContext(), 62);
            }
            int toolBarMarginRight = ScreenUtils.toPx(getApplicationContext(), 0);
             int toolBarMarginTop = ScreenUtils.toPx(getApplicationContext(), 0);
            // Pinned to the top-right corner with zero margins, since both margin values are
            // converted from 0.
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

            layoutParams.setMargins(toolBarMarginRight, toolBarMarginTop,0,0);

            // Server-supplied tips are rendered as HTML inside the red banner; with no tips the
            // banner is hidden and the overlay shrinks to a 55dp-wide button.
            if(!TextUtils.isEmpty(config.openTips)){
                TextView textView = (TextView) alertLayout.findViewById(R.id.force_close_ad_float_tips);
                if(textView != null){
                    textView.setText(Html.fromHtml(config.openTips));
                }
            } else {
                alertLayout.findViewById(R.id.ll_red_bg).setVisibility(View.GONE);
                layoutParams.width = ScreenUtils.dip2px(getApplicationContext(), 55);
            }

            ((ViewGroup) content).addView(alertLayout, layoutParams);
        }
    }

    public static Application get() {
        return instance;
    }

    /**
     * API 28+ uses the public Application.getProcessName. Older releases call ActivityThread by
     * reflection, using currentProcessName on API 18 and up and currentPackageName below that. Any
     * reflection failure yields an empty string.
     */
    public static String getCurrentProcessName() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 28) {
            return getProcessName();
        }
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            String methodName = sdkInt >= 18 ? "currentProcessName" : "currentPackageName";
            Method getProcessName = activityThread.getDeclaredMethod(methodName);
            return (String) getProcessName.invoke(null);
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Runs once in every process of the app, so everything here except the main-process block and
     * the consent gate applies to secondary processes too.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LogUtils.log("xxq", "onCreate: 当前进程 = " + getCurrentProcessName());

        // AppServer, AppInfoProvider and MMKV are set up before anything reads config or MMKV
        // values below; MMKV.initialize must precede every defaultMMKV call.
        AppServer.setApp(this);
        AppInfoProvider.init();
        MMKV.initialize(this);

        // Counts process starts persistently (first start stores 1, the next 2, and so on); the
        // value is attached to crash reports as "startNum".
        int n = MMKV.defaultMMKV(2, null).decodeInt("key_cold_start", 0);
        ++n;
        MMKV.defaultMMKV(2, null).encode("key_cold_start", n);

        ApiFactory.init(this);
        if(!AppFlags.liteMode) {
            // Left null in lite mode, so readers of readTimerView must handle null.
            readTimerView = new ReadTimerViewV2(this);
        }

        b_2.c = b_2.a_2.STYLE_IOS;
        b_2.a = false;
        b_2.r = 0xFF;

        // On Android P and later, WebView in several processes needs a distinct data directory per
        // process. Secondary processes therefore take their own process name as the suffix, and
        // the main process keeps the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!isMainProcess()) {
                WebView.setDataDirectorySuffix(getCurrentProcessName());
            }
        }

        h_2 config = h_2.k().b(true).c("MyGold").a();
        f_2.b();

        f_2.a(new e.v.a.a_2(config) {

            @Override
            public boolean b(int prevLevel, @Nullable String log) {
                return false;
            }
        });

        // Umeng is only pre-initialised here, with logging off; the full UMConfigure.init call
        // waits for initUmeng after consent.
        UMConfigure.preInit(getApplicationContext(), null, AppInfo.getChannel(this));
        UMConfigure.setLogEnabled(false);

        // Activity tracking, the process lifecycle observer, the boot receiver and the
        // accessibility hook are set up only in the main process, so the alive-activity count and
        // splash logic exist only there.
        if(isMainProcess()){
            registerActivityLifecycleCallbacks(new ActivityStackCallbacks(this));
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

            IntentFilter f = new IntentFilter();
            f.addAction(Intent.ACTION_BOOT_COMPLETED);
            // Registered at runtime, so it fires only while this process is alive; it starts
            // ChatService only when the server config enables the service.
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (AppServer.getConfig(getApplicationContext()).enableService) {
                        ChatService.start(getApplicationContext());
                    }
                }
            }, f);

            b_2.u = new e.o.a.a.a_2() {
                @Override
                public void a(e.o.a.b.a_2 info) {
                    // Adds the accessibility delegate to the container view of each item this
                    // callback receives through its first method.
                    View mAdContainer = info.d.get().getView();
                    AccessibilityHelper.installAccessibilityDelegate(mAdContainer);
                }

                @Override
                public void b(e.o.a.b.a_2 info) {

                }

                @Override
                public void c(e.o.a.b.a_2 info) {

                }
            };

            registerActivityCallbacks();
        }

        j_2.a(this);
        j_2.g(new PopupStyle());

        PopupManager.getInstance().init();

        // Without a stored agreement the method ends here, skipping the create report, server
        // config and all SDK setup; initSDKs is expected to run once the user agrees.
        int value = MMKV.defaultMMKV(2, null).getInt("privacyAgreed", 0);
        if(value == 0){
            // 同意之后调用下面方法

            return;
        }

        Reporter.report("Application", "", 0, AppInfoProvider.get(), "create", "", null);

        AppServer.initConfig();

        initSDKs();
    }

    public boolean isDisableSplashAd() {
        return splashAdDisabled;
    }

    public void disableSplashAd() {
        splashAdDisabled = true;
    }

    public void resumeSplashAd() {
        splashAdDisabled = false;
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = currentActivityRef;
        if (ref == null) {
            return null;
        }
        return ref.get();
    }

    /**
     * Treated as the main process when w.a accepts the current name, or when the name equals the
     * package name, which is the default name of the main process.
     */
    public boolean isMainProcess(){
        String currentProcess = getCurrentProcessName();

        if (w.a(currentProcess)) {
            return true;
        }

        if (getApplicationInfo().packageName.equals(currentProcess)) {
            return true;
        }

        return false;
    }

    /**
     * Does nothing only when the started count is exactly 0, that is while the app is fully
     * backgrounded. Each init method below sets its own flag first, so repeated calls are harmless
     * and a failed init is never retried.
     */
    public void initSDKs() {
        boolean visible = hasAliveActivity();
        LogUtils.log("xxq", "initSDKs: visible = " + visible);

        if(!visible) {
            return;
        }
        LogUtils.log("xxq", "initSDKs: 开始执行");

        // The base initializer, Bugly and Umeng run in every process that reaches here; the ad,
        // device, web-kernel, WeChat and content SDKs only in the main process.
        BaseSdkInitializer.init(this);
        initBugly();
        initUmeng();
        if(isMainProcess()) {
            // Applies the server's install-status collection switch and passes the user id as
            // media extra data before the ad SDKs initialise.
            GlobalSetting.setEnableCollectAppInstallStatus(AppServer.getConfig(this).gdtEnableCollectApp);
            GlobalSetting.setMediaExtData(q0.of(
                    "user_id", AppInfo.getUserId(getApplicationContext())
            ), false);

            TTAdInitializer.init(getApplicationContext());

            initAliDevice();
            initX5();

            AppInitializer.init(this);

            initWx();

            initCpuSdk();

            if(AppFlags.liteMode){

            }
        }
    }

    /**
     * The flag is set before registration and any Throwable is swallowed, so a failed registration
     * stays failed until the process restarts.
     */
    public void initWx() {
        if(wxInited) return;
        wxInited = true;

        try {
            IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        } catch (Throwable e){
        }
    }

    /**
     * Uses the same set-flag-first guard as the other init methods; the config is built with
     * default builder settings.
     */
    public final void initCpuSdk() {
        if(cpuSdkInited) return;
        cpuSdkInited = true;

        BDCPUConfig config = new BDCPUConfig.Builder().build(this);
        config.init();
    }

    public boolean cpuSdkInited;

    /**
     * Follows the consent gate because the full init starts analytics. Page tracking is automatic,
     * and the device id and MAC are only logged.
     */
    public void initUmeng() {
        if(umengInited) return;
        umengInited = true;

        try {
            UMConfigure.init(this, null, AppInfo.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null);

            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

            String[] testDevice = new String[] {DeviceConfig.getDeviceIdForGeneral(getApplicationContext()), DeviceConfig.getMac(getApplicationContext())};
            f_2.h("TestDevice id:" + testDevice[0] + ",mac:" + testDevice[1]);
        } catch (Exception e){
        }
    }

    /**
     * The result arrives asynchronously in onInitFinish; both outcomes are reported together with
     * the numeric code.
     */
    public void initAliDevice() {
        if(aliDeviceInit) return;
        aliDeviceInit = true;

        SecurityDevice.getInstance().init(this, "YOUR_SECURITY_DEVICE_APP_KEY", new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                if (10000 != code) {//标识获取设备ID异常
                    Reporter.report("Application", "", 0, AppInfoProvider.get(), "onInitFinishFailed", "SecurityDevice", q0.of("code", Integer.toString(code)));
                } else {//标识获取设备ID成功
                    Reporter.report("Application", "", 0, AppInfoProvider.get(), "onInitFinishOk", "SecurityDevice", q0.of("code", Integer.toString(code)));
                }
            }
        });
    }

    /**
     * The download and loader settings are applied before initX5Environment so the kernel load
     * picks them up. setDownloadWithoutWifi(true) lets the kernel download over mobile data.
     */
    public void initX5() {
        if(x5Inited) return;
        x5Inited = true;

        //x5内核初始化接口
        QbSdk.setDownloadWithoutWifi(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        TbsLog.initIfNeed(this);
        // Both callbacks only log and report, and view-init passes its boolean result as "res";
        // nothing waits on them.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtils.log("xxq", "x5 onCoreInitFinished: ");

                Reporter.report("Application", "", 0, AppInfoProvider.get(), "onCoreInitFinished", "QbSdk", null);
            }

            @Override
            public void onViewInitFinished(boolean b) {
                LogUtils.log("xxq", "onViewInitFinished: x5 = " + b);

                Reporter.report("Application", "", 0, AppInfoProvider.get(), "onViewInitFinished", "QbSdk", q0.of("res", Boolean.toString(b)));
            }
        });

        // The listener's callbacks are empty, so download and install progress of the kernel goes
        // unobserved.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
            }

            @Override
            public void onInstallFinish(int i) {
            }

            @Override
            public void onDownloadProgress(int i) {
            }
        });

    }

    /**
     * The strategy must be fully built before initCrashReport, because the callback added here
     * supplies data at crash time.
     */
    public void initBugly() {
        if(buglyInited) return;
        buglyInited = true;

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                // Each crash carries the video-content value, the persisted process-start count
                // and the user id read at the moment of the crash.
                LinkedHashMap map = new LinkedHashMap();
                map.put("videoContent", "" + AppInfo.getVideoContent(getApplicationContext()));
                map.put("startNum", "" + MMKV.defaultMMKV(2, null).decodeInt("key_cold_start", 0));
                map.put("uuid2", AppInfo.getUserId(Application.this));
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack) {
                try {
                    // UTF-8 is always supported, so the catch returning null does not fire in
                    // practice.
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }


    /**
     * in main lifecycle
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        Reporter.report("Application", AppActivityManager.getInstance().getTopActivityName(), 0, AppInfoProvider.get(), "onForeground", "", null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        // The flush after the background report keeps queued events from waiting until the next
        // foreground.
        Reporter.report("Application", AppActivityManager.getInstance().getTopActivityName(), 0, AppInfoProvider.get(), "onBackground", "", null);

        Reporter.flush();
    }

    /**
     * Registered only from the main process in onCreate. The started/stopped pair keeps
     * aliveActivityCount, beForegroundTimes and lastStopTime in step, and the other callbacks
     * adjust ad and drama activities.
     */
    public final void registerActivityCallbacks() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Every new activity's decor view gets the accessibility delegate, in addition to
                // the per-ad hook set in onCreate.
                View mAdContainer = activity.getWindow().getDecorView();
                AccessibilityHelper.installAccessibilityDelegate(mAdContainer);

                LogUtils.log("xxq", "onActivityCreated: activity = " + activity.getClass().getName());
                if (activity instanceof CPUDramaCommonActivity) {
                    ViewUtils.setStatusBarMode(activity, false);
                    Reporter.report("BaiduDramaPlayerActivity", "", 0, AppInfoProvider.get(), "onCreate", "", null);
                } else if (activity instanceof Stub_Standard_Portrait_Activity) {
                    // Gives the ad SDK's portrait stub activity a translucent black window
                    // background.
                    activity.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.black_40)));
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                f_2.h("onActivityStarted " + activity.getClass().getName());
                if (activity instanceof CPUDramaCommonActivity) {
                    Reporter.report("BaiduDramaPlayerActivity", "", 0, AppInfoProvider.get(), "start", "", null);
                }

                // Every start replaces the reference, so it tracks the most recently started
                // activity rather than the resumed one.
                currentActivityRef = new WeakReference<>(activity);

                // The first start turns the uninitialised -1 into 1 instead of incrementing it to
                // 0.
                if (Application.getAliveActivityCount() == -1) {
                    Application.setAliveActivityCount(1);
                } else {
                    Application.incrementAliveActivityCount();
                }

                // 开屏广告触发条件 从后台到前台返回
                if (Application.getAliveActivityCount() == 1) {
                    if (Application.getForegroundTimes() != 0) {
                        // 原生主页到前台
                        if (activity instanceof MainActivityV2) {
                            if (!splashAdDisabled) {
                                // Requires 3 × 60 × 1000 = 180000 ms since the last full stop. For
                                // example, a stop at time T followed by a return at T + 120000
                                // shows no splash, while a return at T + 200000 does.
                                if (System.currentTimeMillis() > Application.getLastStopTime() + 3 * 60 * 1000) {
                                    // 是否已有开屏广告配置
                                    if (SplashActivity.hasAdConfig(Application.this)) {
                                        // Posts the event rather than showing the ad here; it
                                        // fires only when SplashActivity reports a stored ad
                                        // config.
                                        c_2.c().o(new SplashAdEvent());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (activity instanceof CPUDramaCommonActivity) {
                    Reporter.report("BaiduDramaPlayerActivity", "", 0, AppInfoProvider.get(), "resume", "", null);

                    // The cover view is added only once per activity instance; later resumes find
                    // it by id and skip the setup.
                    ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
                    RewardMainCoverView rewardMainCoverView = root.findViewById(R.id.reward_main_cover_view);
                    if(rewardMainCoverView == null) {
                        rewardMainCoverView = new RewardMainCoverView(activity);
                        rewardMainCoverView.setId(R.id.reward_main_cover_view);
                        root.addView(rewardMainCoverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        rewardMainCoverView.setScene(BaiduDramaController.playScene);
                        rewardMainCoverView.setActivity(activity);
                        // Floating buttons are raised 150 units from the bottom, and the drama
                        // view is then pushed up by 50dp so the two do not overlap.
                        rewardMainCoverView.setFloatButtonsBottom(150);


                        try {
                            // Reads the activity's private mDramaActivity field by reflection. If
                            // the field is missing, the exception is swallowed and the cover stays
                            // without the offset.
                            d_2 obj = (d_2) ReflectUtils.on(activity).field("mDramaActivity").get();
                            if(obj != null){
                                if(obj.u_3 != null){
                                    ViewUtils.offsetBottom((View) obj.u_3.getParent(), ScreenUtils.dp2px(50));
                                }
                            }
                        } catch (ReflectUtils.ReflectException e) {
                        }
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (activity instanceof CPUDramaCommonActivity) {
                    Reporter.report("BaiduDramaPlayerActivity", "", 0, AppInfoProvider.get(), "pause", "", null);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (activity instanceof CPUDramaCommonActivity) {
                    Reporter.report("BaiduDramaPlayerActivity", "", 0, AppInfoProvider.get(), "stop", "", null);
                }


                // The count is decremented before the check. When it reaches 0, the background
                // trip is counted and its time recorded for the 3-minute splash rule.
                Application.decrementAliveActivityCount();
                if (Application.getAliveActivityCount() == 0) {
                    Application.incrementBeForegroundTimes();
                    Application.setLastStopTime(System.currentTimeMillis());
                    f_2.c("beForegroundTimes " + Application.getForegroundTimes());
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Only the drama activity's destroy is reported; destroys do not touch the started
                // count, which changes only on start and stop.
                if (activity instanceof CPUDramaCommonActivity) {
                    Reporter.report("BaiduDramaPlayerActivity", "", 0, AppInfoProvider.get(), "onDestroy", "", null);
                }
            }
        });
    }
}
