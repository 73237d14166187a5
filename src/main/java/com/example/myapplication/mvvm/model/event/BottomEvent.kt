/*
 * Single-flag value; data class equality compares only showBottom.
 */
package com.example.myapplication.mvvm.model.event

data class BottomEvent(
    val showBottom : Boolean )
