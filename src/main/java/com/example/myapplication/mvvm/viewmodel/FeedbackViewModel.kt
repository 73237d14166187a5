/*
 * Submits user feedback and uploads feedback pictures for the feedback screen, reporting progress
 * through the inherited loading flag and a wait dialog. A successful submission opens a
 * non-cancelable dialog whose two buttons either save a bundled image or close the feedback page.
 * Closing the dialog in any way also finishes FeedbackActivity through DismissCallback. A
 * successful upload publishes the server's response string through uploadedUrl.
 */
package com.example.myapplication.mvvm.viewmodel

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.blankj.utilcode.util.ActivityUtils
import com.changliang.xixivideo.R
import com.example.myapplication.mvvm.view.mine.FeedbackActivity
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import manager.AdRewardShower
import livedata.EventLiveData
import http.HttpRequest
import kotlinx.coroutines.launch
import rxhttp.await
import util.ImageSaver
import utils.JsonHelper
import util.ToastUtil
import java.io.File

class FeedbackViewModel : BaseViewModel(){
    /**
     * Receives the raw response string of each successful uploadPic call and is not touched on
     * failure.
     */
    val uploadedUrl = EventLiveData<String>()

     fun submitFeedback(content: String, phone: String, picUrls: List<String>) {
         loading.value = true
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            map["question"] = content
            map["contact"] = phone
            // Picture URLs are sent as one comma-joined string, e.g. ["a.png","b.png"] becomes
            // "a.png,b.png".
            map["images_url"] = picUrls.joinToString(separator = ",")
            val postStr = JsonHelper.toJson(map)
            //如果发送失败，显示错误信息
            try {
                // The JSON text goes out as a single form field named "param", and the response
                // body is awaited as Any and then discarded.
                HttpRequest.post("app/my-home/feedback")
                    .add("param", postStr)
                    .await<Any>()
            } catch (t: Throwable) {
                ToastUtil.show(ToastUtil.errorMessage(t))
                // Loading is reset on the failure path before returning, so the indicator never
                // stays on after an error.
                loading.value=false
                return@launch
            }
            loading.value=false
             // Runs only when the post finished without throwing.
             showKefuDialog()
        }
    }

    /**
     * The dialog is attached to whatever activity is on top at call time, and setCancelable(false)
     * means only the two buttons dismiss it.
     */
    fun showKefuDialog() {
        CustomDialog.build()
            .setCustomView(KefuDialogView())
            .setCancelable(false)
            .setMaskColor(Color.parseColor("#73000000"))
            .show(ActivityUtils.getTopActivity())
            .setDialogLifecycleCallback(DismissCallback())

    }

    class KefuDialogView : OnBindView<CustomDialog>(R.layout.dialog_kefu) {

        override fun onBind(dialog: CustomDialog, v: View) {
            val img = v.findViewById<ImageView>(R.id.img)
            val tvTitle = v.findViewById<TextView>(R.id.tv_title)
            val tvContent = v.findViewById<TextView>(R.id.tv_content)
            val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
            val tvConfirm = v.findViewById<TextView>(R.id.tv_confirm)

            // 设置标题内容
            tvContent.text = "感谢您的反馈！\n如有疑问请添加客服微信。"
            tvTitle.text = "反馈成功"

            // 取消按钮 → 保存图片
            tvCancel.setOnClickListener {
                // The left button saves the support image instead of cancelling.
                saveKefuImage(dialog, it)
            }

            // 确定按钮 → 弹窗消失 + 关闭反馈页
            tvConfirm.setOnClickListener {
                backToFeedback(dialog, it)
            }
        }

        /**
         * 保存客服图片到本地
         */
        private fun saveKefuImage(dialog: CustomDialog, it: View) {
            // Dismissing first fires DismissCallback, so the feedback page is finished even though
            // this method goes on to save the image.
            dialog.dismiss()
            // The double-bang throws if AdRewardShower reports no current activity.
            val bitmap = BitmapFactory.decodeResource(
                AdRewardShower.getInstance().currentActivity()!!.resources, R.drawable.kefu
            )
            val act = AdRewardShower.getInstance().currentActivity()
            ImageSaver.saveBitmap(
                act, bitmap, "kefu_xixi.png", true
            )
            ToastUtil.show("保存成功")
        }

        /**
         * 点击确认后：弹窗消失 + 关闭反馈页
         */
        private fun backToFeedback(dialog: CustomDialog, it: View) {
            dialog.dismiss()
            // DismissCallback also calls finishActivity with the same class when the dismiss above
            // fires.
            AdRewardShower.getInstance().finishActivity(FeedbackActivity::class.java)
        }


    }


    /**
     * 弹窗关闭时回调
     */
    class DismissCallback : DialogLifecycleCallback<CustomDialog>() {
        override fun onDismiss(dialog: CustomDialog) {
            super.onDismiss(dialog)
            // 弹窗关闭同时，结束反馈页面
            AdRewardShower.getInstance().finishActivity(FeedbackActivity::class.java)
        }
    }

    fun uploadPic(activity: Activity, file: File) {
        // Both the failure and success paths below dismiss this dialog before leaving the
        // coroutine.
        WaitDialog.show(activity, "上传中，请稍等...")
        viewModelScope.launch {
            val postStr:String
            try {
                postStr =
                    HttpRequest.post("app/upload/images")
                        .addFile("file", file)
                        .await()
            } catch (t: Throwable) {
                //失败返回
                ToastUtil.show(ToastUtil.errorMessage(t))
                WaitDialog.dismiss()
                return@launch
            }
            WaitDialog.dismiss()
            // The response string is stored as-is, without parsing.
            uploadedUrl.value = postStr
        }
    }
}
