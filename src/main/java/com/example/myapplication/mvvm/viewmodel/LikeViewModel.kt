/*
 * Loads a paged list of followed items into likeList and shows it through the given adapter and
 * refresh layout, and deletes followed items by id. loadLikeList launches a coroutine that posts
 * the page and limit as JSON under "param" and awaits a parsed list. On failure it only closes the
 * loading indicator. On success it advances page and hands the result to dispatchLikeList, which
 * merges it into likeList and the adapter. delFollow posts the ids and, once the server accepts,
 * signals delFollowResult and reruns a refresh, so page and likeList start again from page 1.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import rxhttp.toAwait
import base.BaseViewModel
import com.blankj.utilcode.util.ObjectUtils
import com.example.myapplication.mvvm.model.LikeBean
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import livedata.EventLiveData
import http.HttpRequest
import kotlinx.coroutines.launch
import rxhttp.wrapper.param.BaseRxHttp
import utils.JsonHelper
import util.errorMessage
import util.toast
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class LikeViewModel : BaseViewModel() {

    /**
     * Next page a load-more asks for; after a successful refresh it is 2, and after a successful
     * load-more of page 2 it is 3.
     */
    var page = 1
    val pageSize = 30
    /**
     * Mirrors the adapter's rows: a refresh replaces its contents and a load-more appends to it.
     */
    val likeList = ArrayList<LikeBean>()

    // 添加删除结果的 LiveData
    val delFollowResult: EventLiveData<Boolean> = EventLiveData()

    fun loadLikeList(
        isLoadMore: Boolean,
        mRefreshLayout: SmartRefreshLayout,
        adapter: ItemListAdapter?
    ) {
        // A refresh asks for page 1; a load-more asks for the page left by the last successful
        // request. page itself changes only on success.
        val requestPage = if (isLoadMore) page else 1
        viewModelScope.launch {
            val mParams = hashMapOf<String, Any>()
            mParams["page"] = requestPage
            mParams["limit"] = pageSize

            val repoJson=JsonHelper.toJson(mParams)
            val request = HttpRequest.post("app/home-page/follow-play").add("param", repoJson)
                .toAwait(BaseRxHttp.wrapResponseParser<List<LikeBean>>(typeOf<List<LikeBean>>().javaType))
            val result: List<LikeBean>
            try {
                 result = request.await()
            } catch (e: Throwable) {
                // A failed refresh sets empty only when nothing was loaded before, so an already
                // filled list stays visible. A failed load-more keeps page unchanged, so the next
                // attempt asks for the same page.
                if (!isLoadMore) {
                    if (likeList.size == 0) {
                        empty.value = true
                    }
                    mRefreshLayout.finishRefresh()
                } else {
                    toast(errorMessage(e))
                    mRefreshLayout.finishLoadMore(false)
                    content.value = true
                }
                return@launch
            }
            if (!isLoadMore) {
                likeList.clear()
                mRefreshLayout.finishRefresh()
                mRefreshLayout.resetNoMoreData() // later pages can load again after page 1
            }
            // Derived from requestPage, not page, so a refresh while page is 4 sets it to 2.
            page = requestPage + 1
            dispatchLikeList(result, isLoadMore, mRefreshLayout, adapter)
            content.value = true
        }
    }

    private fun dispatchLikeList(
        result: List<LikeBean>,
        isLoadMore: Boolean,
        srl: SmartRefreshLayout,
        adapter: ItemListAdapter?
    ) {
        if (!isLoadMore) {
            // An empty first page still calls setList with the just-cleared list, so the adapter
            // ends up with no rows.
            if (ObjectUtils.isEmpty(result)) {
                adapter?.setList(likeList)
                return
            }
            likeList.addAll(result)
            adapter?.setList(likeList)
        } else {
            // An empty load-more page ends paging with no-more-data until a later refresh calls
            // resetNoMoreData; page has already been advanced by then.
            if (ObjectUtils.isEmpty(result)) {
                srl.finishLoadMoreWithNoMoreData()
            } else {
                srl.finishLoadMore()
                likeList.addAll(result)
                // Only the new items go to addData because the adapter already holds the earlier
                // ones, while likeList gets them too so a later setList matches.
                adapter?.addData(result)
            }
        }
    }

    fun delFollow(listIds: List<Int>, mRefreshLayout: SmartRefreshLayout, adapt: ItemListAdapter?) {
        viewModelScope.launch {
            val mParams = hashMapOf<String, Any>()
            // Ids are sent as one comma-separated string, e.g. [3, 7] becomes "3,7".
            mParams["play_ids"] = listIds.joinToString(",")
            val repoJson = JsonHelper.toJson(mParams)
            // 指定返回类型为 Any 或具体的响应类
            val request = HttpRequest.post("app/home-page/del-follow-play").add("param", repoJson)
                .toAwait(BaseRxHttp.wrapResponseParser<Any>(typeOf<Any>().javaType))
            try {
                request.await()
            } catch (e: Throwable) {
                toast(errorMessage(e))
                return@launch
            }
            // The result is posted before the list reloads, and the reload is a refresh, so page
            // resets to 1.
            delFollowResult.value = true
            loadLikeList(false,mRefreshLayout,adapt)
        }
    }
}
