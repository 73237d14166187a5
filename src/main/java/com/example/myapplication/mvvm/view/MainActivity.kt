/*
 * Hosts a three-tab main screen whose bottom bar swaps the home, play-house and mine fragments
 * inside one container and recolours the status bar and bottom bar for each tab. Tab clicks and
 * EventBus events both set the shared currentTab index and then call switchTab, which reads that
 * index through updateTabStyle, so the index must be set first. Switching also pauses or resumes
 * the home feed and the play-house video so that only the visible tab plays. initView adds all
 * three fragments, checks the version and posts a task that starts a background service when it is
 * not already running.
 */
package com.example.myapplication.mvvm.view

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.ActivityMainBinding
import com.example.myapplication.mvvm.model.event.BottomEvent
import com.example.myapplication.mvvm.model.event.GoLikeTabEvent
import com.example.myapplication.mvvm.model.event.GoPlayTabEvent
import com.example.myapplication.mvvm.view.mine.MineFragment
import com.example.myapplication.mvvm.view.playhouse.PlayHouseFragment
import com.example.myapplication.mvvm.viewmodel.MainViewModel
import com.example.myapplication.service.BackService
import utils.JsonHelper
import util.ToastUtil
import base.BaseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import base.ActivityConfig
import com.example.myapplication.mvvm.view.home.HomeFragment
import kotlin.system.exitProcess

@Route(path = "/home/MainActivity")
class MainActivity : BaseActivity<ActivityMainBinding>() {

    private var handler: Handler? = null

    /**
     * Kept as a field so that onDestroy can remove this same Runnable instance if the handler has
     * not run it yet.
     */
    private val startServiceTask = Runnable {
        startBackService(this)
    }

    /**
     * Created in initView and reused afterwards; the null checks there stop a repeated initView
     * from replacing existing instances.
     */
    private var homeFragment: HomeFragment? = null
    private var playHouseFragment: PlayHouseFragment? = null
    private var mineFragment: MineFragment? = null

    private val viewModel: MainViewModel by viewModel()

    private var isInitialized = true

    override fun onAttachedToWindow() {
        // Applies tab 0's style, a black status bar with light icons, before any tab logic runs.
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(android.R.color.black))
        BarUtils.setStatusBarLightMode(this, false)
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun configActivity(activityConfig: ActivityConfig) {
        super.configActivity(activityConfig)
        activityConfig.setShowTitleBar(false)
        // Registration is what lets the three @Subscribe handlers below receive events.
        activityConfig.setRegisterEventBus(true)
    }

    /**
     * Time of the last press that showed the toast. For example, presses at 10000 and then 11500
     * ms differ by 1500, which is within 2000, so the process exits; a press at 12500 instead
     * would differ by 2500, show the toast again and store 12500.
     */
    private var lastBackPressTime: Long = 0

    // A second back press within two seconds exits the app
    private fun handleBackPress() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastBackPressTime <= 2000) {
            exitProcess(0)
        } else {
            ToastUtil.show("再按一次退出程序")
            lastBackPressTime = currentTimeMillis
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            // Back is consumed here and super is never called, so the default back handling never
            // runs; every other key goes to super.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        if (homeFragment == null) homeFragment = HomeFragment()
        if (playHouseFragment == null) playHouseFragment = PlayHouseFragment()
        if (mineFragment == null) mineFragment = MineFragment()

        // currentTab tells addFragments which fragment to show first; because it lives in the
        // companion, it keeps its value across activity instances.
        addFragments(
            R.id.fl_fragment_container,
            currentTab,
            homeFragment,
            playHouseFragment,
            mineFragment
        )

        updateTabStyle()
        bindTabClicks()
        viewModel.checkVersion(this)
        handler = Handler(mainLooper)
        // Posting defers the service start until the main thread has finished the current
        // initialization work.
        handler?.post(startServiceTask)
    }

    /**
     * Clears every tab first so that exactly one is marked selected after updateTabStyle.
     */
    private fun resetTabSelection() {
        binding.tvHome.isSelected = false
        binding.tvCity.isSelected = false
        binding.tvMine.isSelected = false
    }

    private fun bindTabClicks() {
        binding.tvCity.setOnClickListener(this)
        binding.tvHome.setOnClickListener(this)
        binding.tvMine.setOnClickListener(this)
    }

    private fun updateTabStyle() {
        resetTabSelection()
        // Tab 0 gets a black status bar and a black bottom bar; tabs 1 and 2 get a transparent bar
        // with dark icons and a white bottom bar. An index outside 0..2 leaves no tab selected.
        when (currentTab) {
            0 -> {
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(android.R.color.black))
                BarUtils.setStatusBarLightMode(this, false)
                binding.tvHome.isSelected = true
                binding.llMain.setBackgroundColor(ToastUtil.getColor(R.color.black))
            }

            1 -> {
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(android.R.color.transparent))
                BarUtils.setStatusBarLightMode(this, true)
                binding.tvCity.isSelected = true
                binding.llMain.setBackgroundColor(ToastUtil.getColor(R.color.white))
            }

            2 -> {
                BarUtils.setStatusBarColor(this, ColorUtils.getColor(android.R.color.transparent))
                BarUtils.setStatusBarLightMode(this, true)
                binding.tvMine.isSelected = true
                binding.llMain.setBackgroundColor(ToastUtil.getColor(R.color.white))
            }
        }
    }

    private fun switchTab(fragment: Fragment?) {
        // Style comes from currentTab before the fragment is shown, so callers must update
        // currentTab first.
        updateTabStyle()
        showFragment(fragment)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_home -> {
                currentTab = 0
                switchTab(homeFragment)
                homeFragment?.resumeFeed()
                playHouseFragment?.pauseVideo()
            }

            // For example, tapping this tab sets index 1, shows the play house, pauses the home
            // feed and resumes its video.
            R.id.tv_city -> {
                currentTab = 1
                switchTab(playHouseFragment)
                homeFragment?.setFeedPaused(true)
                playHouseFragment?.resumeVideo()
            }

            R.id.tv_mine -> {
                currentTab = 2
                switchTab(mineFragment)
                homeFragment?.setFeedPaused(true)
                playHouseFragment?.pauseVideo()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacks(startServiceTask)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(homeEvent: GoLikeTabEvent) {
        // Does nothing when the home fragment was never created; inside apply, switchTab(this) and
        // selectTab act on that fragment.
        homeFragment?.apply {
            currentTab = 0
            switchTab(this)
            selectTab(HomeFragment.LIKE_TAB)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(homeEvent: GoPlayTabEvent) {
        playHouseFragment?.apply {
            currentTab = 1
            switchTab(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(homeEvent: BottomEvent) {
        // GONE removes the bottom bar from layout entirely rather than leaving an empty gap.
        binding.llMain.visibility = if (homeEvent.showBottom) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Readable from anywhere but writable only within MainActivity.
         */
        var currentTab = 0
            private set

        private fun startBackService(activity: MainActivity) {
            if (!JsonHelper.isServiceRunning(
                    activity,
                    BackService::class.java.name
                )
            ) {
                // From Android 8.0 the platform limits background service starts, so
                // startForegroundService is used there and startService on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(Intent(activity, BackService::class.java))
                } else {
                    activity.startService(Intent(activity, BackService::class.java))
                }
            }
        }
    }
}
