/*
 * Describes one video series entry that can also nest other entries in list; its type decides
 * which adapter view type it reports through itemType.
 */
package com.example.myapplication.mvvm.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CategoryBean (
    val categorys: String,//分类
    val click_num: Int,
    val cover_url: String,//封面
    val desc: String,
    val episode: Int,
    val episodes: Int,
    var follow_num: Int,
    val hot_num: Int,
    val id: Int,
    var is_follow: Int, //是否关注
    val label: String,
    val title: String,//标题
    val total_episodes: Int,
    val video_url: String,
    var type: Int = 0,
    var list: List<CategoryBean>,
    val fname: String?,//名称
    val selected_week: Int
) : MultiItemEntity {
    /**
     * Builds a group entry that carries only type and list, with every other field blank or zero.
     */
    constructor(type:Int, list: List<CategoryBean>): this(
    "",0,"","",0,0,
    0,0,0,0,"","",0,"",type,list,"",0)


    /**
     * Type 2 maps to view type 8, and any other type, including the default 0, maps to 3.
     */
    override val itemType: Int
        get() = if(type==2) 8 else 3
}
