/*
 * Asks the server to deregister the current account with an empty JSON "param". Only after the
 * request succeeds does it show a toast, delete every stored video progress row, overwrite the
 * saved token and emit true on logoffResult. A failure shows the error as a toast and emits
 * nothing.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.example.myapplication.mvvm.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import rxhttp.toAwait
import base.BaseViewModel
import com.example.myapplication.local.AppDatabase
import com.example.myapplication.mvvm.model.VersonData
import livedata.EventLiveData
import http.HttpRequest
import kotlinx.coroutines.launch
import rxhttp.wrapper.param.BaseRxHttp
import settings.AppSettings
import utils.JsonHelper
import util.errorMessage
import util.toast
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class LoginOffViewModel : BaseViewModel() {
    val logoffResult = EventLiveData<Boolean>()

    fun loginOff(context: Context) {
        viewModelScope.launch {
            val mParams = hashMapOf<String, Any>()
            val repoJson = JsonHelper.toJson(mParams)
            val request = HttpRequest.post("app/my-home/user/logoff").add("param", repoJson)
                .toAwait(BaseRxHttp.wrapResponseParser<VersonData>(typeOf<VersonData>().javaType))
            val response: VersonData
            try {
                response = request.await()
            } catch (e: Throwable) {
                toast(errorMessage(e))
                return@launch
            }
            toast("注销成功")
            //清除本地缓存
            AppDatabase.getInstance(context).videoProgressDao().deleteAll()
            AppSettings.setToken("")
            // Emitted last, so observers react after the local data and token are already cleared.
            logoffResult.value = true
        }
    }
}
