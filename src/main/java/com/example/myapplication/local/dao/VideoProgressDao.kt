package com.example.myapplication.local.dao

import com.example.myapplication.local.table.VideoProgressData

/**
 * getAll may return null rather than an empty list; deleteAll reports how many rows went.
 */
interface VideoProgressDao {

    /**
     * 获取所有观看进度数据
     *
     * @return List<VideoProgressData>?
     */
    fun getAll(): List<VideoProgressData>?

    /**
     * 插入
     *
     * @param data VideoProgressData
     */
    fun insert(data: VideoProgressData)

    /**
     * 删除所有历史数据
     *
     * @return Int 删除数量
     */
    fun deleteAll(): Int
}
