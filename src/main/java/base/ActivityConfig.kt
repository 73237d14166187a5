package base

/**
 * What a screen asks of base.BaseActivity before its layout is set: filled in the config hook,
 * read once in onCreate.
 */
class ActivityConfig {
    var fitsSystemWindows = true
        private set
    var showTitleBar = true
        private set
    var registerEventBus = false
        private set
    var showStatusBar = true
        private set
    var fullScreen = false
        private set
    var immersive = false
        private set

    fun setFitsSystemWindows(value: Boolean) { fitsSystemWindows = value }
    fun setShowTitleBar(value: Boolean) { showTitleBar = value }
    fun setRegisterEventBus(value: Boolean) { registerEventBus = value }
    fun setShowStatusBar(value: Boolean) { showStatusBar = value }
    fun setFullScreen(value: Boolean) { fullScreen = value }
    fun setImmersive(value: Boolean) { immersive = value }
}
