package com.example.myapplication.mvvm.view.h5

import android.content.Context
import com.tencent.smtt.sdk.WebView

/** X5 web view of the H5 pages: JavaScript (the page calls the app's "android" bridge) and DOM storage on. */
class H5WebView(context: Context) : WebView(context) {
    init {
        settings.apply {
            setJavaScriptEnabled(true)
            setDomStorageEnabled(true)
            setUseWideViewPort(true)
            setTextZoom(100)
        }
    }
}
