/*
 * Fills the privacy consent dialog that SplashActivity shows until consent is given. It styles the
 * notice text with clickable links to the agreement pages and wires the two buttons. Agreeing
 * clears the PrivacyPrefs flag, runs ProApp's initSdk, dismisses the dialog and asks the
 * activity's view model to load the ad config, which the activity already observes. Declining
 * finishes the activity.
 */
package com.example.myapplication.mvvm.view

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.changliang.xixivideo.R
import com.example.myapplication.ProApp
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import helper.PrivacyPrefs

/**
 * Holds the activity so that the button handlers can finish it or reach its viewModel.
 */
internal class PrivacyDialogBinder(private val activity: SplashActivity) :
    OnBindView<CustomDialog>(R.layout.dialog_rule_private) {
    /**
     * In the SpanUtils chain below, each setForegroundColor or setClickSpan styles only the text
     * appended just before it, so each bracketed title gets its own color and click span. create()
     * then writes the result into tvContent.
     */
    override fun onBind(dialog: CustomDialog, v: View) {
        val tvTitle = v.findViewById<TextView>(R.id.tv_title)
        val tvContent = v.findViewById<TextView>(R.id.tv_content)
        val tvDisAgree = v.findViewById<TextView>(R.id.tv_cancel)
        val tvAgree = v.findViewById<TextView>(R.id.tv_confirm)
        tvAgree.setOnClickListener { onAgreeClick(dialog, activity, it) }
        tvDisAgree.setOnClickListener { onExitClick(activity, dialog, it) }
        //设置文本样式
        SpanUtils.with(tvContent)
            .append("示例应用重视并致力于保障您的个人隐私，我们根据监管要求更新了")
            .setForegroundColor(ColorUtils.getColor(R.color.color_323232))
            .append("《用户协议》")
            .setForegroundColor(ColorUtils.getColor(R.color.color_F24D6F))
            .setClickSpan(UserAgreementSpan())
            .append("和")
            .append("《隐私协议》")
            .setForegroundColor(ColorUtils.getColor(R.color.color_F24D6F))
            .setClickSpan(PrivacyPolicySpan())
            .append(",特说明如下：")
            .appendLine()
            .appendLine()
            .append("1、为更好的帮您能找到心仪的朋友，会根据您设置的择偶条件来向您推荐；")
            .appendLine()
            .append("2、为了查看附近的用户，我们需要使用您的位置信息，您可以随时开启和关闭此项授权；")
            .appendLine()
            .append("3、您可以随时访问、更正、删除您的个人信息，我们也提供了注销和反馈的渠道；")
            .appendLine()
            .append("4、未经您同意，我们不会从第三方获取、共享或向其提供您的信息")
            .appendLine()
            .append("5、点击同意即表示您已阅读并同意全部条款。")
            .appendLine()
            .appendLine()
            .append("我们非常重视您的个人信息保护。关于个人信息收集和使用的详细信息，您可以点击")
            .append("《用户协议》")
            .setForegroundColor(ColorUtils.getColor(R.color.color_F24D6F))
            .setClickSpan(UserAgreementLinkSpan())
            .append("和")
            .append("《隐私协议》")
            .setForegroundColor(ColorUtils.getColor(R.color.color_F24D6F))
            .setClickSpan(SpecialDeclarationSpan())
            .append("进行了解。")
            .create()
    }

    companion object {
        /**
         * The flag is cleared first so the next launch skips the dialog. initSdk runs before
         * loadAdConfig, so it has already run by the time the observed config can lead to a splash
         * ad load.
         */
        fun onAgreeClick(dialog: CustomDialog, activity: SplashActivity, v: View) {
            PrivacyPrefs.setShowPrivacyDialog(false)
            ProApp.instance.initSdk()
            dialog.dismiss()
            activity.viewModel.loadAdConfig()
        }

        /**
         * Closes the splash screen without saving consent, so the flag stays set and the dialog
         * shows again on the next launch.
         */
        fun onExitClick(activity: SplashActivity, dialog: CustomDialog, v: View) {
            activity.finish()
            dialog.dismiss()
        }
    }
}
