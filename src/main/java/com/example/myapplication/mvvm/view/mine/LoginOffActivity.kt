/*
 * Shows the account-cancellation screen, keeping its confirm button locked during a 15-tick
 * countdown and then enabling it only while the agreement box is checked. initView starts the
 * RxTimer, wires the buttons and checkbox, and observes the view model's logoff result; a true
 * result reveals the success panel. The countdown field is the shared state: the tick handler
 * lowers it, and the checkbox handler acts only once it reaches zero.
 */
package com.example.myapplication.mvvm.view.mine

import android.view.View
import android.widget.CompoundButton
import com.alibaba.android.arouter.facade.annotation.Route
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutLoginOffActivityBinding
import com.example.myapplication.mvvm.viewmodel.LoginOffViewModel
import com.example.myapplication.utils.RxTimer
import base.BaseActivity
import manager.AdRewardShower
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.system.exitProcess

@Route(path = "/home/LoginOffActivity")
class LoginOffActivity:BaseActivity<LayoutLoginOffActivityBinding>() {


    private val viewModel: LoginOffViewModel by viewModel()
    private var countdownTimer: RxTimer? = null
    /**
     * Lowered by one per tick, so the label reads 14s after the first tick and the button unlocks
     * on the fifteenth.
     */
    var countdown = 15




    override fun getLayoutId(): Int =R.layout.layout_login_off_activity

    override fun initView() {
        setTitleText("注销账号")
        countdownTimer = RxTimer()
        countdownTimer?.startInterval(1000, object : RxTimer.TickListener {

            override fun onTick(time: Long) {
                countdown--
                if (countdown == 0) {
                    countdownTimer?.dispose()
                    binding.btnLoginOff.text = "注销账号"
                    updateButtonEnabled()
                } else {
                    binding.btnLoginOff.text = "注销账号（${countdown}s）"
                    // Re-disabled on every tick, so nothing can enable the button before the
                    // countdown ends.
                    binding.btnLoginOff.setEnabled(false)
                }
            }
        })

        binding.btnLoginOff.setOnClickListener {
            onLoginOffClick(it)
        }
        binding.isCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreeCheckedChanged(buttonView, isChecked)
        }
        viewModel.logoffResult.observe(this) {
            onLoginOffResult(it)
        }
        binding.btnUseGoon.setOnClickListener {
            onUseGoonClick(it)
        }
        binding.exit.setOnClickListener {
            onExitClick(it)
        }
    }

    private fun onExitClick(it: View?) {
        AdRewardShower.getInstance().finishAllActivities()
        exitProcess(0)
    }

    private fun onUseGoonClick(it: View?) {
        finish()
    }


    private fun onLoginOffResult(result:Boolean) {
        if(result){
            binding.linSuccess.visibility = View.VISIBLE
        }
    }

    private fun onLoginOffClick(it: View) {
        viewModel.loginOff(this)

    }

    private fun onAgreeCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Before the countdown ends, toggling the box changes nothing.
        if (countdown == 0) {
            updateButtonEnabled()
        }
    }

    private fun updateButtonEnabled() {
        val agreeSelected = binding.isCheckBox.isChecked
        binding.btnLoginOff.setEnabled(agreeSelected)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposed here as well, in case the activity closes before the countdown reaches zero.
        countdownTimer?.dispose()
    }
}
