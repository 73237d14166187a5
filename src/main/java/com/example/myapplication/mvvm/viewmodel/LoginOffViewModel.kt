@file:OptIn(ExperimentalStdlibApi::class)

package com.example.myapplication.mvvm.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import await.toAwait
import base.BaseViewModel
import com.example.myapplication.local.AppDatabase
import com.example.myapplication.mvvm.model.VersonData
import common.SingleLiveEvent
import http.HttpRequest
import kotlinx.coroutines.launch
import rxhttp.wrapper.param.BaseRxHttp
import settings.AppSettings
import utils.JsonUtil
import utils.getErrorMessage
import utils.toast
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class LoginOffViewModel : BaseViewModel() {
    val logoffResult = SingleLiveEvent<Boolean>()

    fun loginOff(context: Context) {
        viewModelScope.launch {
            val mParams = hashMapOf<String, Any>()
            // The empty map is still sent as a JSON "param" field. The response body is not read.
            val repoJson = JsonUtil.toJson(mParams)
            val request = HttpRequest.postForm("app/my-home/user/logoff").add("param", repoJson)
                .toAwait(BaseRxHttp.a.a<VersonData>(typeOf<VersonData>().javaType))
            val response: VersonData
            try {
                response = request.await()
            } catch (e: Throwable) {
                e.getErrorMessage().toast()
                return@launch
            }
            "注销成功".toast()
            //清除本地缓存
            AppDatabase.getInstance(context).videoProgressDao().deleteAll()
            // Local cleanup runs only after the server accepts the logoff. On failure the token
            // and cached progress stay.
            AppSettings.setToken("")
            logoffResult.value = true
        }
    }
}
