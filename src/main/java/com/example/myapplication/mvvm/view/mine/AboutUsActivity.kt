/*
 * Fills an about screen with the app's version, name and a stored id, and makes six rows open web
 * pages for the agreement, privacy and other URLs.
 */
package com.example.myapplication.mvvm.view.mine

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutAboutUsActivityBinding
import helper.CoinUnlockHelper
import base.BaseActivity
import settings.AppSettings
import constant.UrlHelper

@Route(path = "/home/AboutUsActivity")
class AboutUsActivity : BaseActivity<LayoutAboutUsActivityBinding>() {
    override fun getLayoutId() = R.layout.layout_about_us_activity

    override fun initView() {
        setTitleText("关于我们")
        // Each value is wrapped in a string template, so a null from a getter is shown as the text
        // "null".
        binding.tvVersion.text = "${AppUtils.getAppVersionName()}"
        binding.tvName.text = "${AppUtils.getAppName()}"
        binding.tvId.text = "${AppSettings.id()}"
        // Every row calls CoinUnlockHelper.toWeb with 0 as the second argument, the same call the
        // login agreement links make.
        binding.constraintLayout4.setOnClickListener{
            CoinUnlockHelper.toWeb(UrlHelper.userAgreementUrl(), 0)
        }
        binding.constraintLayout5.setOnClickListener{
            CoinUnlockHelper.toWeb(UrlHelper.privacyPolicyUrl(), 0)
        }
        binding.constraintLayout6.setOnClickListener{
            CoinUnlockHelper.toWeb(UrlHelper.thirdAboutUrl(), 0)
        }
        binding.constraintLayout7.setOnClickListener{
            CoinUnlockHelper.toWeb(UrlHelper.fourthAboutUrl(), 0)
        }
        binding.constraintLayout8.setOnClickListener{
            CoinUnlockHelper.toWeb(UrlHelper.fifthAboutUrl(), 0)
        }
        binding.constraintLayout9.setOnClickListener{
            CoinUnlockHelper.toWeb(UrlHelper.sixthAboutUrl(), 0)
        }
    }
}
