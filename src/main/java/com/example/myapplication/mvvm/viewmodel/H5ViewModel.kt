package com.example.myapplication.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel

/** View model of H5Activity: each value of its data is sent to the page through the JS call "callH5". */
class H5ViewModel : BaseViewModel() {
    private val h5Data = MutableLiveData<Any?>()

    fun getH5Data(): LiveData<Any?> = h5Data
}
