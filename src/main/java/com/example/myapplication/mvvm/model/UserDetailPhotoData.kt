/*
 * Photo entry whose url and type are both mutable vars, with type defaulting to 0.
 */
package com.example.myapplication.mvvm.model

data class UserDetailPhotoData(var url: String,var type: Int=0)
