/*
 * Wraps a single mutable isTouch flag in a data class with value equality.
 */
package com.example.myapplication.mvvm.model

data class SeekBarTouch(var isTouch:Boolean)
