/*
 * Launch screen that chooses between the consent dialog, a splash ad and going straight to the
 * main screen. initView either shows the privacy dialog or asks the view model for the ad config,
 * and handleSysAd picks a path when the config arrives through the adConfig observer. A null
 * config waits on a 1000 ms timer. A config whose open_screen_advert is not 1 leaves at once, and
 * one where it is 1 waits on a 1200 ms timer and then loads the ad with a 4000 ms timeout. A load
 * failure, a render failure, an ad close or a renderer finish each end with finish and
 * CoinUnlockHelper.toMain.
 */
package com.example.myapplication.mvvm.view

import android.content.Intent
import android.util.DisplayMetrics
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.example.myapplication.databinding.ActivitySplashBinding
import com.example.myapplication.mvvm.model.SysAdBean
import com.example.myapplication.mvvm.viewmodel.SplashViewModel
import com.example.myapplication.utils.RxTimer
import com.kongzue.dialogx.dialogs.CustomDialog
import utils.AdPlayCounter
import helper.CoinUnlockHelper
import helper.ScreenHelper
import helper.SplashAdRenderer
import helper.PrivacyPrefs
import base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import base.ActivityConfig
import com.changliang.xixivideo.R

@Route(path = "/splash/SplashActivity")
class SplashActivity : BaseActivity<ActivitySplashBinding>() {
    private val timeoutMs = 4000 // 广告加载超时时间(ms)
    /**
     * Public so that PrivacyDialogBinder can call loadAdConfig after consent.
     */
    val viewModel: SplashViewModel by viewModel()
    /**
     * Holds whichever timer is running, either the fallback timer or the ad delay timer. Each
     * timer disposes it when done, and onDestroy disposes it too.
     */
    private var timer: RxTimer? = null
    private var adNative: TTAdNative? = null
    private var splashAd: CSJSplashAd? = null
    /**
     * Ad slot id from the config, set in handleSysAd before loadSplashAd reads it.
     */
    private var adId = ""

    override fun configActivity(activityConfig: ActivityConfig) {
        super.configActivity(activityConfig)
        activityConfig.setFitsSystemWindows(false)
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun onAttachedToWindow() {
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(android.R.color.transparent))
        BarUtils.setStatusBarLightMode(this, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.dispose()
    }

    override fun initView() {
        // When the launch intent has FLAG_ACTIVITY_BROUGHT_TO_FRONT, the screen closes at once
        // without setting up the observer, the dialog or the config load.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        // Registered before either branch, so a config loaded later from the dialog's agree button
        // is also handled.
        viewModel.adConfig.observe(this) { sysAdBean ->
            handleSysAd(sysAdBean)
        }
        if (PrivacyPrefs.isShowPrivacyDialog()) { // 展示用户协议与隐私协议弹窗
            showPrivacyDialog()
        } else {
            // 初始化广告数据
            viewModel.loadAdConfig()
        }
    }

    private fun handleSysAd(sysAdBean: SysAdBean?) {
        if (sysAdBean == null) {
            startFallbackTimer()
        } else {
            // Stored before startAdTimer runs, since loadSplashAd builds the ad slot from this
            // field.
            adId = sysAdBean.open_screen_advert_id
            AdPlayCounter.playCount = 0
            startAdTimer(sysAdBean)
        }
    }

    private fun loadSplashAd() {
        adNative = TTAdSdk.getAdManager().createAdNative(this)
        AdPlayCounter.setAdEnabled(false)
        // 创建 DisplayMetrics 对象
        val displayMetrics = DisplayMetrics()
        // 获取默认显示设备并获取其显示指标
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        // The express size is passed in dp, with the pixel height converted by px2dp. The image
        // size is passed in pixels.
        val adWidth = ScreenHelper.getScreenWidthDp(this)
        val imageAdWidth = ScreenHelper.getScreenWidth(this)
        val imageAdHeight = ScreenHelper.getScreenHeight(this)
        val adHeight = ScreenHelper.px2dp(this, imageAdHeight)
        val adSlot = AdSlot.Builder()
            .setCodeId(adId) //广告位id
            .setExpressViewAcceptedSize(adWidth, adHeight)
            .setImageAcceptedSize(imageAdWidth, imageAdHeight)
            .build()

        adNative?.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadSuccess() {

            }

            // A load failure skips the ad and goes to the main screen.
            override fun onSplashLoadFail(error: CSJAdError) {
                LogUtils.e("====== ${error.msg}")
                finish()
                CoinUnlockHelper.toMain()
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd) {
                splashAd = ad
                splashAd?.showSplashView(binding.splashContainer)
                splashAd?.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                    override fun onSplashAdShow(ad: CSJSplashAd?) {

                    }

                    override fun onSplashAdClick(ad: CSJSplashAd?) {

                    }

                    override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                        finish()
                        CoinUnlockHelper.toMain()
                    }
                })
                // The renderer gets the ad's splash view. Its onFinish clears the container and
                // leaves, in addition to the close listener set above.
                SplashAdRenderer.getInstance().render(this@SplashActivity, splashAd, splashAd!!.splashView,
                    object : SplashAdRenderer.RenderCallback {
                        override fun onStart() {
                        }

                        override fun onFinish() {
                            CoinUnlockHelper.toMain()
                            binding.splashContainer?.removeAllViews()
                            finish()
                        }
                    })
            }

            override fun onSplashRenderFail(ad: CSJSplashAd, csjAdError: CSJAdError) {
                LogUtils.e("====== ${csjAdError.msg}")
                finish()
                CoinUnlockHelper.toMain()
            }

        }, timeoutMs)
    }

    /**
     * 弹出隐私协议弹窗
     */
    private fun showPrivacyDialog() {
        // The dialog is not cancelable, so only its agree or exit buttons end it. Any error while
        // building or showing it is only printed.
        try {
            CustomDialog.build()
                .setCustomView(PrivacyDialogBinder(this))
                .setCancelable(false)
                .setMaskColor(android.graphics.Color.parseColor("#73000000"))
                .show(ActivityUtils.getTopActivity())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun startAdTimer(sysAdBean: SysAdBean) {
        // Only a value of 1 shows an ad. Any other value goes straight to the main screen.
        if (sysAdBean.open_screen_advert == 1) {
            timer = RxTimer().apply {
                // The callback acts only when it receives 0L. It then disposes the timer and loads
                // the ad.
                startTimer(1200) { number ->
                    if (number == 0L) {
                        timer?.dispose()
                        loadSplashAd()
                    }
                }
            }
        } else {
            finish()
            CoinUnlockHelper.toMain()
        }
    }

    private fun startFallbackTimer() {
        timer = RxTimer().apply {
            // Same pattern as the ad timer but with a 1000 ms argument, and it goes to the main
            // screen instead of loading an ad.
            startTimer(1000) { number ->
                if (number == 0L) {
                    timer?.dispose()
                    finish()
                    CoinUnlockHelper.toMain()
                }
            }
        }
    }
}
