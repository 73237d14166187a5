/*
 * Copies the launch extras "play_id", "episoed" and "type" into the matching fields of a
 * RechargeActivity, and keeps each field's current value as the default when an extra is absent.
 * The target must be a RechargeActivity, or the cast throws.
 */
package com.example.myapplication.mvvm.view.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `RechargeActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  public override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as RechargeActivity
    substitute.playId = substitute.getIntent().getIntExtra("play_id", substitute.playId)
    substitute.episode = substitute.getIntent().getIntExtra("episoed", substitute.episode)
    substitute.chargeType = substitute.getIntent().getIntExtra("type", substitute.chargeType)
  }
}
