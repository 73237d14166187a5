/*
 * Gives a plain ArrayList of CategoryListItem entries its own type.
 */
package com.example.myapplication.mvvm.model

class CategoryList : ArrayList<CategoryListItem>()
