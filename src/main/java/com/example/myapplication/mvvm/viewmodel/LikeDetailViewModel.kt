@file:OptIn(ExperimentalStdlibApi::class)

package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import com.example.myapplication.mvvm.model.VideoDetailBean
import com.example.myapplication.mvvm.model.VideoDetailItem
import utils.AdPlayCounter
import utils.JsonHelper
import utils.PlayRecordHelper
import utils.ToastUtil
import http.HttpRequest
import network.toAwait
import livedata.AppLiveData
import base.BaseViewModel
import rxhttp.wrapper.param.BaseRxHttp
import kotlinx.coroutines.launch
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class LikeDetailViewModel: BaseViewModel() {
    val videoDetail = AppLiveData<VideoDetailBean>()
    val episodeItem = AppLiveData<VideoDetailItem?>()
    val videoUnavailable = AppLiveData<Boolean>()
    val coinRequired = AppLiveData<Boolean>()

    /**
     * Every outcome below posts loading false again, so success and failure both clear the flag
     * set here.
     */
    fun coinLock(playId: Int, episode: Int) {
        loading.postValue(true)
        viewModelScope.launch {
            // The map is serialized to JSON and sent as one "param" field, as in every request in
            // this class.
            val params = hashMapOf<String, Any>("play_id" to playId, "episode" to episode)
            val param = JsonHelper.toJson(params)
            val request = HttpRequest.post("app/home-page/episode-unlock/coin")
                .addParam("param", param)
                .toAwait(BaseRxHttp.wrapResponseParser<VideoDetailItem>(typeOf<VideoDetailItem>().javaType))
            runCatching {
                request.await()
            }.onSuccess { data ->
                AdPlayCounter.counter.setUnlocked(true)
                episodeItem.postValue(data)
                loading.postValue(false)
                ToastUtil.show("解锁成功")
            }.onFailure { e ->
                ToastUtil.show(ToastUtil.messageOf(e))
                loading.postValue(false)
                // Only error code "20402" clears the unlocked flag, raises coinRequired and
                // records the play with 1; any other failure just shows its message.
                if (ToastUtil.codeOf(e) == "20402") {
                    AdPlayCounter.counter.setUnlocked(false)
                    coinRequired.postValue(true)
                    PlayRecordHelper.record(playId, episode, 1)
                }
            }
        }
    }

    fun episodeInfo(playId: Int, episode: Int) {
        viewModelScope.launch {
            val params = hashMapOf<String, Any>("play_id" to playId, "episode" to episode)
            val param = JsonHelper.toJson(params)
            val request = HttpRequest.post("app/home-page/episode/info")
                .addParam("param", param)
                .toAwait(BaseRxHttp.wrapResponseParser<VideoDetailItem>(typeOf<VideoDetailItem>().javaType))
            runCatching {
                request.await()
            }.onSuccess { data ->
                if (data.video_url.length>0) episodeItem.postValue(data)
            }
        }
    }

    fun loadDetail(playId: Int) {
        loading.postValue(true)
        viewModelScope.launch {
            val params = hashMapOf<String, Any>("play_id" to playId, "page" to -1)
            val param = JsonHelper.toJson(params)
            val request = HttpRequest.post("app/home-page/episode/list")
                .addParam("param", param)
                .toAwait(BaseRxHttp.wrapResponseParser<VideoDetailBean>(typeOf<VideoDetailBean>().javaType))
            runCatching {
                request.await()
            }.onSuccess { data ->
                loading.postValue(false)
                videoDetail.postValue(data)
            }.onFailure { e ->
                loading.postValue(false)
                ToastUtil.show(ToastUtil.messageOf(e))
                // The error is posted after the message is shown, and videoDetail keeps its
                // previous value.
                error.postValue(true)
            }
        }
    }

    /** video_url 为空或请求失败时标记视频不可用 */
    fun episodeInfo2(playId: Int, episode: Int) {
        viewModelScope.launch {
            val params = hashMapOf<String, Any>("play_id" to playId, "episode" to episode)
            val param = JsonHelper.toJson(params)
            val request = HttpRequest.post("app/home-page/episode/info")
                .addParam("param", param)
                .toAwait(BaseRxHttp.wrapResponseParser<VideoDetailItem>(typeOf<VideoDetailItem>().javaType))
            runCatching {
                request.await()
            }.onSuccess { data ->
                if (data.video_url.length > 0) episodeItem.postValue(data)
                else videoUnavailable.postValue(true)
            }.onFailure { videoUnavailable.postValue(true) }
        }
    }
}
