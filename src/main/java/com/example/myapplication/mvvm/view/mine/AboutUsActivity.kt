package com.example.myapplication.mvvm.view.mine

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.d_2
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.LayoutAboutUsActivityBinding
import d6.CoinUnlockHelper
import l5.BaseActivity
import t5.AppSettings
import w5.AgreementUrls

@Route(path = "/home/AboutUsActivity")
class AboutUsActivity : BaseActivity<LayoutAboutUsActivityBinding>() {
    override fun getLayoutId() = R.layout.layout_about_us_activity

    override fun initView() {
        setTitleText("关于我们")
        // The string template turns the value into text, so a null shows as "null".
        mBinding.tvVersion.text = "${d_2.e()}"
        mBinding.tvName.text = "${d_2.a()}"
        mBinding.tvId.text = "${AppSettings.id()}"
        // Each row opens one fixed page: rows 4 to 9 map in order to the user agreement, the
        // privacy policy, then the third to sixth pages.
        mBinding.constraintLayout4.setOnClickListener{
            CoinUnlockHelper.PlayRecordHelper.openLink(AgreementUrls.userAgreementUrl(), 0)
        }
        mBinding.constraintLayout5.setOnClickListener{
            CoinUnlockHelper.PlayRecordHelper.openLink(AgreementUrls.privacyPolicyUrl(), 0)
        }
        mBinding.constraintLayout6.setOnClickListener{
            CoinUnlockHelper.PlayRecordHelper.openLink(AgreementUrls.thirdAboutUrl(), 0)
        }
        mBinding.constraintLayout7.setOnClickListener{
            CoinUnlockHelper.PlayRecordHelper.openLink(AgreementUrls.fourthAboutUrl(), 0)
        }
        mBinding.constraintLayout8.setOnClickListener{
            CoinUnlockHelper.PlayRecordHelper.openLink(AgreementUrls.fifthAboutUrl(), 0)
        }
        mBinding.constraintLayout9.setOnClickListener{
            CoinUnlockHelper.PlayRecordHelper.openLink(AgreementUrls.sixthAboutUrl(), 0)
        }
    }
}
