package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.q_2
import com.example.myapplication.mvvm.model.ChargeRecordBean
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import d6.JsonHelper
import d6.ToastUtil
import dc.ApiUrls
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import o5.BaseViewModel
import rxhttp.wrapper.param.BaseRxHttp
import vb.RequestHelper

class ChargeRecordViewModel : BaseViewModel() {
    /**
     * The next page to request. It is reset to 1 on refresh and advanced only after a successful
     * load.
     */
    var page = 1
    var records = ArrayList<ChargeRecordBean>()

    private fun updateAdapter(
        list: List<ChargeRecordBean>,
        loadMore: Boolean,
        mRefreshLayout: SmartRefreshLayout,
        itemListAdapter: ItemListAdapter?
    ) {
        // A first-page load always replaces the adapter data with records, even when the page is
        // empty, so stale rows are cleared.
        if (!loadMore) {
            //加载第一页
            if (q_2.b(list)) {
                //空集合
                itemListAdapter?.setNewData(records)
            } else {
                records.addAll(list)
                itemListAdapter?.setNewData(records)
            }
        } else {
            // An empty load-more page calls D() and appends nothing.
            if (q_2.b(list)) {
                mRefreshLayout.D()
            } else {
                mRefreshLayout.z()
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
        if (!loadMore) {
            // A refresh restarts from page 1. A load-more keeps the page left by the last success,
            // so a failed load-more retries the same page.
            page = 1
        }
        viewModelScope.launch {
            val params = HashMap<String, Any>()
            params["page"] = page
            val param = JsonHelper.toJson(params)
            val request = ApiUrls.api.buildUrl("app/my-home/recharge/record").withParam(
                "param",
                param
            )
            val result = RequestHelper.create(
                request,
                BaseRxHttp.a.a(typeOf<List<ChargeRecordBean>>().javaType)
            ).runCatching {
                await()
            }
            result.onSuccess { list ->
                if (!loadMore) {
                    // Old records are dropped only after the refresh succeeds. On failure the
                    // previous list stays on screen.
                    records.clear()
                    mRefreshLayout.E()
                }
                page++
                updateAdapter(list, loadMore, mRefreshLayout, itemListAdapter)
                loadedLiveData.value = true
            }
            result.exceptionOrNull()?.let {
                if (!loadMore) {
                    // The error state is shown only when there is nothing to display. Otherwise
                    // the list is kept and E() is still called.
                    if (records.size == 0) {
                        errorLiveData.value = true
                    }
                    mRefreshLayout.E()
                } else {
                    ToastUtil.showToast(
                        ToastUtil.errorMessage(
                            it
                        )
                    )
                    loadedLiveData.value = true
                }
            }
        }
    }
}
