/*
 * Drives phone-number login with an SMS code. sendSmsCode posts the number and reports the outcome
 * through codeSent. login posts the number and code, stores the returned string as the token and
 * closes LoginActivity. Both methods set loading before launching and clear it on every exit path,
 * success or failure.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import rxhttp.toAwait
import base.BaseViewModel
import com.example.myapplication.mvvm.view.login.LoginActivity
import manager.AdRewardShower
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

class LoginViewModel : BaseViewModel() {
    //验证码输入框
    var codeSent = EventLiveData<Boolean>()

    fun sendSmsCode(phoneNo: String) {
        // Set on the calling thread before the coroutine starts, so the loading state shows before
        // the request goes out.
        loading.value = true
        viewModelScope.launch {
            val mParams = hashMapOf<String, Any>()
            mParams["mobile"] = phoneNo
            val repoJson=JsonHelper.toJson(mParams)
            val request = HttpRequest.post("app/login/send-sms").add("param", repoJson)
                .toAwait(BaseRxHttp.wrapResponseParser<Any>(typeOf<Any>().javaType))
            try {
                request.await()
            } catch (e: Throwable) {
                toast(errorMessage(e))
                loading.value = false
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
            val repoJson=JsonHelper.toJson(mParams)
            // Built with postJson rather than post, unlike the other requests here, but the JSON
            // is still added under "param".
            val request = HttpRequest.postJson("app/login/mobile").add("param", repoJson)
                .toAwait(BaseRxHttp.wrapResponseParser<String>(typeOf<String>().javaType))
            val response: String
            try {
                 response = request.await()
            } catch (e: Throwable) {
                // On failure the token is left untouched and the login screen stays open.
                loading.value = false
                toast(errorMessage(e))
                return@launch
            }
            //保存用户信息贴间
            loading.value = false
            // The response string is stored as the token before the login screen closes, so the
            // screen below already sees it.
            AppSettings.setToken(response)
            // LoginActivity is closed by passing its class to AdRewardShower's finishActivity, not
            // by the view model holding the activity.
            AdRewardShower.getInstance().finishActivity(LoginActivity::class.java)
        }
    }
}
