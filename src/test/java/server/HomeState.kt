package server

/** Sets the version the server offers (kept in memory); returns the previous (curr_version, min_version). */
fun StandInServer.offerVersion(curr: String, min: String): Pair<String, String> = synchronized(this) {
    val v = data.getAsJsonObject("version")
    (v["curr_version"].asString to v["min_version"].asString).also {
        v.addProperty("curr_version", curr)
        v.addProperty("min_version", min)
    }
}

/** The play ids the user of [token] follows, the "play:episode" likes and the watched play → episode. */
fun StandInServer.follows(token: String): List<Int> = synchronized(this) { tokens[token]!!.follows.toList() }
fun StandInServer.likes(token: String): Set<String> = synchronized(this) { tokens[token]!!.likes.toSet() }
fun StandInServer.watched(token: String): Map<Int, Int> = synchronized(this) { tokens[token]!!.watches.mapValues { it.value.episode } }

/** Lets the user of [token] follow plays [ids], adding copies of play 1 for ids the server lacks; undo with [dropPlays]. */
fun StandInServer.follow(token: String, ids: Iterable<Int>) = synchronized(this) {
    ids.forEach { id -> dramas.getOrPut(id) { StandInServer.GSON.fromJson(StandInServer.GSON.toJson(dramas[1]), StandInServer.Drama::class.java).also { it.id = id } } }
    tokens[token]!!.follows.addAll(ids)
}

fun StandInServer.dropPlays(ids: IntRange) = synchronized(this) { ids.forEach { dramas.remove(it) } }

/** Sets one value of the ad config the server hands out; returns the previous one. */
fun StandInServer.setAdConfig(name: String, value: Int): Int = synchronized(this) {
    data.getAsJsonObject("ad_config").let { ad -> ad[name].asInt.also { ad.addProperty(name, value) } }
}
