package coroutine

import rxhttp.Await
import rxhttp.toAwait
import rxhttp.wrapper.param.Param
import rxhttp.wrapper.parse.TypeParser

/** Turns a built request and its parser into a suspend call: `AwaitFactory.create(req, parser).await()`. */
object AwaitFactory {
    fun <T> create(request: Param, parser: TypeParser<T>): Await<T> = request.toAwait(parser)
}
