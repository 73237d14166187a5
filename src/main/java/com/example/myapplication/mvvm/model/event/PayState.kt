/*
 * Mutable status holder whose states starts at 0 unless given.
 */
package com.example.myapplication.mvvm.model.event

data class PayState(var states: Int = 0)
