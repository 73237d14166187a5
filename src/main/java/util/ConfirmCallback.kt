package util

/** The two buttons of [DialogHelper.showConfirmDialog]. */
interface ConfirmCallback {
    /** The sureText button of [DialogHelper.showConfirmDialog]. */
    fun sure()

    /** The cancleText button, which callers name first. */
    fun cancle()
}
