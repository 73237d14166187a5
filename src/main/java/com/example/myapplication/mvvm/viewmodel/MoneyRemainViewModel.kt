package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.blankj.utilcode.util.CollectionUtils
import com.example.myapplication.mvvm.model.ConsumeRecordBean
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import http.ApiUrls
import http.HttpRequest
import kotlinx.coroutines.launch
import rxhttp.toAwait
import utils.JsonHelper
import utils.ToastUtil

class MoneyRemainViewModel : BaseViewModel() {

    var page = 1
    var records = arrayListOf<ConsumeRecordBean>()
    fun loadList(isPullRefresh: Boolean, mRefreshLayout: SmartRefreshLayout, adapter: ItemListAdapter?) {
        if (!isPullRefresh) {
            page = 1
        }
        viewModelScope.launch {
            runCatching {
                val parmMap = hashMapOf<String, Any>()
                parmMap["page"] = page
                val params = JsonHelper.encode(parmMap)
                HttpRequest.withParam(ApiUrls.base.url("app/my-home/consume/record"), "param", params)
                    .toAwait<List<ConsumeRecordBean>>()
                    .await()
            }.onSuccess {
                if (!isPullRefresh) {
                    records.clear()
                    mRefreshLayout.E()
                }
                page++
                updateList(it, isPullRefresh, mRefreshLayout, adapter)
                isLoading().value = true
            }.onFailure {
                if (!isPullRefresh) {
                    if (records.size == 0) {
                        isEmpty().value = true
                    }
                    mRefreshLayout.E()
                } else {
                    ToastUtil.show(ToastUtil.getErrorMessage(it))
                    isLoading().value = true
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
        if (!isPullRefresh) {
            if (CollectionUtils.isEmpty(mps)) {
                adapter?.setList(records)
                return
            }
            records.addAll(mps)
            adapter?.setList(records)
        } else if (CollectionUtils.isEmpty(mps)) {
            smartRefreshLayout.D()
        } else {
            smartRefreshLayout.z()
            adapter?.addData(mps)
        }
    }
}
