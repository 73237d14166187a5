package com.example.myapplication.mvvm.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.changliang.xixivideo.R
import helper.CoinUnlockHelper
import constant.UrlHelper

/**
 * Second privacy link. Unlike the other spans, it calls toWeb without the second argument.
 */
internal class SpecialDeclarationSpan: ClickableSpan() {
    override fun onClick(view: View) {
        CoinUnlockHelper.toWeb(UrlHelper.privacyPolicyUrl())
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ColorUtils.getColor(R.color.color_F24D6F)
    }
}
