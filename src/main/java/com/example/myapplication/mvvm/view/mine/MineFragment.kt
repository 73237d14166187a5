/*
 * Shows the profile tab with avatar, nickname, ID, coin balance and VIP state, and routes its
 * entries to other screens through CoinUnlockHelper. The fragment is the click listener for every
 * entry and dispatches on view id in onClick. Each onResume reloads user info, whose LiveData
 * drives bindUserInfo, and uploads any locally stored playback progress. bindUserInfo also copies
 * the shown values into AppSettings.
 */
package com.example.myapplication.mvvm.view.mine

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.FragmentLayoutMineBinding
import com.example.myapplication.local.AppDatabase
import com.example.myapplication.mvvm.model.UserInfo
import com.example.myapplication.mvvm.viewmodel.MineViewModel
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import util.ImageSaver
import util.ToastUtil
import base.BaseBindingFragment
import manager.AdRewardShower
import image.ImageLoader
import settings.AppSettings
import constant.UrlHelper
import helper.CoinUnlockHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

class MineFragment:BaseBindingFragment<FragmentLayoutMineBinding>() {
    private val viewModel: MineViewModel by viewModel()

    override fun getLayoutId(): Int =R.layout.fragment_layout_mine

    /**
     * All ten clickable views share this fragment as listener, so a new entry needs both a
     * registration here and a branch in onClick.
     */
    override fun initView() {
        binding.tvNick.setOnClickListener(this)
        binding.ivHead.setOnClickListener(this)
        binding.colWatchRecord.setOnClickListener(this)
        binding.colSysSetting.setOnClickListener(this)
        binding.colKefu.setOnClickListener(this)
        binding.colAboutUs.setOnClickListener(this)
        binding.colHelp.setOnClickListener(this)
        binding.tvMoney.setOnClickListener(this)
        binding.banner.setOnClickListener(this)
        binding.tvRecharge.setOnClickListener(this)
        // 观察用户信息
        viewModel.userInfo.observe(this,::bindUserInfo)
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadUserInfo()
        // orEmpty turns a null result into an empty list, so nothing is uploaded when no progress
        // is stored.
        val progressRecords = AppDatabase.getInstance(requireContext()).videoProgressDao().getAll().orEmpty()
        if (progressRecords.isNotEmpty()) {
            // 调用 ViewModel 上传数据
            viewModel.uploadPlay(progressRecords, requireContext())
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_head,
            R.id.tv_nick ->{

                // A user counts as a tourist when loaded info has tourist equal to 1, or when no
                // token is stored even if no info has loaded; for others, tapping avatar or
                // nickname does nothing.
                val tourist = (viewModel.userInfo.value != null && viewModel.userInfo.value?.tourist == 1) || (AppSettings.getToken().length==0)
                if(tourist){
                    CoinUnlockHelper.toLogin()
                }
            }
            R.id.col_watch_record ->{
                CoinUnlockHelper.toWatchRecord()
            }
            R.id.col_sys_setting -> {
                CoinUnlockHelper.toSetting()
            }
            R.id.col_kefu ->{
                showServiceDialog()
            }
            R.id.col_about_us ->{
                CoinUnlockHelper.toAboutUs()
            }
            R.id.col_help ->{
                CoinUnlockHelper.toWeb(UrlHelper.getHelpUrl(), 0)
            }
            // Banner and recharge text both send users without a token to login; otherwise they
            // open recharge with the same first two arguments, differing only in the third, 2 here
            // and 1 below.
            R.id.banner -> {
                if(AppSettings.getToken().isEmpty()){
                    CoinUnlockHelper.toLogin()
                }else {
                    CoinUnlockHelper.toRecharge(-1, -1, 2)
                }
            }
            R.id.tv_recharge -> {
                if(AppSettings.getToken().isEmpty()){
                    CoinUnlockHelper.toLogin()
                }else {
                    CoinUnlockHelper.toRecharge(-1, -1, 1)
                }
            }
            R.id.tv_money ->{
                CoinUnlockHelper.toMoneyRemain()
            }
        }
    }

    /**
     * 绑定用户信息到 UI
     */
    private fun bindUserInfo(info: UserInfo) {
        // 加载头像
        ImageLoader.load(context, info.head_url, binding.ivHead)

        // 设置昵称
        binding.tvNick.text = info.nick_name

        // 设置 ID
        binding.tvAccount.text = "ID：${info.uid}"

        // 设置金额
        binding.tvMoney.text = info.gold_coin

        // 设置 VIP 状态
        if (info.vip_date.isNullOrEmpty()) {
            // A null or empty vip_date means no membership, so the button offers opening; any
            // other value is shown as the expiry text.
            binding.tvOpenVip.text = "立即开通"
            binding.tvVipDesc.text = "开通VIP会员，全站影片免费看一年"
        } else {
            binding.tvOpenVip.text = "立即续费"
            binding.tvVipDesc.text = "到期时间：${info.vip_date}"
        }
        // Runs on every userInfo emission, so AppSettings holds the values most recently shown.
        AppSettings.setUid(info.uid.toString())
        AppSettings.setNickName(info.nick_name.toString())
        AppSettings.setVipDate(info.vip_date.toString())
        AppSettings.setGoldCoin(info.gold_coin.toString())
    }

    private fun showServiceDialog() {
        // With setCancelable(false), the two buttons are the way to close it; the mask is black at
        // alpha 0x73, about 45 percent.
        CustomDialog.build()
            .setCustomView(object :  OnBindView<CustomDialog>(R.layout.dialog_kefu ){
                override fun onBind(dialog: CustomDialog, v: View) {
                    val img = v.findViewById<ImageView>(R.id.img)
                    val tv_title = v.findViewById<TextView>(R.id.tv_title)
                    val tv_content = v.findViewById<TextView>(R.id.tv_content)
                    val tv_cancel = v.findViewById<TextView>(R.id.tv_cancel)
                    val tv_confirm = v.findViewById<TextView>(R.id.tv_confirm)
                    // The shared dialog layout is adapted: content hidden, title and confirm label
                    // replaced.
                    tv_content.visibility = View.GONE
                    tv_title.text = "扫描二维码添加客服"
                    tv_confirm.text = "关闭"

                    // Cancel doubles as save: it dismisses, decodes the kefu drawable and saves it
                    // as kefu_xixi.png through the current activity, then shows the toast right
                    // after the save call.
                    tv_cancel.setOnClickListener {
                        dialog.dismiss()
                        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.kefu)
                        val activity = AdRewardShower.getInstance().currentActivity()
                        ImageSaver.saveBitmap(activity,bitmap,"kefu_xixi.png", true)
                        ToastUtil.show("保存成功")
                    }
                    // Confirm, relabelled to close, only dismisses.
                    tv_confirm.setOnClickListener {
                        dialog.dismiss()

                    }


                }
            })
            .setCancelable(false)
            .setMaskColor(Color.parseColor("#73000000"))
            .show(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
    }

}
