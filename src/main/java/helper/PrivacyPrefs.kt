package helper

import com.blankj.utilcode.util.SPUtils

/** Whether the privacy/user-agreement dialog must still be shown (until the user agrees). */
object PrivacyPrefs {
    fun isShowPrivacyDialog(): Boolean = SPUtils.getInstance().getBoolean("show_privacy_dialog", true)
    fun setShowPrivacyDialog(show: Boolean) = SPUtils.getInstance().put("show_privacy_dialog", show)
}
