package http

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Where the server lives. The base comes from the system property "api.base.url" (it should end
 * with "/"), e.g. "app/my-home/user/info" becomes http://127.0.0.1:8080/app/my-home/user/info.
 */
object ApiUrls {
    private val base: String
        get() = System.getProperty("api.base.url") ?: "http://127.0.0.1:8080/"

    /** A relative path resolved against [base]; an absolute URL is kept as is. */
    fun url(path: String): String =
        base.toHttpUrl().resolve(path)?.toString() ?: throw IllegalArgumentException("bad url: $path")
}
