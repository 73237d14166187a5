package com.example.myapplication.local.dao

import com.example.myapplication.local.table.SearchHistoryData

/**
 * Callers must handle a null result from getAll as well as an empty list.
 */
interface SearchHistoryDao {

    /**
     * 获取所有搜索历史数据
     *
     * @return List<SearchHistoryData>?
     */
    fun getAll(): List<SearchHistoryData>?

    /**
     * 插入
     *
     * @param data SearchHistoryData
     */
    fun insert(data: SearchHistoryData)

    /**
     * 删除所有历史数据
     *
     * @return Int 删除数量
     */
    fun deleteAll(): Int
}
