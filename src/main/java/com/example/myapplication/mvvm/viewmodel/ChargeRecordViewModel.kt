/*
 * Loads recharge records page by page into a list adapter and drives a SmartRefreshLayout's
 * refresh and load-more states. loadList sends page 1 on a refresh or the stored page on
 * load-more, as JSON under "param", and awaits a typed list. On success updateAdapter either
 * replaces the adapter's list with records or appends the new page to the adapter. records
 * therefore holds only what refreshes put in. Success marks content, and failures either set the
 * error state or show a toast.
 */
package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ObjectUtils
import com.example.myapplication.mvvm.model.ChargeRecordBean
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import utils.JsonHelper
import util.ToastUtil
import http.HttpRequest
import coroutine.AwaitFactory
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import base.BaseViewModel
import rxhttp.wrapper.param.BaseRxHttp

class ChargeRecordViewModel : BaseViewModel() {
    /**
     * The next page to request. It restarts after page 1 on a successful refresh and is advanced
     * only after a successful load.
     */
    var page = 1
    var records = ArrayList<ChargeRecordBean>()

    private fun updateAdapter(
        list: List<ChargeRecordBean>,
        loadMore: Boolean,
        mRefreshLayout: SmartRefreshLayout,
        itemListAdapter: ItemListAdapter?
    ) {
        // On a refresh the success path has already cleared records, so an empty first page leaves
        // the adapter with an empty list.
        if (!loadMore) {
            //加载第一页
            if (ObjectUtils.isEmpty(list)) {
                //空集合
                itemListAdapter?.setList(records)
            } else {
                records.addAll(list)
                itemListAdapter?.setList(records)
            }
        } else {
            // An empty load-more page reports no more data and appends nothing.
            if (ObjectUtils.isEmpty(list)) {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mRefreshLayout.finishLoadMore()
                itemListAdapter?.addData(list)
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun loadList(
        loadMore: Boolean,
        mRefreshLayout: SmartRefreshLayout,
        itemListAdapter: ItemListAdapter?
    ) {
        // Example: after two successful loads page is 3; a refresh still requests page 1, and on
        // success page becomes 2.
        var requestPage = page
        if (!loadMore) {
            requestPage = 1
        }
        viewModelScope.launch {
            val params = HashMap<String, Any>()
            params["page"] = requestPage
            val param = JsonHelper.toJson(params)
            val request = HttpRequest.post("app/my-home/recharge/record").add(
                "param",
                param
            )
            // runCatching turns network and parsing failures into a failed Result, so they reach
            // the branches below instead of escaping the coroutine.
            val result = AwaitFactory.create(
                request,
                BaseRxHttp.wrapResponseParser<List<ChargeRecordBean>>(typeOf<List<ChargeRecordBean>>().javaType)
            ).runCatching {
                await()
            }
            result.onSuccess { list ->
                if (!loadMore) {
                    // Records are cleared only once the new first page has arrived, just before
                    // updateAdapter adds it.
                    records.clear()
                    mRefreshLayout.finishRefresh()
                }
                // Advances even when a load-more page comes back empty: requesting page 4 leaves
                // page at 5.
                page = requestPage + 1
                updateAdapter(list, loadMore, mRefreshLayout, itemListAdapter)
                content.value = true
            }
            result.exceptionOrNull()?.let {
                if (!loadMore) {
                    // The error state is shown only when there is nothing to display. Otherwise
                    // the list is kept and the refresh is still finished.
                    if (records.size == 0) {
                        error.value = true
                    }
                    mRefreshLayout.finishRefresh()
                } else {
                    // Marks this load-more as failed; page is not advanced, so the next load-more
                    // asks for the same page again.
                    mRefreshLayout.finishLoadMore(false)
                    ToastUtil.show(
                        ToastUtil.errorMessage(
                            it
                        )
                    )
                    // Content is still marked so the rows already loaded stay visible after the
                    // toast.
                    content.value = true
                }
            }
        }
    }
}
