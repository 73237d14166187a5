/*
 * Pages through consumption records for a list shown with SmartRefreshLayout and ItemListAdapter.
 * loadList picks the page and posts it. On the result, updateList either replaces the list (flag
 * false) or appends a page (flag true), and loadList closes the matching refresh or load-more
 * animation and sets the content or error state.
 */
package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.blankj.utilcode.util.CollectionUtils
import com.example.myapplication.mvvm.model.ConsumeRecordBean
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import http.HttpRequest
import kotlinx.coroutines.launch
import rxhttp.toAwait
import utils.JsonHelper
import util.ToastUtil

class MoneyRemainViewModel : BaseViewModel() {

    /**
     * This is the page a load-more asks for, set to the requested page plus one after each
     * success. Example: with page 3, a load-more fetches page 3 and leaves 4, while a refresh
     * fetches page 1 and leaves 2.
     */
    var page = 1
    /**
     * Holds only rows from refreshes, because load-more pages go straight into the adapter.
     */
    var records = arrayListOf<ConsumeRecordBean>()
    fun loadList(isPullRefresh: Boolean, mRefreshLayout: SmartRefreshLayout, adapter: ItemListAdapter?) {
        // A refresh asks for page 1 but keeps page until it succeeds, so a load-more after a failed
        // refresh does not fetch page 1 again.
        val requestPage = if (isPullRefresh) page else 1
        viewModelScope.launch {
            runCatching {
                val parmMap = hashMapOf<String, Any>()
                parmMap["page"] = requestPage
                val params = JsonHelper.toJson(parmMap)
                HttpRequest.post("app/my-home/consume/record").add("param", params)
                    .toAwait<List<ConsumeRecordBean>>()
                    .await()
            }.onSuccess {
                if (!isPullRefresh) {
                    records.clear()
                    mRefreshLayout.finishRefresh()
                }
                page = requestPage + 1
                updateList(it, isPullRefresh, mRefreshLayout, adapter)
                content.value = true
            }.onFailure {
                // A failed refresh shows the error state only when nothing has been loaded yet. A
                // failed load-more keeps the list, closes loading as failed and shows a toast.
                if (!isPullRefresh) {
                    if (records.size == 0) {
                        error.value = true
                    }
                    mRefreshLayout.finishRefresh()
                } else {
                    mRefreshLayout.finishLoadMore(false)
                    ToastUtil.show(ToastUtil.errorMessage(it))
                    content.value = true
                }
            }
        }
    }

    private fun updateList(
        mps: List<ConsumeRecordBean>,
        isPullRefresh: Boolean,
        smartRefreshLayout: SmartRefreshLayout,
        adapter: ItemListAdapter?
    ) {
        // An empty first page still calls setList with the cleared records, which empties the
        // adapter. An empty later page marks the end of data.
        if (!isPullRefresh) {
            if (CollectionUtils.isEmpty(mps)) {
                adapter?.setList(records)
                return
            }
            records.addAll(mps)
            adapter?.setList(records)
        } else if (CollectionUtils.isEmpty(mps)) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.finishLoadMore()
            adapter?.addData(mps)
        }
    }
}
