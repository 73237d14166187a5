/*
 * Copies the play_id and showBottomDialog intent extras into a LikeDetailActivity's fields, and
 * each field keeps its current value when its extra is absent, before the activity reads them.
 */
package com.example.myapplication.mvvm.view.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LikeDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`target`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LikeDetailActivity
        substitute.playId = substitute.getIntent().getIntExtra("play_id", substitute.playId)
        substitute.showBottomDialog = substitute.getIntent().getBooleanExtra("showBottomDialog", substitute.showBottomDialog)
    }
}
