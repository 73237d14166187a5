/*
 * Immutable record of one past search, holding only the searched text.
 */
package com.example.myapplication.local.table

data class SearchHistoryData(

    // 搜索的内容
    val content: String,

)
