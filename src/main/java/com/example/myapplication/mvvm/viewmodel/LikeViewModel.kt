@file:OptIn(ExperimentalStdlibApi::class)

package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import await.toAwait
import base.BaseViewModel
import com.blankj.utilcode.util.q_2
import com.example.myapplication.mvvm.model.LikeBean
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import common.SingleLiveEvent
import http.HttpRequest
import kotlinx.coroutines.launch
import rxhttp.wrapper.param.BaseRxHttp
import utils.JsonUtil
import utils.getErrorMessage
import utils.toast
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class LikeViewModel : BaseViewModel() {

    var page = 1
    val pageSize = 30
    private var likeList = ArrayList<LikeBean>()
    fun getLikeList(): ArrayList<LikeBean> = likeList

    // 添加删除结果的 LiveData
    val delFollowResult: SingleLiveEvent<Boolean> = SingleLiveEvent()

    fun loadLikeList(
        isLoadMore: Boolean,
        mRefreshLayout: SmartRefreshLayout,
        adapter: ItemListAdapter?
    ) {
        // A refresh restarts at page 1; a load-more keeps the page left by the last successful
        // request.
        if (!isLoadMore) {
            page = 1
        }
        viewModelScope.launch {
            val mParams = hashMapOf<String, Any>()
            mParams["page"] = page
            mParams["limit"] = pageSize

            // The params are sent as one JSON string in the form field "param", e.g.
            // {"page":1,"limit":30}.
            val repoJson=JsonUtil.toJson(mParams)
            val request = HttpRequest.postForm("app/home-page/follow-play").add("param", repoJson)
                .toAwait(BaseRxHttp.a.a<List<LikeBean>>(typeOf<List<LikeBean>>().javaType))
            val result: List<LikeBean>
            try {
                 result = request.await()
            } catch (e: Throwable) {
                if (!isLoadMore) {
                    // A failed refresh keeps the items already shown, and flags empty only if
                    // nothing was ever loaded.
                    if (likeList.size == 0) {
                        empty.value = true
                    }
                    mRefreshLayout.E()
                } else {
                    e.getErrorMessage().toast()
                    finish.value = true
                }
                return@launch
            }
            if (!isLoadMore) {
                // The list is cleared only after a refresh succeeds, so the old items stay visible
                // while the request runs.
                likeList.clear()
                mRefreshLayout.E()
            }
            // The page advances only on success, so a failed request retries the same page. After
            // the first refresh it is 2.
            page++
            dispatchLikeList(result, isLoadMore, mRefreshLayout, adapter)
            finish.value = true
        }
    }

    private fun dispatchLikeList(
        result: List<LikeBean>,
        isLoadMore: Boolean,
        srl: SmartRefreshLayout,
        adapter: ItemListAdapter?
    ) {
        if (!isLoadMore) {
            if (q_2.b(result)) {
                // The list was already cleared, so this pushes an empty list to the adapter.
                adapter?.setData(likeList)
                return
            }
            likeList.addAll(result)
            adapter?.setData(likeList)
        } else {
            if (q_2.b(result)) {
                srl.D()
            } else {
                srl.z()
                adapter?.addData(result)
            }
        }
    }

    fun delFollow(listIds: List<Int>, mRefreshLayout: SmartRefreshLayout, adapt: ItemListAdapter?) {
        viewModelScope.launch {
            val mParams = hashMapOf<String, Any>()
            // The ids are sent as one comma-separated string, e.g. [3, 7] becomes "3,7".
            mParams["play_ids"] = listIds.joinToString(",")
            val repoJson = JsonUtil.toJson(mParams)
            // 指定返回类型为 Any 或具体的响应类
            val request = HttpRequest.postForm("app/home-page/del-follow-play").add("param", repoJson)
                .toAwait(BaseRxHttp.a.a<Any>(typeOf<Any>().javaType))
            try {
                request.await()
            } catch (e: Throwable) {
                e.getErrorMessage().toast()
                return@launch
            }
            // The result event fires before the reload, which restarts from page 1 to match the
            // server's list.
            delFollowResult.value = true
            loadLikeList(false,mRefreshLayout,adapt)
        }
    }
}
