package cache

import android.content.Context
import android.net.Uri
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.ByteString.Companion.encodeUtf8
import okio.buffer
import okio.sink
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Video cache of the feeds: the adapters preload the videos of the rows they bind into the app cache
 * dir, and playback takes the cached file once it is complete, else the original URL (streamed).
 * The companion measures and clears the whole app cache for the settings screen.
 */
class CacheManager private constructor(context: Context) {
    private val dir = File(context.cacheDir, "video")
    private val client = OkHttpClient()
    private val executor = Executors.newFixedThreadPool(2)
    private val calls = ConcurrentHashMap<String, Call>()

    /** Starts caching url for the row at position; unbound rows (-1), cached and running urls are skipped. */
    fun preload(url: String, position: Int) {
        if (position < 0 || !url.startsWith("http") || fileOf(url).exists() || calls.containsKey(url)) return
        val call = client.newCall(Request.Builder().url(url).build())
        calls[url] = call
        executor.execute {
            try {
                fetch(url, call)
            } catch (e: Exception) {
                // cancelled by remove() or network error: the player streams the original URL
            } finally {
                calls.remove(url, call)
            }
        }
    }

    /** Stops the preload of url; a file already complete stays cached. */
    fun remove(url: String) {
        calls.remove(url)?.cancel()
    }

    /** A file URL when url is fully cached, else url itself. */
    fun getProxyUrl(url: String): String {
        val file = fileOf(url)
        return if (url.isNotEmpty() && file.exists()) Uri.fromFile(file).toString() else url
    }

    private fun fileOf(url: String) = File(dir, url.encodeUtf8().md5().hex())

    /** Videos larger than MAX_BYTES or of unknown length are not cached. */
    private fun fetch(url: String, call: Call) {
        val tmp = File(dir, fileOf(url).name + ".tmp")
        try {
            call.execute().use { resp ->
                val length = resp.body?.contentLength() ?: -1
                if (!resp.isSuccessful || length !in 1..MAX_BYTES) return
                dir.mkdirs()
                tmp.sink().buffer().use { it.writeAll(resp.body!!.source()) }
                if (tmp.length() == length) tmp.renameTo(fileOf(url))
            }
        } finally {
            tmp.delete()
        }
        dir.listFiles()?.sortedByDescending { it.lastModified() }?.drop(MAX_FILES)?.forEach { it.delete() }
    }

    companion object {
        private const val MAX_BYTES = 20L * 1024 * 1024
        private const val MAX_FILES = 30

        @Volatile
        private var instance: CacheManager? = null

        fun getInstance(context: Context): CacheManager = instance ?: synchronized(this) {
            instance ?: CacheManager(context.applicationContext).also { instance = it }
        }

        /** Size of the internal and external app cache in MB, e.g. "12.3M", "0M". */
        fun getCacheSize(context: Context): String {
            val bytes = cacheDirs(context).sumOf { d -> d.walkBottomUp().filter { it.isFile }.sumOf { it.length() } }
            return BigDecimal(bytes / 1048576.0).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "M"
        }

        /** Deletes everything under the internal and external app cache dirs (cached videos included). */
        fun clearCache(context: Context) {
            cacheDirs(context).forEach { d -> d.listFiles()?.forEach { it.deleteRecursively() } }
        }

        private fun cacheDirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)
    }
}
