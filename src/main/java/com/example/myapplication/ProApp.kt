package com.example.myapplication

import android.app.Application
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$app`
import com.blankj.utilcode.util.Utils
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.changliang.xixivideo.R
import com.example.myapplication.mvvm.di.modules
import com.example.myapplication.utils.DynamicTimeFormat
import com.kongzue.dialogx.DialogX
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import helper.PrivacyPrefs
import base.AppContextHolder
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The application: starts the router with its route tables, Koin, DialogX and the context holder;
 * the ad SDK waits for privacy consent (initSdk).
 */
class ProApp : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContextHolder.setContext(this)
        Utils.init(this)
        ARouter.init(this)
        // The route tables are registered here as the build's route plug-in would do.
        val groups = HashMap<String, Class<out IRouteGroup>>()
        `ARouter$$Root$$app`().loadInto(groups)
        groups.values.forEach { ARouter.getInstance().addRouteGroup(it.newInstance()) }
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$arouter`())
        startKoin {
            androidContext(this@ProApp)
            modules(modules)
        }
        DialogX.init(this)
        // The lists' pull-to-refresh and load-more run through a header and a footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context).setTimeFormat(DynamicTimeFormat("更新于 %s")) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        if (!PrivacyPrefs.isShowPrivacyDialog()) initSdk()
    }

    /** Starts the ad SDK; called once consent is given, and at start when it was given before. */
    fun initSdk() {
        TTAdSdk.init(this, TTAdConfig.Builder().appId(getString(R.string.ad_app_id)).appName(getString(R.string.app_name)).build())
    }

    companion object {
        lateinit var instance: ProApp
    }
}
