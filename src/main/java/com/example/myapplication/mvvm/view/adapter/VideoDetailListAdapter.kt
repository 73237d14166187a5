/*
 * Lists the episodes of one VideoDetailBean. Each bound row gets its episode and the shared bean
 * through a VideoDetailView and asks CacheManager to preload that episode's URL, passing the row
 * position. When a row leaves the window, the same URL is rebuilt from the item and the bean id
 * and removed from preloading. Removal matches the preload only when both places build the URL
 * from identical inputs.
 */
package com.example.myapplication.mvvm.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.changliang.xixivideo.R
import com.example.myapplication.mvvm.model.VideoDetailBean
import com.example.myapplication.mvvm.model.VideoDetailItem
import com.example.myapplication.mvvm.view.home.VideoDetailView

import util.VideoPlayerHelper

import cache.CacheManager

class VideoDetailListAdapter(bean: VideoDetailBean) :
    BaseQuickAdapter<VideoDetailItem, BaseViewHolder>(R.layout.layout_video_detail_item) {

    /**
     * Every row uses this bean's id in its URL, so replacing detailBean between a bind and a
     * detach makes the removal build a different URL from the one preloaded.
     */
    var detailBean: VideoDetailBean = bean


    override fun convert(holder: BaseViewHolder, item: VideoDetailItem) {
        holder.getView<VideoDetailView>(R.id.view).bindData(item, detailBean)

        CacheManager.getInstance(holder.itemView.context).preload(
            VideoPlayerHelper.buildUrl(item.video_url, detailBean.id, item.fname),
            holder.absoluteAdapterPosition
        )
    }


    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // A position of -1 means the holder is no longer tied to an adapter item, and indexing
        // data with it would throw.
        if (holder.absoluteAdapterPosition == -1) {
            return
        }
        val item = data[holder.absoluteAdapterPosition]
        // 停止预加载
        CacheManager.getInstance(holder.itemView.context)
            .remove(VideoPlayerHelper.buildUrl(item.video_url, detailBean.id, item.fname))
    }

}
