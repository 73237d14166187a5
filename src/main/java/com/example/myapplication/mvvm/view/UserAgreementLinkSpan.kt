/*
 * Click span for the user agreement title in the closing paragraph of the consent text. A tap
 * passes the user agreement URL and 0 to CoinUnlockHelper.toWeb.
 */
package com.example.myapplication.mvvm.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.changliang.xixivideo.R
import helper.CoinUnlockHelper
import constant.UrlHelper

internal class UserAgreementLinkSpan: ClickableSpan() {
    override fun onClick(view: View) {
        CoinUnlockHelper.toWeb(UrlHelper.userAgreementUrl(), 0)
    }

    /**
     * Only the color is set and super is skipped, so this span adds no underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ColorUtils.getColor(R.color.color_F24D6F)
    }
}
