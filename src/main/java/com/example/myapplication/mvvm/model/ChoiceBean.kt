/*
 * Pairs a list of CategoryBean entries with a type code.
 */
package com.example.myapplication.mvvm.model

data class ChoiceBean(
    val list: List<CategoryBean>,
    val type: Int
)
