/*
 * Immutable value carrying episode, id, all and the reward-success flag.
 */
package com.example.myapplication.mvvm.model.event

data class AdSuccessEvent (
    val episode: Int,
    val isAdRewardSUccess : Boolean,
    val all: Int,
    val id: Int)
