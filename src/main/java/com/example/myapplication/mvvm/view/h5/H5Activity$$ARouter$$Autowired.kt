/*
 * Copies intent extras into an H5Activity's autowired fields, keeping each field's current value
 * whenever its extra is absent.
 */
package com.example.myapplication.mvvm.view.h5

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `H5Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as H5Activity
        // With no extras bundle the existing URL stays, and a bundle without "load_web_url" also
        // keeps it.
        substitute.loadWebUrl = if (substitute.intent.extras == null) {
            substitute.loadWebUrl
        } else {
            substitute.intent.extras!!.getString("load_web_url", substitute.loadWebUrl)
        }

        substitute.hasTitle = substitute.intent.getIntExtra("has_title", substitute.hasTitle)

    }
}
