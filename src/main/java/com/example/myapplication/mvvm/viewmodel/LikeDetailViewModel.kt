/*
 * Fetches a play's episode list, single-episode details and coin unlocks from the server, and
 * publishes the results through event LiveData fields. Each method serializes its arguments into
 * one JSON string and sends it as the "param" field of a POST. It then awaits the parsed response
 * inside viewModelScope and routes success or failure to the matching LiveData. episodeItem is
 * shared by coinLock, episodeInfo and episodeInfo2, so observers cannot tell which call produced
 * an item. The opt-in is needed for typeOf().javaType.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import com.example.myapplication.mvvm.model.VideoDetailBean
import com.example.myapplication.mvvm.model.VideoDetailItem
import utils.AdPlayCounter
import utils.JsonHelper
import helper.CoinUnlockHelper
import util.ToastUtil
import http.HttpRequest
import http.addParam
import rxhttp.toAwait
import livedata.EventLiveData
import base.BaseViewModel
import rxhttp.wrapper.param.BaseRxHttp
import kotlinx.coroutines.launch
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class LikeDetailViewModel: BaseViewModel() {
    val videoDetail = EventLiveData<VideoDetailBean>()
    val episodeItem = EventLiveData<VideoDetailItem>()
    /**
     * Only episodeInfo2 posts to this, and it only ever posts true.
     */
    val videoUnavailable = EventLiveData<Boolean>()
    /**
     * Only posted true, and only when coinLock fails with error code "20402".
     */
    val coinRequired = EventLiveData<Boolean>()

    /**
     * Shows loading until the unlock request settles, on success and on failure alike.
     */
    fun coinLock(playId: Int, episode: Int) {
        loading.postValue(true)
        viewModelScope.launch {
            val params = hashMapOf<String, Any>("play_id" to playId, "episode" to episode)
            val param = JsonHelper.toJson(params)
            // typeOf().javaType keeps the full generic type, so the wrapping parser can build a
            // VideoDetailItem from the response.
            val request = HttpRequest.post("app/home-page/episode-unlock/coin")
                .addParam("param", param)
                .toAwait(BaseRxHttp.wrapResponseParser<VideoDetailItem>(typeOf<VideoDetailItem>().javaType))
            // Any exception thrown by await is caught here and passed to onFailure instead of
            // escaping the coroutine.
            runCatching {
                request.await()
            }.onSuccess { data ->
                AdPlayCounter.setUnlocked(true)
                episodeItem.postValue(data)
                loading.postValue(false)
                ToastUtil.show("解锁成功")
            }.onFailure { e ->
                ToastUtil.show(ToastUtil.errorMessage(e))
                loading.postValue(false)
                // Only error code "20402" clears the unlocked flag, raises coinRequired and
                // opens coin recharge for this episode; any other failure just shows its message.
                if (ToastUtil.errorCode(e) == "20402") {
                    AdPlayCounter.setUnlocked(false)
                    coinRequired.postValue(true)
                    CoinUnlockHelper.toRecharge(playId, episode, 1)
                }
            }
        }
    }

    /**
     * Runs without the loading indicator. Failures are dropped silently, and an item with an empty
     * video_url is never posted, so episodeItem only receives playable episodes from this call.
     */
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

    /**
     * Requests the play's episode list and publishes it to videoDetail.
     */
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
                ToastUtil.show(ToastUtil.errorMessage(e))
                // error is posted after the toast and after loading is cleared.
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
