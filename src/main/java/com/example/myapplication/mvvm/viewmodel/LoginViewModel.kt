@file:OptIn(ExperimentalStdlibApi::class)

package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import await.toAwait
import base.BaseViewModel
import com.example.myapplication.mvvm.view.login.LoginActivity
import common.AdRewardShower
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

class LoginViewModel : BaseViewModel() {
    //验证码输入框
    var codeSent = SingleLiveEvent<Boolean>()

    fun getSmsCode(phoneNo: String) {
        // Loading is set before the launch, and every exit path of the coroutine clears it.
        loading.value = true
        viewModelScope.launch {
            val mParams = hashMapOf<String, Any>()
            mParams["mobile"] = phoneNo
            val repoJson=JsonUtil.toJson(mParams)
            val request = HttpRequest.postForm("app/login/send-sms").add("param", repoJson)
                .toAwait(BaseRxHttp.a.a<Any>(typeOf<Any>().javaType))
            try {
                request.await()
            } catch (e: Throwable) {
                e.getErrorMessage().toast()
                loading.value = false
                // Failure is also reported, so observers of codeSent see both outcomes.
                codeSent.value = false
                return@launch
            }
            loading.value = false
            codeSent.value = true
        }
    }

    fun login(phoneNo: String, code: String) {
        loading.value = true
        viewModelScope.launch {
            val mParams = hashMapOf<String, Any>()
            mParams["mobile"] = phoneNo
            mParams["code"] = code
            val repoJson=JsonUtil.toJson(mParams)
            // Unlike the other calls, this one uses postJson, still with the "param" field.
            val request = HttpRequest.postJson("app/login/mobile").add("param", repoJson)
                .toAwait(BaseRxHttp.a.a<String>(typeOf<String>().javaType))
            val response: String
            try {
                 response = request.await()
            } catch (e: Throwable) {
                loading.value = false
                e.getErrorMessage().toast()
                return@launch
            }
            //保存用户信息贴间
            loading.value = false
            // The response string is stored as the token before navigating, so the next screen
            // already sees it.
            AppSettings.setToken(response)
            AdRewardShower.getInstance().startActivity(LoginActivity::class.java)
        }
    }
}
