/*
 * Runs a two-step phone login: the phone step asks the view model to send an SMS code, and the
 * code step logs in once the code view reports the code is complete. The view model's codeSent
 * switches between the two layouts, and each true value restarts the resend countdown on the
 * shared RxTimer. CountdownTickListener updates the resend label on every tick and disposes the
 * timer at tick 60. initView creates the timer before it binds listeners, so the codeSent observer
 * can start it.
 */
package com.example.myapplication.mvvm.view.login

import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.ActivityLoginBinding
import com.example.myapplication.mvvm.viewmodel.LoginViewModel
import com.example.myapplication.utils.RxTimer
import helper.CoinUnlockHelper
import util.FormatUtil
import base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import base.ActivityConfig
import constant.UrlHelper

@Route(path = "/login/LoginActivity")
class LoginActivity : BaseActivity<ActivityLoginBinding>() {
    /**
     * Injected by Koin on first use; its sendSmsCode, login, codeSent and loading drive every step
     * of this screen.
     */
    private val viewModel: LoginViewModel by viewModel()
    override fun configActivity(activityConfig: ActivityConfig) {
        super.configActivity(activityConfig)
        activityConfig.setImmersive(true)
    }

    // Login is enabled only for an 11-digit phone number with the agreement accepted
    private fun updateLoginButton() {
        // The check is on the trimmed text, the same number that is sent to the view model.
        val isPhoneValid = binding.editPhone.text.toString().trim().length == 11
        val isAgreeChecked = binding.isCheckBox.isChecked

        // Only the trimmed length is checked, so " 13800138000 " enables the button while a
        // 10-character number, or an unticked box, disables it.
        if (isPhoneValid && isAgreeChecked) {
            binding.btnLogin.isEnabled = true
        } else {
            binding.btnLogin.isEnabled = false
        }
    }

    private fun bindListeners() {
        // Re-evaluates the button after every edit, so its state follows the latest text.
        binding.editPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateLoginButton()
            }
        })
        // The checkbox feeds the same check, so the button reacts to whichever input changed last.
        binding.isCheckBox.setOnCheckedChangeListener { _, _ -> updateLoginButton() }
        binding.btnLogin.setOnClickListener {
            // This tap only requests a code; login itself waits for the code step.
            viewModel.sendSmsCode(binding.editPhone.text.toString().trim())
        }
        // The phone number is read again from the edit field, which keeps its text while its
        // layout is hidden, so login uses the same number the code was sent to.
        binding.pwdView.setOnTextChangeListener { pwd, isCompleted ->
            if (isCompleted) {
                viewModel.login(
                    binding.editPhone.text.trim().toString(),
                    pwd,
                )
            }
        }
        // A false value returns to the phone step and leaves the countdown label as it is.
        viewModel.codeSent.observe(this) { codeSent ->
            if (codeSent) {
                binding.layoutPassView.visibility = View.VISIBLE
                binding.layoutPhone.visibility = View.GONE
                binding.tvAccount.text =
                    "验证码已发送至" + FormatUtil.formatPhone(binding.editPhone.text.toString().trim())
                // Inside this lambda, this is the activity, which the listener needs to reach
                // binding and timer.
                timer?.startInterval(1000L, CountdownTickListener(this))
            } else {
                binding.layoutPassView.visibility = View.GONE
                binding.layoutPhone.visibility = View.VISIBLE
            }
        }
        // The label is disabled during the countdown, so resend taps take effect only after it
        // ends.
        binding.tvGetCode.setOnClickListener {
            viewModel.sendSmsCode(
                binding.editPhone.text.toString().trim(),
            )
        }
    }

    /**
     * Shared with CountdownTickListener, which disposes it when the countdown finishes.
     */
    private var timer: RxTimer? = null
    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks from writing to the binding of a destroyed activity.
        timer?.dispose()
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun initView() {
        setTitleText("")
        // Must come before bindListeners so the codeSent observer finds a timer and does not skip
        // the countdown.
        timer = RxTimer()
        bindListeners()
        SpanUtils
            .with(binding.tvPro)
            .append("我已阅读并同意")
            .setForegroundColor(ColorUtils.getColor(R.color.color_999999))
            .append("《用户协议》")
            .setForegroundColor(ColorUtils.getColor(R.color.color_FF591D))
            .setClickSpan(UserAgreementSpan())
            .append("和")
            .setForegroundColor(ColorUtils.getColor(R.color.color_999999))
            .append("《隐私协议》")
            .setForegroundColor(ColorUtils.getColor(R.color.color_FF591D))
            .setClickSpan(PrivacyPolicySpan())
            .create()
        viewModel.loading.observe(this) { loading ->
            if (loading) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    /**
     * Overriding updateDrawState without calling super gives a fixed orange link with no
     * underline.
     */
    internal class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            CoinUnlockHelper.toWeb(UrlHelper.privacyPolicyUrl(), 0)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ColorUtils.getColor(R.color.color_FF591D)
        }
    }

    internal class UserAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            CoinUnlockHelper.toWeb(UrlHelper.userAgreementUrl(), 0)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ColorUtils.getColor(R.color.color_FF591D)
        }
    }

    // Counts down 60 seconds before the code can be requested again
    private class CountdownTickListener(
        private val activity: LoginActivity,
    ) : RxTimer.TickListener {
        /**
         * The label shows 60 minus the tick, so tick 5 reads 55; from tick 60 on, resend is
         * re-enabled.
         */
        override fun onTick(number: Long) {
            if (number < 60) {
                SpanUtils
                    .with(activity.binding.tvGetCode)
                    .append("${60 - number}后重新发送")
                    .setForegroundColor(ColorUtils.getColor(R.color.color_999999))
                    .create()
                activity.binding.tvGetCode.isEnabled = false
            } else {
                SpanUtils
                    .with(activity.binding.tvGetCode)
                    .append("重新获取验证码")
                    .setForegroundColor(ColorUtils.getColor(R.color.color_FF591D))
                    .create()
                activity.binding.tvGetCode.isEnabled = true
                // Ends the interval once the label is reset; a new code request starts the timer
                // again.
                activity.timer?.dispose()
            }
        }
    }
}
