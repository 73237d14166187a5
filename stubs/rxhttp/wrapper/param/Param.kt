// Stand-in for RxHttp's request params (rxhttp.wrapper.param): builds and runs the request on OkHttp.
package rxhttp.wrapper.param

import com.example.myapplication.http.ResponseParser
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.GsonUtil
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.net.URLConnection

/**
 * RxHttp's Method also has GET, HEAD, PUT, PATCH and DELETE; this stub has only POST.
 */
enum class Method { POST }

/**
 * One default OkHttpClient serves every request here. RxHttp uses the client set through
 * RxHttpPlugins, so interceptors or timeouts configured there have no effect in this stub.
 */
private val client = OkHttpClient()

/** One request: url, method, headers, tag; subclasses give the body. */
abstract class Param(url: String, private val method: Method) {
    private val url = url.toHttpUrl().newBuilder()
    private val headers = Headers.Builder()
    private var tagValue: Any? = null

    abstract fun add(key: String, value: Any?): Param
    abstract fun getRequestBody(): RequestBody

    open fun tag(tag: Any?): Param = apply { tagValue = tag }
    open fun addAll(map: MutableMap<*, *>?): Param = apply { map?.forEach { (k, v) -> add(k.toString(), v) } }
    open fun addAllQuery(name: String, values: MutableList<*>): Param = apply { values.forEach { url.addQueryParameter(name, it?.toString()) } }
    open fun addAllQuery(map: MutableMap<*, *>): Param = apply { map.forEach { (k, v) -> url.addQueryParameter(k.toString(), v?.toString()) } }
    open fun addAllEncodedQuery(name: String, values: MutableList<*>): Param = apply { values.forEach { url.addEncodedQueryParameter(name, it?.toString()) } }
    open fun addAllEncodedQuery(map: MutableMap<*, *>): Param = apply { map.forEach { (k, v) -> url.addEncodedQueryParameter(k.toString(), v?.toString()) } }
    open fun addAllHeader(headers: Headers): Param = apply { this.headers.addAll(headers) }
    open fun addAllHeader(headers: MutableMap<*, *>): Param = apply { headers.forEach { (k, v) -> addHeader(k.toString(), v.toString()) } }
    open fun addHeader(key: String): Param = apply { headers.add(key) }
    open fun addHeader(key: String, value: String): Param = apply { headers.add(key, value) }
    open fun addNonAsciiHeader(key: String, value: String): Param = apply { headers.addUnsafeNonAscii(key, value) }
    // A header that is not set gives an empty string in this stub, where RxHttp's getHeader
    // returns null.
    open fun getHeader(key: String): String = headers[key] ?: ""
    open fun removeAllHeader(key: String): Param = apply { headers.removeAll(key) }
    open fun setAllHeader(headers: MutableMap<*, *>): Param = apply { headers.forEach { (k, v) -> setHeader(k.toString(), v.toString()) } }
    open fun setHeader(key: String, value: String): Param = apply { headers.set(key, value) }
    open fun setNonAsciiHeader(key: String, value: String): Param = apply { headers.removeAll(key).addUnsafeNonAscii(key, value) }
    open fun setRangeHeader(startIndex: Long): Param = setRangeHeader(startIndex, -1)
    open fun setRangeHeader(startIndex: Long, endIndex: Long): Param =
        setHeader("Range", "bytes=$startIndex-" + if (endIndex < 0) "" else "$endIndex")

    /** Runs the call on the calling thread; a non-2xx status is an IOException. */
    internal fun <T> execute(parser: TypeParser<T>): T {
        val request = Request.Builder().url(url.build()).headers(headers.build()).tag(tagValue)
            .method(method.name, getRequestBody()).build()
        return client.newCall(request).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} ${it.message}")
            parser.onParse(it)
        }
    }

    /** Runs on the io pool and emits the envelope's data; Rx cannot carry null, so null data of type Any becomes Unit. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> toObservable(type: Type): Observable<T> = Observable.fromCallable {
        execute(BaseRxHttp.wrapResponseParser<T?>(type)) ?: if (type == Any::class.java) Unit as T else throw IOException("no data")
    }.subscribeOn(Schedulers.io())
}

/** Fields as form-urlencoded; once a file is added, the whole body is multipart/form-data. */
open class FormParam(url: String, method: Method) : Param(url, method) {
    private val fields = ArrayList<Pair<String, Any>>()

    override fun add(key: String, value: Any?): Param = apply { if (value != null) fields += key to value }
    fun addFile(key: String, file: File): FormParam = apply { fields += key to file }

    override fun getRequestBody(): RequestBody =
        if (fields.none { it.second is File }) FormBody.Builder().apply { fields.forEach { (k, v) -> add(k, v.toString()) } }.build()
        else MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            fields.forEach { (k, v) ->
                if (v is File) addFormDataPart(k, v.name, v.asRequestBody(URLConnection.guessContentTypeFromName(v.name)?.toMediaTypeOrNull()))
                else addFormDataPart(k, v.toString())
            }
        }.build()
}

/** Fields as one JSON object. */
open class JsonParam(url: String, method: Method) : Param(url, method) {
    private val fields = LinkedHashMap<String, Any?>()

    override fun add(key: String, value: Any?): Param = apply { fields[key] = value }
    override fun getRequestBody(): RequestBody =
        GsonUtil.toJson(fields).toRequestBody("application/json; charset=utf-8".toMediaType())
}

abstract class BaseRxHttp {
    companion object {
        /** The parser that unwraps the app's response envelope into data of [type]. */
        fun <T> wrapResponseParser(type: Type): ResponseParser<T> = ResponseParser(type)
    }
}
