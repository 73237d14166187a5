// Stand-in for RxHttp's Gson helpers (rxhttp.wrapper.utils).
package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type
import kotlin.reflect.KClass

object GsonUtil {
    internal val gson = Gson()
    internal fun toJson(src: Any?): String = gson.toJson(src)
}

/** Reads the body as JSON of type rawType<types...>, e.g. Response<List<Foo>>. */
fun <R> convertTo(response: Response, rawType: KClass<*>, vararg types: Type): R {
    val body = response.body?.string() ?: throw IOException("empty body")
    return GsonUtil.gson.fromJson(body, TypeToken.getParameterized(rawType.java, *types).type)
        ?: throw IOException("empty body")
}
