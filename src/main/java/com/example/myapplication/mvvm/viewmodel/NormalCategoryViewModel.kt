/*
 * Loads one category's items page by page, or a default grouped list, from the server and shows
 * them through an ItemListAdapter driven by a SmartRefreshLayout. Each loader sends its parameters
 * as JSON in a single "param" field and awaits the parsed list in viewModelScope. On success it
 * hands the list to the matching apply method; on failure it raises the inherited error state or
 * shows a toast. A fresh load clears categoryList and refills it, while load-more appends only to
 * the adapter.
 */
package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.blankj.utilcode.util.ObjectUtils
import com.example.myapplication.mvvm.model.CategoryBean
import com.example.myapplication.mvvm.model.ChoiceBean
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import coroutine.AwaitFactory
import http.HttpRequest
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import livedata.EventLiveData
import rxhttp.wrapper.param.BaseRxHttp
import utils.JsonHelper
import util.ToastUtil

class NormalCategoryViewModel : BaseViewModel() {

    /**
     * The next page of loadCategoryList, which asks for page 1 on a fresh load and sets this only
     * after a successful response, so a failed refresh or load-more leaves it as it was.
     */
    var page = 1
    /**
     * Holds fresh-load items only. Load-more batches go to the adapter through addData without
     * being appended here.
     */
    var categoryList=ArrayList<CategoryBean>()
    /**
     * Set to true only after a fresh load puts a non-empty list into the adapter; nothing here
     * sets it false.
     */
    val playFirstEvent = EventLiveData<Boolean>()

    /**
     * On a fresh load the caller has already cleared categoryList, so an empty response resets the
     * adapter to an empty list. On load-more, an empty response ends paging with no-more-data, and
     * a non-empty one is appended to the adapter only.
     */
    fun applyCategoryList(list: List<CategoryBean>, isLoadMore: Boolean, mRefreshLayout: SmartRefreshLayout, mAdapter: ItemListAdapter?) {
        if (!isLoadMore) {
            if (ObjectUtils.isEmpty(list)) {
                mAdapter?.setList(categoryList)
            } else {
                categoryList.addAll(list)
                mAdapter?.setList(categoryList)
                playFirstEvent.value = true
            }
        } else {
            if (ObjectUtils.isEmpty(list)) {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mRefreshLayout.finishLoadMore()
                mAdapter?.addData(list)
            }
        }
    }

    fun applyChoiceList(list: List<ChoiceBean>, isLoadMore: Boolean, mRefreshLayout: SmartRefreshLayout, mAdapter: ItemListAdapter?) {
        //把数据源转换成统一类型 CategoryBean
        val tempData = ArrayList<CategoryBean>()
        // Type 2 groups stay whole, wrapped as one CategoryBean(2, group list); any other group is
        // flattened into its items. For example, a type 2 group of 3 and a type 1 group of 4 give
        // 5 entries.
        list.forEach {
            if (it.type == 2) {
                tempData.add(CategoryBean(2, it.list))
            } else {
                // Stamps each item with its group's type in place, so flattened items keep the
                // group's type.
                it.list.forEach({ bean -> bean.type = it.type })
                tempData.addAll(it.list)
            }
        }

        // A type 2 group adds one entry even when its inner list is empty, so it alone makes
        // tempData count as non-empty here.
        if (!isLoadMore) {
            if (ObjectUtils.isEmpty(tempData)) {
                mAdapter?.setList(categoryList)
            } else {
                categoryList.addAll(tempData)
                mAdapter?.setList(categoryList)
                playFirstEvent.value = true
            }
        } else {
            if (ObjectUtils.isEmpty(tempData)) {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mRefreshLayout.finishLoadMore()
                mAdapter?.addData(tempData)
            }
        }

    }

    @OptIn(ExperimentalStdlibApi::class)
    fun loadCategoryList(id: Int, isLoadMore: Boolean, mRefreshLayout: SmartRefreshLayout, mAdapter: ItemListAdapter?) {
        // A fresh load always asks for page 1. For example, after a fresh load page is 2, a
        // load-more requests 2, and on success page becomes 3.
        val requestPage = if (isLoadMore) page else 1
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            map["page"] = requestPage
            map["id"] = id
            //请求参数编码后放入 param 字段
            val param = JsonHelper.toJson(map)
            val request = AwaitFactory.create(
                HttpRequest.post("app/theater/category/play").add("param", param),
                BaseRxHttp.wrapResponseParser<List<CategoryBean>>(typeOf<List<CategoryBean>>().javaType)
            )
            runCatching {
                request.await()
            }.onSuccess {
                // Old items are cleared only once a response arrives, so a failed refresh keeps
                // the previous list on screen.
                if (!isLoadMore) {
                    categoryList.clear()
                    mRefreshLayout.finishRefresh()
                }
                // Advanced before applying, so the next load-more asks for the following page even
                // when this batch takes the empty-list branch.
                page = requestPage + 1
                applyCategoryList(it, isLoadMore,mRefreshLayout,mAdapter)
                content.value = true
            }.onFailure {
                if (!isLoadMore) {
                    // The error state is raised only when nothing is loaded yet; otherwise the
                    // refresh just ends over the existing list.
                    if (categoryList.size == 0) {
                       error.value = true
                    }
                    mRefreshLayout.finishRefresh()
                } else {
                    val message = ToastUtil.errorMessage(it)
                    ToastUtil.show(message)
                    // Passing false reports the load-more as unsuccessful to the refresh layout.
                    mRefreshLayout.finishLoadMore(false)
                    content.value = true
                }
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun loadDefaultList(isLoadMore: Boolean, mRefreshLayout: SmartRefreshLayout, mAdapter: ItemListAdapter?) {
        if (!isLoadMore) {
            // page is reset on a fresh load but never advanced here, and the request sends only a
            // limit of 40 with no page number.
            page = 1
        }
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            map["limit"] = 40
            //请求参数编码后放入 param 字段
            val param = JsonHelper.toJson(map)
            val request = AwaitFactory.create(
                HttpRequest.post("app/theater/choice").add("param", param),
                BaseRxHttp.wrapResponseParser<List<ChoiceBean>>(typeOf<List<ChoiceBean>>().javaType)
            )
            runCatching {
                request.await()
            }.onSuccess {
                if (!isLoadMore) {
                    categoryList.clear()
                    mRefreshLayout.finishRefresh()
                }
                applyChoiceList(it, isLoadMore,mRefreshLayout,mAdapter)
                content.value = true
            }.onFailure {
                if (!isLoadMore) {
                    if (categoryList.size == 0) {
                        error.value = true
                    }
                    mRefreshLayout.finishRefresh()
                } else {
                    val message = ToastUtil.errorMessage(it)
                    ToastUtil.show(message)
                    mRefreshLayout.finishLoadMore(false)
                    content.value = true
                }
            }
        }
    }

}
