package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import base.BaseViewModel
import com.blankj.utilcode.util.q_2
import com.example.myapplication.mvvm.model.VideoBean
import com.example.myapplication.mvvm.view.adapter.VideoListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import http.HttpRequest
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import rxhttp.wrapper.param.BaseRxHttp
import util.ParamEncoder
import util.ToastUtil
import vb.a_2

/**
 * 推荐列表
 */

class RecommendViewModel : BaseViewModel() {

    var videoList = ArrayList<VideoBean>()
    /**
     * Set to false only after a successful response, so until one succeeds every request,
     * including a load-more, sends is_reset = 1.
     */
    var firstLoad = true

    @OptIn(ExperimentalStdlibApi::class)
    fun loadRecommendList(isLoadMore: Boolean, mRefreshLayout: SmartRefreshLayout, videoListAdapter: VideoListAdapter?, recycleView: RecyclerView) {
        viewModelScope.launch {
            // Example: the first call sends 1, a load-more after a success sends 0, and a fresh
            // load (isLoadMore false) sends 1 again.
            val map = HashMap<String, Any>()
            //首次加载或刷新时要求重置推荐
            map["is_reset"] = if (firstLoad || !isLoadMore) 1 else 0
            //请求参数编码后放入 param 字段
            val param = ParamEncoder.encode(map)
            val request = a_2.a(
                HttpRequest.post("app/home-page/recommend").add("param", param),
                BaseRxHttp.a.a<List<VideoBean>>(typeOf<List<VideoBean>>().javaType)
            )
            val result = runCatching {
                request.a()
            }
            result.onSuccess {
                if (!isLoadMore) {
                    // Cleared only on success, so a failed refresh keeps the old videos and raises
                    // the error state only when none are held.
                    videoList.clear()
                    mRefreshLayout.E()
                }
                applyVideoList(it, isLoadMore,mRefreshLayout,videoListAdapter,recycleView)
                finishEvent.l(true)
                firstLoad = false
            }
            result.onFailure {
                if (!isLoadMore) {
                    if (videoList.size == 0) {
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


    fun applyVideoList(list: List<VideoBean>, isLoadMore: Boolean, mRefreshLayout: SmartRefreshLayout, mAdapter: VideoListAdapter?, mRecyclerView: RecyclerView) {
        if (!isLoadMore) {
            // On a fresh load this branch returns before the adapter is given the already-cleared
            // videoList.
            if (q_2.b(list)) {
                emptyEvent.l(true)
                return
            }
            videoList.addAll(list)
            mAdapter?.c0(videoList)
        } else {
            if (q_2.b(list)) {
                mRefreshLayout.D()
            } else {
                mRefreshLayout.z()
                mAdapter?.h(list)
            }
        }
    }
}
