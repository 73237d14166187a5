/*
 * Asks the server for the latest release and, when it is newer than the installed app, starts an
 * in-app download through DownloadManager. checkVersion fetches VersonData in viewModelScope,
 * compares versions with JsonHelper.parseVersion and passes a force flag to downloadUpdate.
 * Request failures are caught by runCatching and nothing is shown.
 */
package com.example.myapplication.mvvm.viewmodel

import android.app.Activity
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ColorUtils
import com.changliang.xixivideo.R
import com.example.myapplication.mvvm.model.VersonData
import http.HttpRequest
import kotlinx.coroutines.launch
import rxhttp.toAwait
import utils.JsonHelper

class MainViewModel : BaseViewModel() {

    fun checkVersion(ctx: Activity) {
        viewModelScope.launch {
            runCatching {
                val paramMap = hashMapOf<String, Any>()
                val params = JsonHelper.toJson(paramMap)
                HttpRequest.post("app/sys/version-data").add("param", params)
                    .toAwait<VersonData>()
                    .await()
            }.onSuccess {
                // A missing curr_version or min_version counts as 1.0.0. Example: installed 1.2.0,
                // curr 1.3.0 and min 1.2.0 gives a forced update, min 1.1.0 gives an optional one,
                // and curr 1.2.0 gives no prompt.
                if (JsonHelper.parseVersion(it.curr_version ?: "1.0.0")
                    > JsonHelper.parseVersion(AppUtils.getAppVersionName())
                ) {
                    //默认不强制升级，当最小版本不小于当前版本时候强制升级
                    if (JsonHelper.parseVersion(it.min_version ?: "1.0.0") >= JsonHelper.parseVersion(
                            AppUtils.getAppVersionName()
                        )
                    ) {
                        downloadUpdate(it, true,ctx)
                    } else {
                        downloadUpdate(it, false,ctx)
                    }
                }
            }
        }
    }


    private

    /**
     * The force flag sets forcedUpgrade and also turns off the background-download toast. A null
     * download_url becomes an empty URL.
     */
    fun downloadUpdate(data: VersonData, isForceUpdate: Boolean,activity: Activity) {
        //构建 DownloadManager 并开始更新
        DownloadManager.Builder(activity).run {

            enableLog(false)
            jumpInstallPage(true)
            showNotification(true)
            showBgdToast(!isForceUpdate)
            forcedUpgrade(isForceUpdate)
            apkUrl(data.download_url ?: "")
            apkName("xixivideo.apk")
            smallIcon(R.mipmap.ic_launch)
            showNewerToast(true)
            apkVersionCode(999999999)
            apkVersionName(data.curr_version ?: "")
            apkDescription(data.update_log ?: "")
            dialogButtonColor(ColorUtils.getColor(R.color.color_EE8628))
            build()
        }.download()
    }
}
