/*
 * Loads the user's profile and uploads locally stored playback progress. loadUserInfo posts to the
 * profile endpoint and publishes the result through userInfo. uploadPlay sends progress rows, then
 * clears the local table. Both run in viewModelScope, and failures are dropped without feedback.
 */
package com.example.myapplication.mvvm.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.example.myapplication.local.AppDatabase
import com.example.myapplication.local.table.VideoProgressData
import com.example.myapplication.mvvm.model.UserInfo
import http.HttpRequest
import kotlinx.coroutines.launch
import livedata.EventLiveData
import rxhttp.toAwait
import utils.JsonHelper

class MineViewModel : BaseViewModel(){
    var userInfo = EventLiveData<UserInfo>()
    fun loadUserInfo() {
        viewModelScope.launch {
            runCatching {
                val parmMap = hashMapOf<String, Any>()
                val params = JsonHelper.toJson(parmMap)
                HttpRequest.post("app/my-home/user/info").add("param", params)
                    .toAwait<UserInfo>()
                    .await()
            }.onSuccess {
                userInfo.value = it
            }
        }
    }

    fun uploadPlay(videoProgress: List<VideoProgressData>, context: Context) {
        viewModelScope.launch {
            runCatching {
                val paramMap = hashMapOf<String, Any>()
                // Each row becomes a play_id/episode/schedule map. The list is JSON-encoded into a
                // string, and that string is encoded again inside the param object, so data
                // arrives as nested JSON text.
                val list = videoProgress.map {
                    hashMapOf<String, Any?>(
                        "play_id" to it.playId,
                        "episode" to it.episode,
                        "schedule" to it.schedule,
                    )
                }
                paramMap["data"] = JsonHelper.toJson(list)
                HttpRequest.post("app/my-home/watch/add-record").add(
                    "param",
                    JsonHelper.toJson(paramMap)
                )
                    .toAwait<Any>()
                    .await()
            }.onSuccess {
                // Runs only after the server accepts the upload, and removes every row in the
                // table, not only the ones just sent.
                AppDatabase.getInstance(context).videoProgressDao().deleteAll()
            }
        }
    }
}
