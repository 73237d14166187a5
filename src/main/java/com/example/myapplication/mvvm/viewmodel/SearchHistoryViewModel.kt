/*
 * Loads the hot list, the liked list and keyword search results for the search screen, and
 * publishes each through its own EventLiveData. Every loader launches a coroutine in
 * viewModelScope, turns a parameter map into JSON, sends it as the single "param" field of a POST,
 * and awaits a response parser typed for the expected list. The loaders share no state other than
 * their output fields, so they can be called in any order, and a result only reaches observers
 * when its request succeeds.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.example.myapplication.mvvm.model.HotRecBean
import com.example.myapplication.mvvm.model.LikeRecBean
import com.example.myapplication.mvvm.model.SearchBean
import coroutine.AwaitFactory
import http.HttpRequest
import http.addParam
import kotlinx.coroutines.launch
import livedata.EventLiveData
import rxhttp.wrapper.param.BaseRxHttp
import util.ToastUtil
import utils.JsonHelper
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class SearchHistoryViewModel : BaseViewModel() {

    /**
     * Each successful call replaces the field's value with a whole new list rather than appending
     * to it.
     */
    val hotDatas = EventLiveData<List<HotRecBean>>()
    val likeDatas = EventLiveData<List<LikeRecBean>>()
    val searchDatas = EventLiveData<List<SearchBean>>()

    fun loadHotDatas() {
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            val json = JsonHelper.toJson(map)
            val request = AwaitFactory.create(
                HttpRequest.post("app/theater/hot/list").addParam(
                    "param",
                    json
                ), BaseRxHttp.wrapResponseParser<List<HotRecBean>>(typeOf<List<HotRecBean>>().javaType)
            )
            // runCatching turns a network or parsing exception into a Result; with no onFailure
            // here, a failed request leaves hotDatas unchanged and the user sees nothing.
            runCatching {
                request.await()
            }.onSuccess {
                hotDatas.setValue(it)
            }
        }
    }

    fun loadLikeDatas() {
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            val json = JsonHelper.toJson(map)
            val request = AwaitFactory.create(
                HttpRequest.post("app/theater/like/list").addParam(
                    "param",
                    json
                ), BaseRxHttp.wrapResponseParser<List<LikeRecBean>>(typeOf<List<LikeRecBean>>().javaType)
            )
            runCatching {
                request.await()
            }.onSuccess {
                likeDatas.setValue(it)
            }
        }
    }

    fun search(key: String) {
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            map["keyword"] = key
            // The page is fixed at 1, so only the first page of results is ever requested.
            map["page"] = 1
            val json = JsonHelper.toJson(map)
            val request = AwaitFactory.create(
                HttpRequest.post("app/theater/search").addParam(
                    "param",
                    json
                ), BaseRxHttp.wrapResponseParser<List<SearchBean>>(typeOf<List<SearchBean>>().javaType)
            )
            runCatching {
                request.await()
            }.onSuccess {
                searchDatas.setValue(it)
            }.onFailure {
                ToastUtil.show(ToastUtil.errorMessage(it))
            }
        }
    }
}
