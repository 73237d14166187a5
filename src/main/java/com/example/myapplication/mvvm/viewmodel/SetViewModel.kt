/*
 * Checks the server's version data against the installed app version and, when an update exists,
 * hands it to the appupdate DownloadManager. checkVersion runs the request in viewModelScope and
 * chooses between no update, an optional update and a forced update. startDownload then builds and
 * starts the manager with that choice. The Activity passed to checkVersion is kept by the
 * coroutine until the response arrives, and is then used as the builder's context.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.example.myapplication.mvvm.viewmodel

import android.app.Activity
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ColorUtils
import com.changliang.xixivideo.R
import com.example.myapplication.mvvm.model.VersonData
import coroutine.AwaitFactory
import http.HttpRequest
import http.addParam
import kotlinx.coroutines.launch
import rxhttp.wrapper.param.BaseRxHttp
import util.ToastUtil
import utils.JsonHelper
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class SetViewModel : BaseViewModel() {

    fun checkVersion(ctx: Activity) {
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            val json = JsonHelper.toJson(map)
            val request = AwaitFactory.create(
                HttpRequest.post("app/sys/version-data").addParam(
                    "param",
                    json
                ), BaseRxHttp.wrapResponseParser<VersonData>(typeOf<VersonData>().javaType)
            )
            runCatching {
                request.await()
            }.onSuccess {
                // An update is offered only when curr_version is newer. A missing curr_version
                // counts as "1.0.0", and both sides are compared after JsonHelper.parseVersion.
                if (JsonHelper.parseVersion(it.curr_version ?: "1.0.0") > JsonHelper.parseVersion(
                        AppUtils.getAppVersionName()
                    )
                ) {
                    // The update is forced when the installed version is at or below min_version;
                    // otherwise it stays optional.
                    if (JsonHelper.parseVersion(it.min_version ?: "1.0.0") >= JsonHelper.parseVersion(
                            AppUtils.getAppVersionName()
                        )
                    ) {
                        startDownload(it, true, ctx)
                    } else {
                        startDownload(it, false, ctx)
                    }
                } else {
                    ToastUtil.show("已是最新版本！")
                }
            }.onFailure {
                ToastUtil.show(ToastUtil.errorMessage(it))
            }
        }
    }

    fun startDownload(data: VersonData, needForce: Boolean, activity: Activity) {
        val bulder = DownloadManager.Builder(activity)
        bulder.enableLog(false)
        bulder.jumpInstallPage(true)
        bulder.showNotification(true)
        // The background toast is only enabled for optional updates, while forced updates pass
        // needForce to forcedUpgrade instead.
        bulder.showBgdToast(!needForce)
        bulder.forcedUpgrade(needForce)
        // Missing URL, version or log fields fall back to empty strings instead of stopping the
        // builder.
        bulder.apkUrl(data.download_url ?: "")
        bulder.apkName("xixivideo.apk")
        bulder.smallIcon(R.mipmap.ic_launch)
        bulder.showNewerToast(true)
        bulder.apkVersionCode(999999999)
        bulder.apkVersionName(data.curr_version ?: "")
        bulder.apkDescription(data.update_log ?: "")
        bulder.dialogButtonColor(ColorUtils.getColor(R.color.color_EE8628))
        val manager = bulder.build()
        manager.download()
    }

}
