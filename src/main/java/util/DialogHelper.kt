package util

import com.kongzue.dialogx.dialogs.MessageDialog

/** DialogX confirm dialogs. */
object DialogHelper {
    /**
     * Two-button dialog: the [sureText] button calls [ConfirmCallback.cancle], the [cancelText]
     * button [ConfirmCallback.sure]; either closes the dialog.
     */
    fun showConfirmDialog(
        title: String = "提示",
        content: String,
        sureText: String = "确定",
        cancelText: String = "取消",
        callback: ConfirmCallback
    ) {
        MessageDialog.show(title, content, sureText, cancelText)
            .setOkButtonClickListener { _, _ -> callback.cancle(); false }
            .setCancelButtonClickListener { _, _ -> callback.sure(); false }
    }
}
