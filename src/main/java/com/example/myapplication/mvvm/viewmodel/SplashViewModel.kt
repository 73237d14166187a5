/*
 * Fetches the ad configuration and play rules, stores them in AdPlayCounter and publishes them to
 * the splash screen through adConfig.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.example.myapplication.mvvm.model.SysAdBean
import coroutine.AwaitFactory
import http.HttpRequest
import http.addParam
import kotlinx.coroutines.launch
import livedata.EventLiveData
import rxhttp.wrapper.param.BaseRxHttp
import utils.AdPlayCounter
import utils.JsonHelper
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class SplashViewModel : BaseViewModel() {

    /**
     * Receives the config on success and null on failure, so observers get one value per load
     * either way.
     */
    val adConfig = EventLiveData<SysAdBean?>()
    //广告配置和播放规则

    fun loadAdConfig() {
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            val json = JsonHelper.toJson(map)
            val request = AwaitFactory.create(
                HttpRequest.post("app/sys/func-data").addParam(
                    "param",
                    json
                ),
                BaseRxHttp.wrapResponseParser<SysAdBean?>(typeOf<SysAdBean>().javaType)
            )
            runCatching {
                request.await()
            }.onSuccess {
                // The counter is updated before adConfig is set, so it already holds the config
                // when observers are notified.
                AdPlayCounter.setAdConfig(it)
                adConfig.setValue(it)
            }.onFailure {
                adConfig.setValue(null)
            }
        }
    }


}
