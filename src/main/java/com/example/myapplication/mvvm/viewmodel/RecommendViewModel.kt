/*
 * Loads the home-page recommended video feed into a VideoListAdapter, with refresh and paging
 * driven by a SmartRefreshLayout. The server is asked to reset its recommendations on the first
 * load and on every refresh, and load-more sends is_reset 0. On success, a fresh load replaces
 * videoList and an empty result raises the inherited empty state. Load-more batches go straight to
 * the adapter. Failures either raise the error state when nothing is shown yet, or toast and end
 * the load-more.
 */
package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import base.BaseViewModel
import com.blankj.utilcode.util.ObjectUtils
import com.example.myapplication.mvvm.model.VideoBean
import com.example.myapplication.mvvm.view.adapter.VideoListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import coroutine.AwaitFactory
import http.HttpRequest
import livedata.EventLiveData
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import rxhttp.wrapper.param.BaseRxHttp
import utils.JsonHelper
import util.ToastUtil

/**
 * 推荐列表
 */

class RecommendViewModel : BaseViewModel() {

    var videoList = ArrayList<VideoBean>()
    /**
     * Stays true until the first successful response, so a load-more issued before any success
     * still sends is_reset 1.
     */
    var firstLoad = true

    /** true pauses the feed's video, false resumes it unless the user paused it (set by the home tab). */
    val playRequest = EventLiveData<Boolean>()

    @OptIn(ExperimentalStdlibApi::class)
    fun loadRecommendList(isLoadMore: Boolean, mRefreshLayout: SmartRefreshLayout, videoListAdapter: VideoListAdapter?, recycleView: RecyclerView) {
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            //首次加载或刷新时要求重置推荐
            map["is_reset"] = if (firstLoad || !isLoadMore) 1 else 0
            //请求参数编码后放入 param 字段
            val param = JsonHelper.toJson(map)
            val request = AwaitFactory.create(
                HttpRequest.post("app/home-page/recommend").add("param", param),
                BaseRxHttp.wrapResponseParser<List<VideoBean>>(typeOf<List<VideoBean>>().javaType)
            )
            val result = runCatching {
                request.await()
            }
            result.onSuccess {
                if (!isLoadMore) {
                    videoList.clear()
                    mRefreshLayout.finishRefresh()
                }
                // Content is set before applying, so an empty fresh load ends with both content
                // and then empty set, with empty last.
                content.value = true
                applyVideoList(it, isLoadMore,mRefreshLayout,videoListAdapter,recycleView)
                // Cleared only on success; a failed first load keeps the next request resetting.
                firstLoad = false
            }
            result.onFailure {
                if (!isLoadMore) {
                    // The error state appears only when no videos are shown; otherwise the refresh
                    // ends over the existing feed.
                    if (videoList.size == 0) {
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


    /**
     * Only an empty fresh load sets the empty state and returns early. An empty load-more ends
     * paging with no-more-data, and a non-empty one appends to the adapter without touching
     * videoList.
     */
    fun applyVideoList(list: List<VideoBean>, isLoadMore: Boolean, mRefreshLayout: SmartRefreshLayout, mAdapter: VideoListAdapter?, mRecyclerView: RecyclerView) {
        if (!isLoadMore) {
            // On a fresh load the adapter is given the already-cleared videoList before this
            // branch returns.
            if (ObjectUtils.isEmpty(list)) {
                mAdapter?.setList(videoList)
                empty.value = true
                return
            }
            videoList.addAll(list)
            mAdapter?.setList(videoList)
        } else {
            if (ObjectUtils.isEmpty(list)) {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mRefreshLayout.finishLoadMore()
                mAdapter?.addData(list)
            }
        }
    }
}
