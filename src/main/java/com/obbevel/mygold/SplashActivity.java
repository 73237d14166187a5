/*
 * Shows up to two mediated splash ads before opening the main screen, after privacy consent and
 * permission handling. onCreate reads a persisted consent flag; without it the privacy dialog
 * runs, and agreeing stores the flag and calls requestPermissionThenInit. That method skips the
 * ads when the last splash started under three minutes ago, and otherwise calls init and arms a
 * ten-second fallback to the main screen. init starts SDKs and config requests and loads the first
 * ad, which also starts preloading the second. The flags clicked, closed, paused,
 * secondSplashShowing, secondSplashLoadDone and waitingForSecondSplash let ad callbacks and
 * lifecycle calls agree on whether to show the second ad or leave.
 */
package com.obbevel.mygold;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.changliang.xixivideo.R;
import com.obbevel.mygold.drama.SexDramaModel;
import com.obbevel.mygold.service.AppServer;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import app.core.common.ResultCallback;
import ads.nativefeed.AdJsonBuilder;
import ads.nativefeed.EcpmReader;
import ads.nativefeed.TTAdInitializer;
import app.core.common.event.ConfigGotEvent;
import app.core.common.report.AdEventLogger;
import app.core.common.utils.ActivityUtils;
import app.core.common.utils.AppInfo;
import app.core.common.utils.DialogUtils;
import app.core.common.utils.Logger;
import app.core.common.utils.PrivacyHelper;
import app.core.common.utils.ScreenUtils;
import e.l.b.a.w;
import e.l.b.b.q0;
import e.o.a.c.b_2;

import j.a.a.m_2;

import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity{

    /**
     * Hosts the splash view of whichever ad is on screen; both show methods clear it before
     * adding, so only one ad view is attached at a time.
     */
    FrameLayout splashContainer;
    /**
     * First ad, kept after render success so onDestroy can destroy its mediation manager.
     */
    CSJSplashAd splashAd;
    /**
     * Created in onCreate and used for the timeout; removeCallbacksAndMessages(null) here cancels
     * the fallback when leaving, when an ad shows, when the hobby dialog opens and on destroy.
     */
    Handler handler;
    /**
     * Static, so it outlives this instance within the process; 0 means no splash has started yet,
     * and requestPermissionThenInit sets it right after init.
     */
    public static long lastShowTime = 0;
    /**
     * Posted 10 s after init so the user still reaches the main screen when no ad shows in time.
     */
    Runnable timeoutRunnable;
    /**
     * Taken from the "from_main" extra; when true, goToMainActivity only finishes, returning to
     * what is underneath instead of starting another main screen.
     */
    boolean fromMain = false;
    private String extraParm2 = "";
    private String extraParm3 = "";
    private String extraParm1 = "";

    int delayMs = 1000;

    FrameLayout bottomContainer;
    TextView closeButton;
    int bottomMargin;
    long adStartTime = 0;
    /**
     * Set by a click on either ad and when the second ad shows; onResume and the first ad's close
     * treat it as "leave now".
     */
    boolean clicked = false;
    /**
     * Set when the first ad closes so onResume can go on to the second ad after the app returns to
     * the foreground.
     */
    boolean closed = false;
    /**
     * True between onPause and onResume; close callbacks that arrive while paused leave navigation
     * to onResume.
     */
    boolean paused = false;
    /**
     * Set when init found no first ad code and the config event had not yet arrived; onConfigGot
     * consumes it.
     */
    boolean pendingConfig = false;

    /**
     * Static and set by the config event, so later instances in the same process see it without
     * waiting.
     */
    private static boolean configReady = false;

    /**
     * 第二个开屏信息
     */
    private CSJSplashAd secondSplashAd;
    /**
     * Makes showSecondSplash decide only once, since first-ad failures, the first close and
     * onResume can all call it.
     */
    private boolean secondSplashShowing = false;
    /**
     * True once the second ad rendered or failed; together with secondSplashAd being null it means
     * the second ad failed.
     */
    private boolean secondSplashLoadDone = false;
    /**
     * Set when the second ad was asked for before its result arrived; the second ad's callbacks
     * then show it or leave.
     */
    private boolean waitingForSecondSplash = false;
    /**
     * Each reader is passed to its mediation slot as the "ref" extra and receives the ad once it
     * renders.
     */
    private EcpmReader firstAdRef;
    private EcpmReader secondAdRef;
    /**
     * Registered only when the ad SDK was not initialised yet; onDestroy removes it from the
     * initializer.
     */
    private ResultCallback<Boolean> sdkInitListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base onCreate
        // runs.
        statusBarEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        bottomContainer = findViewById(com.kwad.sdk.R.id.bottom);//底部控制条布局
        closeButton = findViewById(R.id.close);//跳过按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The skip button reports and leaves; goToMainActivity also cancels the pending
                // timeout.
                report("click", "clickBottomJump", null);
                goToMainActivity();
            }
        });
        bottomMargin = ScreenUtils.dp2px(80.0F);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("click", "clickBottomJump", null);
                goToMainActivity();
            }
        });

        splashContainer = findViewById(R.id.splash_container);
        fromMain = getIntent().getBooleanExtra("from_main" , false);
        handler = new Handler();
        timeoutRunnable = () -> {
            goToMainActivity();
        };

        ActivityUtils.setup(this);
        Intent i = getIntent();
        extraParm1 = getIntent().getStringExtra("parm1");
        extraParm2 = getIntent().getStringExtra("parm2");
        extraParm3 = getIntent().getStringExtra("parm3");
        // Stored in multi-process MMKV with default 0, meaning consent was never given; the
        // dialog's agree buttons write 1.
        int privacyAgreed = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("privacyAgreed",0);

        if (privacyAgreed == 0) {
            showPrivacyDialog();
            // Nothing is initialised before consent; the dialog's agree listener resumes with
            // requestPermissionThenInit.
            return;
        }
        requestPermissionThenInit();
    }

    /**
     * Can be reached from the timeout, the skip button, ad callbacks and the hobby dialog,
     * sometimes more than once. After the first call finish() makes isFinishing() true, so a later
     * call only finishes again and never starts a second main screen.
     */
    private void goToMainActivity() {
        handler.removeCallbacksAndMessages(null);
        if (fromMain || isDestroyed() || isFinishing()) {
            finish();
            return;
        }

        Intent intent = new Intent(SplashActivity.this, MainActivityV2.class);
        startActivity(intent);
        finish();
    }

    public static long getLastShowTime() {
        return lastShowTime;
    }

    public static boolean hasAdConfig(Context context) {
        return !w.a(AppServer.getConfig(context).mSplashAd);
    }

    /**
     * Starts app SDKs and config requests, then either loads the first ad, leaves, or waits for
     * config. Config can be requested twice: once now or 3 s later depending on the stored oaid,
     * and again when the oaid callback arrives.
     */
    private void init() {
        Application.get().initSDKs();
        // 还没有 oaid 时延迟拉取配置
        if (w.a(AppInfo.getOaid(getApplicationContext()))) {
            // Uses a fresh Handler rather than the field, so goToMainActivity's
            // removeCallbacksAndMessages does not cancel this delayed request.
            new Handler().postDelayed(() -> {
                AppServer.initConfig();
            }, 3000);
        } else {
            AppServer.initConfig();
        }

        UMConfigure.getOaid(getApplicationContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(final String oaid) {

                // Storing the oaid and requesting config run on the UI thread regardless of which
                // thread delivers the callback.
                runOnUiThread(() -> {
                    saveOaid(oaid);
                });
            }

            private void saveOaid(String oaid) {
                // An empty oaid is not stored, but config is still requested again.
                if (!TextUtils.isEmpty(oaid)) {
                    AppInfo.setOaid(SplashActivity.this , w.d(oaid));
                }
                AppServer.initConfig();
            }
        });

        // All ad and navigation decisions sit inside this branch; when it is skipped, init neither
        // loads an ad nor leaves, and the 10 s timeout moves the user on.
        if (w.a(AppServer.getConfig(this).videoSplashAd)) {
            String adCode = AppServer.getConfig(this).mSplashAd;
            if (!w.a(adCode)) {
                // With the SDK ready the ad loads at once; otherwise loading waits for the
                // initializer's result through onSdkInitResult.
                if (TTAdSdk.isInitSuccess()) {
                    loadFirstSplashAd();
                } else {
                    sdkInitListener = success -> {
                        onSdkInitResult(success);
                    };
                    TTAdInitializer.getInstance().addListener(sdkInitListener);
                }
            } else if (configReady) {
                goToMainActivity();
            } else {
                pendingConfig = true;
            }
        }
    }

    /**
     * Loading is moved to the UI thread; a failed SDK init skips ads entirely.
     */
    private void onSdkInitResult(Boolean success) {
        if (success) {
            runOnUiThread(this::loadFirstSplashAd);
        } else {
            goToMainActivity();
        }
    }


    /**
     * The SDK's splash view may still be attached to an earlier parent, and addView on a view that
     * already has a parent throws IllegalStateException.
     */
    private void removeFromParent(View view){
        if (view!=null){
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup){
                ViewGroup g = (ViewGroup) parent;
                g.removeView(view);
            }
        }
    }

    private boolean isPaused() {
        return paused;
    }

    /**
     * Requests the first ad with a 5000 ms timeout and then starts the second ad's request at
     * once, so both load in parallel. The code is read again because this can run later from the
     * SDK-init callback. Load or render failure falls through to showSecondSplash; only render
     * success shows the ad, while load success is just reported.
     */
    private void loadFirstSplashAd(){

        // 请求广告，调用开屏广告异步请求接口，对请求回来的广告做渲染处理
        String codeId = AppServer.getConfig(this).mSplashAd;
        if (w.a(codeId)) {
            goToMainActivity();
            return;
        }
        TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(this);

        firstAdRef = new EcpmReader();
        AppServer.updateAdConfig();
        ttan.loadSplashAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this))
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                .setSplashPreLoad(true)
                                .setMuted(false)
                                .setVolume(1f)
                                .setBidNotify(true)
                                .setExtraObject("ref", firstAdRef)
                                .build()
                )
                .build(), new TTAdNative.CSJSplashAdListener(){

                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {
                        report("onSplashAdLoadFail", "SplashAd",
                                q0.of("info", AdJsonBuilder.buildErrorJson("" + csjAdError.getCode(), w.d(csjAdError.getMsg()), "Splash", codeId)));
                        // A failed first ad goes to the second ad, or straight to the main screen
                        // when no second code is configured.
                        showSecondSplash();
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                        report("onSplashRenderFail", "SplashAd",
                                q0.of("info", AdJsonBuilder.buildErrorJson("" + csjAdError.getCode(), w.d(csjAdError.getMsg()), "Splash", codeId)));

                        showSecondSplash();
                    }

                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                        report("onSplashLoadSuccess", "SplashAd",
                                q0.of("info", AdJsonBuilder.buildEcpmJson(csjSplashAd.getMediationManager().getBestEcpm(), "Splash", codeId)));
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                        report("onSplashRenderSuccess", "SplashAd",
                                q0.of("info", AdJsonBuilder.buildEcpmJson(csjSplashAd.getMediationManager().getBestEcpm(), "Splash", codeId)));
                        showFirstSplashAd(csjSplashAd, codeId);
                    }
                }, 5000);

        loadSecondSplashAd();
    }
    /**
     * 加载第二个开屏广告
     */
    private void loadSecondSplashAd() {
        String codeId = AppServer.getConfig(this).secondSplashCode;
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(this);
        secondAdRef = new EcpmReader();
        AppServer.updateAdConfig();
        ttan.loadSplashAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this))
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                .setSplashPreLoad(true)
                                .setMuted(false)
                                .setVolume(1f)
                                .setBidNotify(true)
                                .setExtraObject("ref",secondAdRef)
                                .build()
                )
                .build(), new TTAdNative.CSJSplashAdListener(){

                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {
                        report("onSplashAdLoadFail", "SplashAd2",
                                q0.of("info", AdJsonBuilder.buildErrorJson("" + csjAdError.getCode(), w.d(csjAdError.getMsg()), "Splash", codeId)));
                        // If the activity is not yet waiting, showSecondSplash will later see
                        // "done" with no cached ad and leave.
                        secondSplashLoadDone = true;
                        if (waitingForSecondSplash) {
                            goToMainActivity();
                        }
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                        report("onSplashRenderFail", "SplashAd2",
                                q0.of("info", AdJsonBuilder.buildErrorJson("" + csjAdError.getCode(), w.d(csjAdError.getMsg()), "Splash", codeId)));
                        secondSplashLoadDone = true;
                        // Clears any cached ad so showSecondSplash takes the failure branch.
                        secondSplashAd = null;

                        if (waitingForSecondSplash) {
                            goToMainActivity();
                        }
                    }

                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                        report("onSplashLoadSuccess", "SplashAd2",
                                q0.of("info", AdJsonBuilder.buildEcpmJson(csjSplashAd.getMediationManager().getBestEcpm(), "Splash", codeId)));
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                        report("onSplashRenderSuccess", "SplashAd2",
                                q0.of("info", AdJsonBuilder.buildEcpmJson(csjSplashAd.getMediationManager().getBestEcpm(), "Splash", codeId)));
                        secondSplashLoadDone = true;
                        // Cached for showSecondSplash when the first ad is still up; shown right
                        // away if the activity is already waiting.
                        secondSplashAd = csjSplashAd;
                        if (waitingForSecondSplash) {
                            Logger.log("xxq", "onSplashRenderSuccess: 加载成功直接展示第二个开屏广告");
                            showSecondSplashAdView(csjSplashAd, codeId);
                        } else {
                            Logger.log("xxq", "onSplashRenderSuccess: 第一个广告还在展示中");
                        }
                    }
                }, 5000);
    }


    /**
     * Stores the ad, wires its callbacks and puts its view on screen.
     */
    private void showFirstSplashAd(CSJSplashAd csjSplashAd, String codeId) {
        splashAd = csjSplashAd;
        firstAdRef.setAd(csjSplashAd);
        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                AdEventLogger.setCurrentAd(null);
                String json = AdJsonBuilder.buildEcpmJson(csjSplashAd.getMediationManager().getShowEcpm(), "Splash", codeId);
                AdEventLogger.recordShow(json);

                // An ad on screen cancels the 10 s fallback so a longer ad is not cut off.
                handler.removeCallbacksAndMessages(null);
                report("onAdShow", "ToponSplashAd", q0.of("info" , w.d(json)));
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {

                report("onAdClick", "ToponSplashAd",
                        q0.of("info", AdJsonBuilder.buildEcpmJson(csjSplashAd.getMediationManager().getShowEcpm(), "Splash", codeId)));
                // A click usually takes the user away and pauses this activity; when they come
                // back, onResume sees clicked and leaves.
                clicked = true;
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {

                report("onAdDismiss", "ToponSplashAd",
                        q0.of("info", AdJsonBuilder.buildEcpmJson(csjSplashAd.getMediationManager().getShowEcpm(), "Splash", codeId)));

                // While paused with no second code, clicked is set so onResume leaves; while
                // paused with a second code, closed makes onResume call showSecondSplash. In the
                // foreground, a prior click leaves at once, otherwise the second ad follows.
                closed = true;
                if (isPaused()) {
                    if (TextUtils.isEmpty(AppServer.getConfig(SplashActivity.this).secondSplashCode)) {
                        Logger.log("xxq","onSplashAdClose: 不需要显示第二个广告,前台返回后台就直接进入主页");
                        clicked = true;
                    } else {
                        Logger.log("xxq", "onSplashAdClose: 等到显示第二个广告");
                    }
                } else {
                    if (clicked) {
                        runOnUiThread(() -> {
                            SplashActivity.this.goToMainActivity();
                        });
                    } else {
                        showSecondSplash();
                    }
                }
            }
        });

        View view = csjSplashAd.getSplashView();
        removeFromParent(view);
        splashContainer.removeAllViews();
        splashContainer.addView(view);
    }

    /**
     * 显示第二个开屏
     */
    private void showSecondSplash() {
        String secondSplashCode = AppServer.getConfig(this).secondSplashCode;
        if (TextUtils.isEmpty(secondSplashCode)) { // 不需要显示第二个开屏广告
            Logger.log("xxq", "showSecondSplash: 不需要显示第二个开屏广告");
            goToMainActivity();
            return;
        }
        if (secondSplashShowing) {
            Logger.log("xxq", "showSecondSplash: 正在显示中");
            return;
        }
        secondSplashShowing = true;
        if (secondSplashAd != null) {
            Logger.log("xxq", "showSecondSplash: 第二个开屏缓存好了，直接展示");
            showSecondSplashAdView(secondSplashAd, secondSplashCode);
        } else if (secondSplashLoadDone) { // 第二个开屏加载失败
            Logger.log("xxq", "showSecondSplash: 第二个开屏广告加载失败了");
            goToMainActivity();
        } else { // 等待第二个开屏广告加载，加载成功后就显示
            Logger.log("xxq", "showSecondSplash: 需要等加载成功再显示");
            waitingForSecondSplash = true;
        }

    }

    /**
     * 展示第二个广告的view
     */
    private void showSecondSplashAdView(CSJSplashAd csjSplashAd, String codeId) {
        secondAdRef.setAd(csjSplashAd);
        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                AdEventLogger.setCurrentAd(null);
                String json = AdJsonBuilder.buildEcpmJson(csjSplashAd.getMediationManager().getShowEcpm(), "Splash", codeId);
                AdEventLogger.recordShow(json);
                handler.removeCallbacksAndMessages(null);
                report("onAdShow", "SplashAd2", q0.of("info", w.d(json)));
                // Setting clicked here means that if the user leaves and returns during the second
                // ad, onResume goes straight to the main screen.
                clicked = true;
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                report("onAdClick", "SplashAd2",
                        q0.of("info", AdJsonBuilder.buildEcpmJson(csjSplashAd.getMediationManager().getShowEcpm(), "Splash", codeId)));
                clicked = true;
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                report("onAdDismiss", "SplashAd2",
                        q0.of("info", AdJsonBuilder.buildEcpmJson(csjSplashAd.getMediationManager().getShowEcpm(), "Splash", codeId)));
                // While paused, leaving is left to onResume, which sees clicked.
                if (!isPaused()) {
                    runOnUiThread(SplashActivity.this::goToMainActivity);
                }
            }
        });
        View view = csjSplashAd.getSplashView();
        removeFromParent(view);
        splashContainer.removeAllViews();
        splashContainer.addView(view);
    }



    /**
     * Marks configReady for this and later instances, but only acts when init parked on
     * pendingConfig.
     */
    @m_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConfigGot(ConfigGotEvent event){
        configReady = true;
        if (pendingConfig) {
            pendingConfig = false;
            // The flag is written when the dialog opens, so the hobby dialog appears at most once
            // per MMKV store.
            boolean hasShowSexSelectedDialog = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("hasShowSexSelectedDialog", false);
            SexDramaModel hobbyToast = AppServer.getConfig(SplashActivity.this).hobbyToast;
            if (hobbyToast != null && !hasShowSexSelectedDialog) {
                showSexSelectedDialog(hobbyToast);
            } else {
                SplashActivity.this.goToMainActivity();
            }
        }
    }

    /**
     * 显示性别选择对话框
     */
    private void showSexSelectedDialog(SexDramaModel hobbyToast) {
        // Cancels the timeout so the auto-leave does not pull the user away from the dialog; the
        // dialog's callback leaves instead.
        handler.removeCallbacksAndMessages(null);
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("hasShowSexSelectedDialog", true);
        DialogUtils.showHobbyDialog(SplashActivity.this, hobbyToast, new Runnable() {
            @Override
            public void run() {
                goToMainActivity();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // A click takes priority over a close, so a clicked first ad never leads to the second ad.
        if (clicked) {
            Logger.log("xxq","onResume: 点击了，直接进入");
            goToMainActivity();
        } else if (closed) {
            showSecondSplash();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed first so the timeout cannot fire during or after teardown.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (splashAd != null && splashAd.getMediationManager() != null) {
            splashAd.getMediationManager().destroy();
        }
        if (secondSplashAd != null && secondSplashAd.getMediationManager() != null) {
            secondSplashAd.getMediationManager().destroy();
        }
        if (TTAdInitializer.getInstance() != null) {
            // Removing the listener stops the initializer singleton from calling back into this
            // destroyed activity.
            TTAdInitializer.getInstance().removeListener(sdkInitListener);
        }
    }

    @Override
    public boolean requestPermissionThenInit() {

        // Ads and the timeout start only when the base method returns true; otherwise this returns
        // false and nothing is started.
        if (super.requestPermissionThenInit()) {
            // 3分钟内再次打开时不再展示开屏
            if (System.currentTimeMillis() < SplashActivity.getLastShowTime() + 180 * 1000) {
                goToMainActivity();
                return true;
            }
            init();
            SplashActivity.lastShowTime = System.currentTimeMillis();
            // Fallback after 10 * 1000 = 10000 ms, cancelled once an ad shows.
            handler.postDelayed(timeoutRunnable, 10 * 1000);
            return true;
        }

        return false;
    }


    /**
     * Shows the consent dialog. Both agree buttons store consent and continue into
     * requestPermissionThenInit. close_btn and return_to_page1 switch between page_1 and page_2.
     * close_btn2 finishes the activity without storing consent.
     */
    private void showPrivacyDialog() {
        report("show", "showPrivacyDialog", null);
        b_2.B(this, R.layout.dialog_privacy, new b_2.a_2() {
            @Override
            public void a(b_2 dialog, View view) {
                PrivacyHelper.logMac("xxqMac", getApplicationContext());
                dialog.v(false);
                view.findViewById(R.id.privacy_detail_btn).setOnClickListener(new c.b.b_2() {
                    @Override
                    public void a(View v) {
                        report("privacy_detail_btn", "showPrivacyDialog", null);
                        // Both policy buttons open PrivacyWebActivity with the page address in the
                        // "url" extra, leaving the dialog in place.
                        Intent intent = new Intent(SplashActivity.this, PrivacyWebActivity.class);
                        intent.putExtra("url","https://www.app-site.example/h5/private.html");
                        startActivity(intent);
                    }
                });
                view.findViewById(R.id.user_policy_btn).setOnClickListener(new c.b.b_2() {
                    @Override
                    public void a(View v) {
                        report("user_policy_btn", "showPrivacyDialog", null);
                        Intent intent = new Intent(SplashActivity.this, PrivacyWebActivity.class);
                        intent.putExtra("url","https://www.app-site.example/h5/user.html");
                        startActivity(intent);
                    }
                });
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report("privacyAgreed", "showPrivacyDialog", null);
                        // Written as 1 so the next onCreate skips this dialog.
                        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("privacyAgreed",1);
                        Log.i("xxq","privacyAgreed: " + MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeInt("privacyAgreed",0));
                        dialog.g();
                        requestPermissionThenInit();
                    }
                };

                view.findViewById(R.id.default_btn2).setOnClickListener(listener);
                view.findViewById(R.id.default_btn).setOnClickListener(listener);

                view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report("close_btn", "showPrivacyDialog", null);
                        view.findViewById(R.id.page_1).setVisibility(View.GONE);
                        view.findViewById(R.id.page_2).setVisibility(View.VISIBLE);
                    }
                });

                view.findViewById(R.id.return_to_page1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report("return_to_page1", "showPrivacyDialog", null);
                        view.findViewById(R.id.page_1).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.page_2).setVisibility(View.GONE);
                    }
                });

                view.findViewById(R.id.close_btn2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report("close_btn2", "showPrivacyDialog", null);
                        finish();
                    }
                });
            }
        }).z(PrivacyHelper::onDialogResult);
    }
}
