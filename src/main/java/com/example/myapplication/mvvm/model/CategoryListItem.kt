/*
 * Holds one category's numeric id and display title.
 */
package com.example.myapplication.mvvm.model

data class CategoryListItem(
    val id: Int,
    val title: String
)
