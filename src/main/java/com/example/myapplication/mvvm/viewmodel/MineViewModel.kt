package com.example.myapplication.mvvm.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.example.myapplication.local.AppDatabase
import com.example.myapplication.local.table.VideoProgressData
import com.example.myapplication.mvvm.model.UserInfo
import http.ApiUrls
import http.HttpRequest
import json.GsonUtil
import kotlinx.coroutines.launch
import livedata.BaseLiveData
import rxhttp.toAwait
import utils.JsonHelper

class MineViewModel : BaseViewModel(){
    var userInfoData = BaseLiveData<UserInfo>()
    fun getUserInfo() {
        viewModelScope.launch {
            runCatching {
                val parmMap = hashMapOf<String, Any>()
                val params = JsonHelper.encode(parmMap)
                HttpRequest.withParam(ApiUrls.base.url("app/my-home/user/info"), "param", params)
                    .toAwait<UserInfo>()
                    .await()
            }.onSuccess {
                userInfoData.value = it
            }
        }
    }

    fun uploadPlay(videoProgress: List<VideoProgressData>, context: Context) {
        viewModelScope.launch {
            runCatching {
                val paramMap = hashMapOf<String, Any>()
                val list = videoProgress.map {
                    hashMapOf<String, Any?>(
                        "play_id" to it.playId,
                        "episode" to it.episode,
                        "schedule" to it.schedule,
                    )
                }
                paramMap["data"] = GsonUtil.toJson(list)
                HttpRequest.withParam(
                    ApiUrls.base.url("app/my-home/watch/add-record"),
                    "param",
                    JsonHelper.encode(paramMap)
                )
                    .toAwait<Any>()
                    .await()
            }.onSuccess {
                AppDatabase.getInstance(context).videoProgressDao().deleteAll()
            }
        }
    }
}
