/*
 * Settings screen whose three switches mirror boolean flags in AppSettings. Each click flips the
 * stored flag and then sets the button's selected state from the stored value, so the view and the
 * storage stay in step. initView fills in the version, the cache size and the rows that depend on
 * login, and then wires each row to a private handler. The version check goes through the
 * Koin-provided SetViewModel.
 */
package com.example.myapplication.mvvm.view.mine

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutSystemSettingActivityBinding
import com.example.myapplication.mvvm.viewmodel.SetViewModel
import cache.CacheManager
import helper.CoinUnlockHelper
import base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import settings.AppSettings

@Route(path = "/home/SystemSettingActivity")
class SystemSettingActivity : BaseActivity<LayoutSystemSettingActivityBinding>() {

    private val viewModel: SetViewModel by viewModel()

    override fun initView() {
        setTitleText("系统设置")
        // The log-off row and logout only become visible when logged in; otherwise they keep
        // their layout visibility.
        if (AppSettings.isLoggedIn) {
            binding.constraintLayout4.visibility = View.VISIBLE
            binding.tvLogout.visibility = View.VISIBLE
        }
        // A selected state means on, and the toggle handlers below keep it equal to the stored
        // flag.
        binding.btnPersonal.isSelected = AppSettings.isPersonalized
        binding.btnAd.isSelected = AppSettings.isAdEnabled
        binding.btnAuto.isSelected = AppSettings.isAutoPlay

        binding.tvVersion.text = "当前版本:" + AppUtils.getAppVersionName()

        // If reading the cache size fails, the error is only printed and tvCache keeps its layout
        // text.
        try {
            binding.tvCache.text= CacheManager.getCacheSize(this)
        }catch (e:Exception){
            e.printStackTrace()
        }
        binding.btnPersonal.setOnClickListener(::togglePersonalized)
        binding.btnAd.setOnClickListener(::toggleAd)
        binding.btnAuto.setOnClickListener(::toggleAutoPlay)
        binding.constraintClearCache.setOnClickListener(::clearCache)
        binding.constraintVersionSet.setOnClickListener(::onVersionClick)
        binding.constraintLayout4.setOnClickListener(::openAgreement)
        binding.tvLogout.setOnClickListener(::logout)
    }

    override fun getLayoutId() = R.layout.layout_system_setting_activity

    private fun togglePersonalized(view: View) {
        AppSettings.isPersonalized = !AppSettings.isPersonalized
        binding.btnPersonal.isSelected = AppSettings.isPersonalized
    }

    private fun toggleAd(view: View) {
        AppSettings.isAdEnabled = !AppSettings.isAdEnabled
        binding.btnAd.isSelected = AppSettings.isAdEnabled
    }

    private fun toggleAutoPlay(view: View) {
        AppSettings.isAutoPlay = !AppSettings.isAutoPlay
        binding.btnAuto.isSelected = AppSettings.isAutoPlay
    }

    private fun clearCache(view: View) {
        CacheManager.clearCache(this)
        // The label is set to a fixed 0M, and the cache is not measured again.
        binding.tvCache.text = "0M"

    }

    private fun onVersionClick(view: View) {
        viewModel.checkVersion(this)

    }

    private fun openAgreement(view: View) {
        // This row is shown only when logged in, and it leads to the log-off flow through
        // CoinUnlockHelper.
        CoinUnlockHelper.toLoginOff()

    }

    private fun logout(view: View){
        // Logout here sets the stored token to an empty string and closes the screen; this method
        // changes no other setting.
        AppSettings.setToken("")
        finish()
    }

}
