package utils

import com.blankj.utilcode.util.SPUtils
import com.example.myapplication.mvvm.model.SysAdBean
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The server's ad configuration (kept in prefs), today's count of rewarded ads, and ad state flags. */
object AdPlayCounter {
    private val sp get() = SPUtils.getInstance()
    private val gson = Gson()
    private var config: SysAdBean? = null
    private var unlocked = false
    private var adEnabled = true

    /** The last ad configuration from the server; null before the first one arrived. */
    val sysAd: SysAdBean?
        get() = config ?: runCatching { gson.fromJson(sp.getString("sys_ad"), SysAdBean::class.java) }
            .getOrNull().also { config = it }

    fun setAdConfig(bean: SysAdBean?) {
        config = bean
        if (bean == null) sp.remove("sys_ad") else sp.put("sys_ad", gson.toJson(bean))
    }

    /** Rewarded ads watched today (compared with day_video_view_cnt); starts again at 0 each day. */
    var playCount: Int
        get() = if (sp.getString("ad_play_day") == today()) sp.getInt("ad_play_count", 0) else 0
        set(value) {
            sp.put("ad_play_day", today())
            sp.put("ad_play_count", value)
        }

    private fun today() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /** Whether the episode last asked for was unlocked. */
    fun isUnlocked() = unlocked
    fun setUnlocked(value: Boolean) { unlocked = value }

    /** Ads switch for this run (on until switched off, e.g. while the splash ad shows). */
    fun isAdEnabled() = adEnabled
    fun setAdEnabled(value: Boolean) { adEnabled = value }

    /** Prefs key of the once-only "added to your list" dialog. */
    fun key() = "first_follow_dialog"
}
