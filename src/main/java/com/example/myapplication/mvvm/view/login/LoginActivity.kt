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
import d6.CoinUnlockHelper
import d6.FormatHelper
import l5.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import p5.ActivityConfig
import w5.AgreementUrls

@Route(path = "/login/LoginActivity")
class LoginActivity : BaseActivity<ActivityLoginBinding>() {
    private val viewModel: LoginViewModel by viewModel()
    override fun configActivity(activityConfig: ActivityConfig) {
        super.configActivity(activityConfig)
        activityConfig.setImmersive(true)
    }

    // Login is enabled only for an 11-digit phone number with the agreement accepted
    private fun updateLoginButton() {
        // The check is on the raw text length, while the number sent to the view model is trimmed.
        val isPhoneValid = mBinding.editPhone.length() == 11
        val isAgreeChecked = mBinding.isCheckBox.isChecked

        if (isPhoneValid && isAgreeChecked) {
            mBinding.btnLogin.isEnabled = true
        } else {
            mBinding.btnLogin.isEnabled = false
        }
    }

    private fun bindListeners() {
        // Both the phone text and the checkbox re-run the check, so the button follows whichever
        // changes last.
        mBinding.editPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateLoginButton()
            }
        })
        mBinding.isCheckBox.setOnCheckedChangeListener { _, _ -> updateLoginButton() }
        mBinding.btnLogin.setOnClickListener {
            viewModel.sendSmsCode(mBinding.editPhone.text.toString().trim())
        }
        // Login fires only once the code input reports complete, and reads the phone field again
        // at that moment.
        mBinding.pwdView.setOnTextChangeListener { pwd, isCompleted ->
            if (isCompleted) {
                viewModel.login(
                    mBinding.editPhone.text.trim().toString(),
                    pwd,
                )
            }
        }
        // True switches to the code-entry layout and starts a one-second tick, and false returns
        // to the phone layout.
        viewModel.codeSentEvent().observe(this) { codeSent ->
            if (codeSent) {
                mBinding.layoutPassView.visibility = View.VISIBLE
                mBinding.layoutPhone.visibility = View.GONE
                mBinding.tvAccount.text =
                    "验证码已发送至" + FormatHelper.formatPhone(mBinding.editPhone.text.toString().trim())
                timer?.startInterval(1000L, CountdownTickListener(this))
            } else {
                mBinding.layoutPassView.visibility = View.GONE
                mBinding.layoutPhone.visibility = View.VISIBLE
            }
        }
        mBinding.tvGetCode.setOnClickListener {
            viewModel.sendSmsCode(
                mBinding.editPhone.text.toString().trim(),
            )
        }
    }

    private var timer: RxTimer? = null
    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no tick touches the binding after the activity is gone.
        timer?.dispose()
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun initView() {
        setTitleText("")
        // The timer is created before the listeners are bound, so the code-sent observer has a
        // timer to start.
        timer = RxTimer()
        bindListeners()
        SpanUtils
            .m(mBinding.tvPro)
            .a("我已阅读并同意")
            .h(ColorUtils.getColor(R.color.color_999999))
            .a("《用户协议》")
            .h(ColorUtils.getColor(R.color.color_FF591D))
            .f(UserAgreementSpan())
            .a("和")
            .h(ColorUtils.getColor(R.color.color_999999))
            .a("《隐私协议》")
            .h(ColorUtils.getColor(R.color.color_FF591D))
            .f(PrivacyPolicySpan())
            .e()
        // The loading dialog follows the view model's loading state.
        viewModel.loadingEvent().observe(this) { loading ->
            if (loading) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    internal class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            CoinUnlockHelper.PlayRecordHelper.openLink(AgreementUrls.privacyPolicyUrl(), 0)
        }

        /**
         * Super is not called, so the span uses this colour instead of the default link colour and
         * gets no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ColorUtils.getColor(R.color.color_FF591D)
        }
    }

    internal class UserAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            CoinUnlockHelper.PlayRecordHelper.openLink(AgreementUrls.userAgreementUrl(), 0)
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
         * The label shows 60 - number, so tick 15 reads "45后重新发送". From 60 on, the button is
         * re-enabled and the timer is stopped.
         */
        override fun onTick(number: Long) {
            if (number < 60) {
                SpanUtils
                    .m(activity.mBinding.tvGetCode)
                    .a("${60 - number}后重新发送")
                    .h(ColorUtils.getColor(R.color.color_999999))
                    .e()
                activity.mBinding.tvGetCode.isEnabled = false
            } else {
                SpanUtils
                    .m(activity.mBinding.tvGetCode)
                    .a("重新获取验证码")
                    .h(ColorUtils.getColor(R.color.color_FF591D))
                    .e()
                activity.mBinding.tvGetCode.isEnabled = true
                // Disposing here stops further ticks once resending is allowed again.
                activity.timer?.dispose()
            }
        }
    }
}
