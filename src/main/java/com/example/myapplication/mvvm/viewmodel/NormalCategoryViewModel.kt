package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.blankj.utilcode.util.q_2
import com.example.myapplication.mvvm.model.CategoryBean
import com.example.myapplication.mvvm.model.ChoiceBean
import com.example.myapplication.mvvm.view.adapter.ItemListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import http.HttpRequest
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import livedata.EventLiveData
import rxhttp.wrapper.param.BaseRxHttp
import util.ParamEncoder
import util.ToastUtil
import vb.a_2

/**
 * page and categoryList are shared by both loaders, so a fresh load through either one resets
 * state the other relies on.
 */
class NormalCategoryViewModel : BaseViewModel() {

    /**
     * Reset to 1 on every fresh load. Only loadCategoryList advances it, and only after a
     * successful response, so a failed load-more asks for the same page again.
     */
    var page = 1
    /**
     * Holds fresh-load items only. Load-more batches go to the adapter through h without being
     * appended here.
     */
    var categoryList=ArrayList<CategoryBean>()
    val noMoreEvent = EventLiveData<Boolean>()

    fun applyCategoryList(list: List<CategoryBean>, isLoadMore: Boolean, mRefreshLayout: SmartRefreshLayout, mAdapter: ItemListAdapter?) {
        if (!isLoadMore) {
            if (q_2.b(list)) {
                mAdapter?.c0(categoryList)
            } else {
                categoryList.addAll(list)
                mAdapter?.c0(categoryList)
                noMoreEvent.l(true)
            }
        } else {
            if (q_2.b(list)) {
                mRefreshLayout.D()
            } else {
                mRefreshLayout.z()
                mAdapter?.h(list)
            }
        }
    }

    /**
     * Type 2 entries each become one CategoryBean(2, it.list). Other entries are flattened into
     * their items, and each item's type is overwritten in place with the parent's type.
     */
    fun applyChoiceList(list: List<ChoiceBean>, isLoadMore: Boolean, mRefreshLayout: SmartRefreshLayout, mAdapter: ItemListAdapter?) {
        //把数据源转换成统一类型 CategoryBean
        val tempData = ArrayList<CategoryBean>()
        list.forEach {
            if (it.type == 2) {
                tempData.add(CategoryBean(2, it.list))
            } else {
                it.list.forEach({ bean -> bean.type = it.type })
                tempData.addAll(it.list)
            }
        }

        if (!isLoadMore) {
            if (q_2.b(tempData)) {
                mAdapter?.c0(categoryList)
            } else {
                categoryList.addAll(tempData)
                mAdapter?.c0(categoryList)
                noMoreEvent.l(true)
            }
        } else {
            if (q_2.b(tempData)) {
                mRefreshLayout.D()
            } else {
                mRefreshLayout.z()
                mAdapter?.h(tempData)
            }
        }

    }

    @OptIn(ExperimentalStdlibApi::class)
    fun loadCategoryList(id: Int, isLoadMore: Boolean, mRefreshLayout: SmartRefreshLayout, mAdapter: ItemListAdapter?) {
        if (!isLoadMore) {
            page = 1
        }
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            map["page"] = page
            map["id"] = id
            //请求参数编码后放入 param 字段
            val param = ParamEncoder.encode(map)
            val request = a_2.a(
                HttpRequest.post("app/theater/category/play").add("param", param),
                BaseRxHttp.a.a<List<CategoryBean>>(typeOf<List<CategoryBean>>().javaType)
            )
            runCatching {
                request.a()
            }.onSuccess {
                if (!isLoadMore) {
                    // Clearing waits for success so a failed refresh keeps the previous items.
                    categoryList.clear()
                    mRefreshLayout.E()
                }
                // Advanced before applying, so the next load-more asks for the following page even
                // when this batch takes the q_2.b branch.
                page++
                applyCategoryList(it, isLoadMore,mRefreshLayout,mAdapter)
                finishEvent.l(true)
            }.onFailure {
                if (!isLoadMore) {
                    // The error state is raised only when nothing is held; otherwise the old list
                    // stays.
                    if (categoryList.size == 0) {
                       errorEvent.l(true)
                    }
                    mRefreshLayout.E()
                } else {
                    val message = ToastUtil.parse(it)
                    ToastUtil.show(message)
                    finishEvent.l(true)
                }
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun loadChoiceList(isLoadMore: Boolean, mRefreshLayout: SmartRefreshLayout, mAdapter: ItemListAdapter?) {
        if (!isLoadMore) {
            page = 1
        }
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            // Fixed at 40 and no page is sent, so a load-more sends the same request body as a
            // fresh load.
            map["limit"] = 40
            //请求参数编码后放入 param 字段
            val param = ParamEncoder.encode(map)
            val request = a_2.a(
                HttpRequest.post("app/theater/choice").add("param", param),
                BaseRxHttp.a.a<List<ChoiceBean>>(typeOf<List<ChoiceBean>>().javaType)
            )
            runCatching {
                request.a()
            }.onSuccess {
                if (!isLoadMore) {
                    categoryList.clear()
                    mRefreshLayout.E()
                }
                applyChoiceList(it, isLoadMore,mRefreshLayout,mAdapter)
                finishEvent.l(true)
            }.onFailure {
                if (!isLoadMore) {
                    if (categoryList.size == 0) {
                        errorEvent.l(true)
                    }
                    mRefreshLayout.E()
                } else {
                    val message = ToastUtil.parse(it)
                    ToastUtil.show(message)
                    finishEvent.l(true)
                }
            }
        }
    }

}
