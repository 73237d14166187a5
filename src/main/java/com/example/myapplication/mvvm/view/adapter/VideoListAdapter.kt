/*
 * Binds a list of VideoBean items to RecommendView rows, passing the adapter-wide showInfo flag to
 * each. Each bind asks CacheManager to preload the video's URL, and detaching the row removes the
 * same URL again. Because fname may be null, it is replaced by an empty string in both places so
 * the two URLs stay identical.
 */
package com.example.myapplication.mvvm.view.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.changliang.xixivideo.R
import com.example.myapplication.mvvm.model.VideoBean
import com.example.myapplication.mvvm.view.home.RecommendView

import util.VideoPlayerHelper

import cache.CacheManager

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * showInfo is a var, but changing it only affects rows bound after the change.
 */
class VideoListAdapter(var showInfo: Boolean) :
    BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.layout_video_item) {


    override fun convert(holder: BaseViewHolder, item: VideoBean) {
        holder.getView<RecommendView>(R.id.view).bindVideo(item, showInfo)
        CacheManager.getInstance(holder.itemView.context).preload(
            VideoPlayerHelper.buildUrl(item.video_url, item.id, item.fname ?: ""),
            holder.absoluteAdapterPosition
        )
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // -1 means the holder has no adapter position, for instance after its item was removed,
        // and it would be an invalid index into data.
        if (holder.absoluteAdapterPosition == -1) {
            return
        }
        val item = data[holder.absoluteAdapterPosition]
        // 停止预加载
        CacheManager.getInstance(holder.itemView.context)
            .remove(
                VideoPlayerHelper.buildUrl(
                    item.video_url,
                    item.id,
                    item.fname ?: ""
                )
            )
    }
}
