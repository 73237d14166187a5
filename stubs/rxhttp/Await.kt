// Stand-in for RxHttp's coroutine calls (rxhttp.toAwait / rxhttp.await / Await).
package rxhttp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.Param
import rxhttp.wrapper.parse.TypeParser
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

interface Await<T> {
    suspend fun await(): T
}

/** The call runs on Dispatchers.IO when await() is called; cancelling interrupts it. */
fun <T> Param.toAwait(parser: TypeParser<T>): Await<T> = object : Await<T> {
    override suspend fun await(): T = runInterruptible(Dispatchers.IO) { execute(parser) }
}

/** As above, unwrapping the app's response envelope into a T. */
@OptIn(ExperimentalStdlibApi::class)
inline fun <reified T> Param.toAwait(): Await<T> = toAwait(BaseRxHttp.wrapResponseParser(typeOf<T>().javaType))

suspend inline fun <reified T> Param.await(): T = toAwait<T>().await()
