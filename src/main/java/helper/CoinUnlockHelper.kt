package helper

import com.alibaba.android.arouter.launcher.ARouter
import settings.AppSettings

/**
 * The app's screen router (ARouter paths and extras of the route tables). The app has no route
 * interceptors, so navigation takes the green channel.
 */
object CoinUnlockHelper {
    private fun go(path: String) = ARouter.getInstance().build(path).greenChannel()

    fun toMain() { go("/home/MainActivity").navigation() }
    fun toLogin() { go("/login/LoginActivity").navigation() }
    fun toSearch() { go("/home/SearchActivity").navigation() }
    fun toFeedback() { go("/mine/FeedbackActivity").navigation() }
    fun toAboutUs() { go("/home/AboutUsActivity").navigation() }
    fun toSetting() { go("/home/SystemSettingActivity").navigation() }
    fun toWatchRecord() { go("/home/WatchRecordActivity").navigation() }
    fun toMoneyRemain() { go("/home/MoneyRemainActivity").navigation() }
    fun toChargeRecord() { go("/home/ChargeRecordActivity").navigation() }
    fun toLoginOff() { go("/home/LoginOffActivity").navigation() }

    /** H5 page; [hasTitle] is passed to the page as is (0 by default). */
    fun toWeb(url: String, hasTitle: Int = 0) {
        go("/web/H5Activity").withString("load_web_url", url).withInt("has_title", hasTitle).navigation()
    }

    /**
     * The play's detail/player screen; [showBottomDialog] opens its episode sheet. The screen
     * resumes the episode the server has on record, so [episode] is not sent.
     */
    @Suppress("UNUSED_PARAMETER")
    fun toLikeDetail(showBottomDialog: Boolean, playId: Int, episode: Int) {
        go("/home/LikeDetailActivity").withInt("play_id", playId).withBoolean("showBottomDialog", showBottomDialog).navigation()
    }

    /** Recharge screen; [type] 2 = VIP page, else coins. -1 ids when not opened from a play. */
    fun toRecharge(playId: Int, episode: Int, type: Int) {
        go("/mine/RechargeActivity").withInt("play_id", playId).withInt("episoed", episode).withInt("type", type).navigation()
    }

    /** The server rejected the token (401): forget it and sign in again. */
    fun handleUnauthorized() {
        AppSettings.setToken("")
        toLogin()
    }
}
