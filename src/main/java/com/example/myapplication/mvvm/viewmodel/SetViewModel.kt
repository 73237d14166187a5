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
import kotlinx.coroutines.launch
import net.ApiUrls
import rxhttp.wrapper.param.BaseRxHttp
import utils.ToastUtil
import utils.VideoPlayerHelper
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class SetViewModel : BaseViewModel() {

    fun checkVersion(ctx: Activity) {
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            val json = VideoPlayerHelper.toJson(map)
            val request = AwaitFactory.create(
                ApiUrls.create("app/sys/version-data").addParam(
                    "param",
                    json
                ), BaseRxHttp.a.a<VersonData>(typeOf<VersonData>().javaType)
            )
            runCatching {
                request.await()
            }.onSuccess {
                if (VideoPlayerHelper.parseVersion(it.curr_version ?: "1.0.0") > VideoPlayerHelper.parseVersion(
                        AppUtils.getAppVersionName()
                    )
                ) {
                    if (VideoPlayerHelper.parseVersion(it.min_version ?: "1.0.0") >= VideoPlayerHelper.parseVersion(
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
        bulder.h(false)
        bulder.I(true)
        bulder.L(true)
        bulder.J(!needForce)
        bulder.i(needForce)
        bulder.c(data.download_url ?: "")
        bulder.b("xixivideo.apk")
        bulder.M(R.mipmap.ic_launch)
        bulder.K(true)
        bulder.d(999999999)
        bulder.e(data.curr_version ?: "")
        bulder.a(data.update_log ?: "")
        bulder.g(ColorUtils.getColor(R.color.color_EE8628))
        val manager = bulder.f()
        manager?.g()
    }

}
