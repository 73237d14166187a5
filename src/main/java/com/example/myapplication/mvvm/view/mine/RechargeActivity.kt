/*
 * Shows a two-page recharge screen, with a VIP page and a coin page, whose header text and
 * backgrounds follow the selected page. The annotated fields take their values from launch extras
 * of the same names. chargeType picks the opening page, and playId and episode reach only the coin
 * page. initView draws the header, builds the pager, attaches the page listener and then selects
 * the start tab, while onPageSelected keeps chargeType in step with the visible page.
 */
package com.example.myapplication.mvvm.view.mine

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutRechargeActivityBinding
import helper.CoinUnlockHelper
import base.BaseActivity
import base.ActivityConfig
import settings.AppSettings

@Route(path = "/mine/RechargeActivity")
class RechargeActivity : BaseActivity<LayoutRechargeActivityBinding>() {

    @Autowired(name = "play_id")
    @JvmField
    var playId = -1

    @Autowired(name = "episoed")
    @JvmField
    var episode = -1

    /**
     * Only 1 and 2 are ever assigned here; the code treats 2 as the VIP page and every other
     * value, including the default 1, as the coin page.
     */
    @Autowired(name = "type")
    @JvmField
    var chargeType = 1


    /**
     * The order of these labels must match getItem, where index 0 is the VIP page and index 1 is
     * the coin page; getCount takes its size from this array.
     */
    val titles = arrayOf<String>("VIP充值", "金币充值")

    override fun configActivity(activityConfig: ActivityConfig) {
        super.configActivity(activityConfig)
        activityConfig.setShowStatusBar(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(android.R.color.transparent))
        BarUtils.setStatusBarLightMode(this, true)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.img_back -> {
                finish()
            }
            R.id.tv_order -> {
                CoinUnlockHelper.toChargeRecord()
            }
        }
    }

    override fun initView() {
        BarUtils.addMarginTopEqualStatusBarHeight(binding.frmTop)

        binding.tvName.text = AppSettings.getUserName()
        val expireDate = AppSettings.getVipExpireTime()
        // This draws the header for the starting chargeType before any page-change callback runs.
        // A null or empty expiry time shows the not-yet-opened text.
        if (chargeType==2){
            binding.tvState.text = if (expireDate.isNullOrEmpty()) "暂未开通" else "过期时间:$expireDate"
            binding.col1.setBackgroundResource(R.drawable.vip_bg)
            binding.tvBg.setBackgroundResource(R.drawable.shape_vip_top_bg)
        }else{
            binding.tvState.text = "金币余额${AppSettings.getCoinBalance()}"
            binding.col1.setBackgroundResource(R.drawable.coin_bg)
            binding.tvBg.setBackgroundResource(R.drawable.shape_coin_top_bg)
        }
        binding.imgBack.setOnClickListener(this)
        binding.tvOrder.setOnClickListener(this)

        binding.viewPager.setAdapter(object :
            FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount(): Int {
                return titles.count()
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }

            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> {
                        VipChargeFragment()
                    }
                    1 -> {
                        // Only the coin page receives playId and episode; with the default extras,
                        // both are -1.
                        CoinChargeFragment.newInstance(playId, episode)
                    }
                    else -> {
                        VipChargeFragment()
                    }
                }
            }
        })

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Position 0 sets chargeType to 2 (VIP) and any other position sets it to 1 (coin).
            // The expiry time and balance are read again from AppSettings on each selection.
            override fun onPageSelected(position: Int) {
                val expireDate = AppSettings.getVipExpireTime()
                if (position == 0) {
                    chargeType = 2
                    binding.tvState.text = if (expireDate.isNullOrEmpty()) "暂未开通" else "过期时间:$expireDate"
                    binding.col1.setBackgroundResource(R.drawable.vip_bg)
                    binding.tvBg.setBackgroundResource(R.drawable.shape_vip_top_bg)
                } else {
                    chargeType = 1
                    binding.tvState.text = "金币余额${AppSettings.getCoinBalance()}"
                    binding.col1.setBackgroundResource(R.drawable.coin_bg)
                    binding.tvBg.setBackgroundResource(R.drawable.shape_coin_top_bg)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        binding.tabLayout.setViewPager(binding.viewPager)
        // This maps the launch type onto the start page: type 2 opens tab 0 (VIP), while 1, 3 or
        // any other value opens tab 1 (coin). It runs after setViewPager, so the tab layout
        // already has pages.
        if (chargeType == 2) {
            binding.tabLayout.currentTab = 0
        } else {
            binding.tabLayout.currentTab = 1
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_recharge_activity
    }

}
