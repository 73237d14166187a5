/*
 * Loads two paged lists of watch records from the same endpoint, told apart by a type value of 2
 * or 3, and toggles the follow flag on a single record. Each load runs in viewModelScope, keeps
 * its own page counter and backing list, and drives the caller's SmartRefreshLayout and adapter
 * directly from the result. The isRefresh flag is false for a first-page reload, which clears the
 * backing list and replaces the adapter contents, and true for a load-more, which appends to the
 * adapter. Outcomes are also reported through the inherited content and error LiveData and through
 * emptyState.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import base.BaseViewModel
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.myapplication.mvvm.model.WatchRecordBean
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import rxhttp.toAwait
import http.HttpRequest
import http.addParam
import kotlinx.coroutines.launch
import livedata.EventLiveData
import rxhttp.wrapper.param.BaseRxHttp
import util.ToastUtil
import utils.JsonHelper
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class WatchRecordViewmodel: BaseViewModel() {
    /**
     * Counter for the recent list. It is reset to 1 on a reload and incremented only after a
     * successful response.
     */
    var recentPage = 1
    /**
     * Holds only the records from a reload: it is cleared and refilled then, while load-more
     * results go straight to the adapter and are not added here.
     */
    val recentRecords: ArrayList<WatchRecordBean> = arrayListOf()

    /**
     * Sent as "page" for the other list. For example, starting at 1, a successful reload sends 1
     * and leaves 2, so the next load-more requests page 2. A failed load leaves it unchanged, so
     * that page is requested again.
     */
    var otherPage = 1
    val otherRecords: ArrayList<WatchRecordBean> = arrayListOf()

    /**
     * Posts false when a reload of the other list returns no records. The recent list never posts
     * here.
     */
    val emptyState: EventLiveData<Boolean> = EventLiveData()

    fun loadRecentList(
        isRefresh: Boolean,
        mRefreshLayout: SmartRefreshLayout,
        adapter: ItemListAdapter?,
        recycleView:RecyclerView
    ) {
        // A fresh load starts again from the first page
        if (!isRefresh)recentPage = 1
        viewModelScope.launch {
            val paramMap = HashMap<String?, Any?>()
            paramMap["type"] = 2
            val request = HttpRequest.post("app/my-home/watch/record")
                .addParam("param",JsonHelper.toJson(paramMap))
                .toAwait<List<WatchRecordBean>>(BaseRxHttp.wrapResponseParser(typeOf<List<WatchRecordBean>>().javaType))
            // runCatching routes any request or parsing exception to onFailure, so it does not
            // escape the coroutine.
            runCatching {
                request.await()
            }.onSuccess {
                if (!isRefresh) {
                    // The list is cleared only once a response has arrived, so a failed reload
                    // leaves the adapter's current rows untouched.
                    recentRecords.clear()
                    mRefreshLayout.finishRefresh()
                }
                recentPage++
                updateRecentList(it,isRefresh,mRefreshLayout,adapter)
                content.postValue(true)
            }
            .onFailure {
                if (!isRefresh) {
                    // The error state is posted only when there is nothing to show. A failed
                    // reload with existing records just stops the refresh animation.
                    if (recentRecords.size==0)error.postValue(true)
                    mRefreshLayout.finishRefresh()
                }else{
                    // A failed load-more marks the footer as failed, shows the error as a toast
                    // and keeps the content visible.
                    mRefreshLayout.finishLoadMore(false)
                    ToastUtil.show(ToastUtil.errorMessage(it))
                    content.postValue(true)
                }
            }
        }
    }

    fun loadOtherList(
        isRefresh: Boolean,
        mRefreshLayout: SmartRefreshLayout,
        adapter: ItemListAdapter?,recycleView:RecyclerView
    ) {
        // A fresh load starts again from the first page
        if (!isRefresh)otherPage = 1
        viewModelScope.launch {
            val paramMap = HashMap<String?, Any?>()
            paramMap["type"] = 3
            // This is read inside the coroutine, after any reset above, so a reload always sends
            // page 1.
            paramMap["page"] = otherPage
            val request = HttpRequest.post("app/my-home/watch/record")
                .addParam("param",JsonHelper.toJson(paramMap))
                .toAwait<List<WatchRecordBean>>(BaseRxHttp.wrapResponseParser(typeOf<List<WatchRecordBean>>().javaType))
            runCatching {
                request.await()
            }.onSuccess {
                if (!isRefresh) {
                    otherRecords.clear()
                    mRefreshLayout.finishRefresh()
                }
                otherPage++
                updateOtherList(it,isRefresh,mRefreshLayout,adapter)
                content.postValue(true)
            }.onFailure {
                if (!isRefresh) {
                    if (otherRecords.size==0)error.postValue(true)
                    mRefreshLayout.finishRefresh()
                }else{
                    mRefreshLayout.finishLoadMore(false)
                    ToastUtil.show(ToastUtil.errorMessage(it))
                    content.postValue(true)
                }
            }
        }
    }

    /**
     * After a reload with an empty page, the adapter receives the just-cleared list and ends up
     * empty. An empty load-more page switches the footer to no-more-data, which is how paging
     * ends.
     */
    private fun updateRecentList(
        it: List<WatchRecordBean>,
        isRefresh: Boolean,
        refreshLayout: SmartRefreshLayout,
        adapter: ItemListAdapter?
    ) {
        if (!isRefresh){
            if (ObjectUtils.isEmpty(it)){
                adapter?.setList(recentRecords)
            }else{
                recentRecords.addAll(it)
                adapter?.setList(recentRecords)
            }
        }else{
            if (ObjectUtils.isEmpty(it)){
                refreshLayout.finishLoadMoreWithNoMoreData()
            }else{
                refreshLayout.finishLoadMore()
                adapter?.addData(it)
            }
        }
    }

    private fun updateOtherList(
        it: List<WatchRecordBean>,
        isRefresh: Boolean,
        refreshLayout: SmartRefreshLayout,
        adapter: ItemListAdapter?
    ) {
        if (!isRefresh){
            if (ObjectUtils.isEmpty(it)){
                adapter?.setList(otherRecords)
                emptyState.postValue(false)
            }else{
                otherRecords.addAll(it)
                adapter?.setList(otherRecords)
            }
        }else{
            if (ObjectUtils.isEmpty(it)){
                refreshLayout.finishLoadMoreWithNoMoreData()
            }else{
                refreshLayout.finishLoadMore()
                adapter?.addData(it)
            }
        }

    }

    /**
     * Sends the play id as JSON in "param". On success it shows a toast, marks the row at position
     * as followed and redraws only that row. The item at position must be a WatchRecordBean, or
     * the cast throws.
     */
    fun addToFollowList(playId: Int, adapter: BaseQuickAdapter<*, *>, position: Int) {
        val param = HashMap<String, Any>()
        param["play_id"]=playId
        val asJsonObject = JsonHelper.toJson(param)
        viewModelScope.launch {
            val request = HttpRequest.post("app/home-page/add-follow-play")
                .addParam("param",asJsonObject)
                .toAwait<Any>(BaseRxHttp.wrapResponseParser(typeOf<Any>().javaType))
            runCatching {
                request.await()
            }.onSuccess {
                ToastUtil.show("已添加至追剧,可在首页-追剧查看所有收藏剧集")
                (adapter.data[position] as WatchRecordBean).is_follow = 1
                adapter.notifyItemChanged(position)
            }.onFailure {
                ToastUtil.show(ToastUtil.errorMessage(it))
            }
        }
    }

    fun removeFollowList(playId: Int, adapter: BaseQuickAdapter<*, *>, position: Int) {
        val param = HashMap<String, Any>()
        val playIdList: MutableList<Int> = ArrayList()
        playIdList.add(playId)
        // With a single id, the joined value is just that id; for example, 42 becomes "42".
        param["play_ids"]= playIdList.joinToString(",")
        val asJsonObject = JsonHelper.toJson(param)
        viewModelScope.launch {
            val request = HttpRequest.post("app/home-page/del-follow-play")
                .addParam("param",asJsonObject)
                .toAwait<Any>(BaseRxHttp.wrapResponseParser(typeOf<Any>().javaType))
            runCatching {
                request.await()
            }.onSuccess {
                (adapter.data[position] as WatchRecordBean).is_follow = 0
                adapter.notifyItemChanged(position)
            }.onFailure {
                ToastUtil.show(ToastUtil.errorMessage(it))
            }
        }
    }

}
