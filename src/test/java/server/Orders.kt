package server

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/** The orders of the user signed in with [token], order number → paid, as the server keeps them. */
fun StandInServer.ordersOf(token: String): Map<String, Boolean> = synchronized(this) {
    val uid = tokens[token]!!.uid
    orders.values.filter { it.uid == uid }.associate { it.no to it.paid }
}

/** The coins and VIP state the server holds for the user signed in with [token]. */
fun StandInServer.walletOf(token: String): Pair<Int, Boolean> = synchronized(this) { tokens[token]!!.let { it.coins to it.vip() } }

/** Calls app/[path] as the app does for the user of [token] and returns the reply's data. */
fun StandInServer.call(token: String, path: String, param: String): JsonElement = JsonParser.parseString(
    OkHttpClient().newCall(
        Request.Builder().url("http://127.0.0.1:${port()}/app/$path").header("token", token)
            .post(FormBody.Builder().add("param", param).build()).build()
    ).execute().body!!.string()
).asJsonObject["data"]
