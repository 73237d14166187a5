package settings

import com.blankj.utilcode.util.SPUtils

/** The signed-in user's token and cached profile, and the user's switches; kept in SharedPreferences. */
object AppSettings {
    private val sp get() = SPUtils.getInstance()

    /** "" when logged out. */
    fun getToken(): String = sp.getString("token")
    fun setToken(token: String) = sp.put("token", token)
    val isLoggedIn: Boolean get() = getToken().isNotEmpty()

    fun setUid(uid: String) = sp.put("uid", uid)
    fun id(): String = sp.getString("uid")
    fun setNickName(name: String) = sp.put("nick_name", name)
    fun getUserName(): String = sp.getString("nick_name")
    fun setGoldCoin(coins: String) = sp.put("gold_coin", coins)
    fun getCoinBalance(): String = sp.getString("gold_coin", "0")
    fun setVipDate(date: String) = sp.put("vip_date", date)
    /** null when there is no membership (nothing, "" or the text "null" stored). */
    fun getVipExpireTime(): String? = sp.getString("vip_date").takeUnless { it.isEmpty() || it == "null" }
    val isVipUser: Boolean get() = getVipExpireTime() != null

    /** Personalised recommendations (on by default). */
    var isPersonalized: Boolean
        get() = sp.getBoolean("personalized", true)
        set(value) = sp.put("personalized", value)
    /** Personalised ads (on by default). */
    var isAdEnabled: Boolean
        get() = sp.getBoolean("ad_enabled", true)
        set(value) = sp.put("ad_enabled", value)
    /** Auto-unlock: a locked episode is unlocked with coins straight away (off by default). */
    var isAutoPlay: Boolean
        get() = sp.getBoolean("auto_play", false)
        set(value) = sp.put("auto_play", value)
}
