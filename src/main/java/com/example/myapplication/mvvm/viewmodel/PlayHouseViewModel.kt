/*
 * Fetches the theater categories and publishes them through categoryLiveData. The request carries
 * an empty JSON object as its param field. On failure it publishes an empty list instead, so
 * observers get one emission either way and the inherited content and error states stay untouched.
 */
package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.example.myapplication.mvvm.model.CategoryList
import com.example.myapplication.mvvm.model.CategoryListItem
import coroutine.AwaitFactory
import http.HttpRequest
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import livedata.EventLiveData
import rxhttp.wrapper.param.BaseRxHttp
import utils.JsonHelper

class PlayHouseViewModel:BaseViewModel(){

    val categoryLiveData = EventLiveData<ArrayList<CategoryListItem>>()

    @OptIn(ExperimentalStdlibApi::class)
    fun loadCategory() {
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            //请求参数编码后放入 param 字段
            val param = JsonHelper.toJson(map)
            val request = AwaitFactory.create(
                HttpRequest.post("app/theater/category").add("param", param),
                BaseRxHttp.wrapResponseParser<CategoryList>(typeOf<CategoryList>().javaType)
            )
            runCatching {
                request.await()
            }.onSuccess {
                categoryLiveData.value = it
            }.onFailure {
              // The empty list lets observers treat a failure the same as having no categories.
              categoryLiveData.value = arrayListOf()
            }
        }
    }

}
