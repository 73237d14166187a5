@file:OptIn(ExperimentalStdlibApi::class)

package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.example.myapplication.mvvm.model.HotRecBean
import com.example.myapplication.mvvm.model.LikeRecBean
import com.example.myapplication.mvvm.model.SearchBean
import coroutine.AwaitFactory
import kotlinx.coroutines.launch
import livedata.LiveValue
import net.ApiUrls
import rxhttp.wrapper.param.BaseRxHttp
import utils.ToastUtil
import utils.VideoPlayerHelper
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class SearchHistoryViewModel : BaseViewModel() {

    val hotDatas = LiveValue<List<HotRecBean>>()
    val likeDatas = LiveValue<List<LikeRecBean>>()
    val searchDatas = LiveValue<List<SearchBean>>()

    fun loadHotDatas() {
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            val json = VideoPlayerHelper.toJson(map)
            val request = AwaitFactory.create(
                ApiUrls.create("app/theater/hot/list").addParam(
                    "param",
                    json
                ), BaseRxHttp.a.a<List<HotRecBean>>(typeOf<List<HotRecBean>>().javaType)
            )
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
            val json = VideoPlayerHelper.toJson(map)
            val request = AwaitFactory.create(
                ApiUrls.create("app/theater/like/list").addParam(
                    "param",
                    json
                ), BaseRxHttp.a.a<List<LikeRecBean>>(typeOf<List<LikeRecBean>>().javaType)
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
            map["page"] = 1
            val json = VideoPlayerHelper.toJson(map)
            val request = AwaitFactory.create(
                ApiUrls.create("app/theater/search").addParam(
                    "param",
                    json
                ), BaseRxHttp.a.a<List<SearchBean>>(typeOf<List<SearchBean>>().javaType)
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
