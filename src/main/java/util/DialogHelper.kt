package util

import com.kongzue.dialogx.dialogs.MessageDialog

/** DialogX confirm dialogs. */
object DialogHelper {
    /**
     * Two-button dialog: the [sureText] button (DialogX's OK button) calls [ConfirmCallback.sure],
     * the [cancleText] button [ConfirmCallback.cancle]; either closes the dialog.
     */
    fun showConfirmDialog(
        title: String = "提示",
        content: String,
        cancleText: String = "取消",
        sureText: String = "确定",
        callback: ConfirmCallback
    ) {
        MessageDialog.show(title, content, sureText, cancleText)
            .setOkButtonClickListener { _, _ -> callback.sure(); false }
            .setCancelButtonClickListener { _, _ -> callback.cancle(); false }
    }
}
