package util

/** The two buttons of [DialogHelper.showConfirmDialog]. */
interface ConfirmCallback {
    /** The second button ([DialogHelper.showConfirmDialog]'s cancelText). */
    fun sure()

    /** The first button (sureText); callers put the confirmed action here. */
    fun cancle()
}
