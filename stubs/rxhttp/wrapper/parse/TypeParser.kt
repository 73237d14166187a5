// Stand-in for RxHttp's TypeParser: a response parser that knows its target type(s).
package rxhttp.wrapper.parse

import okhttp3.Response
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class TypeParser<T> {
    val types: Array<Type>

    /** Target type taken from the subclass's generic superclass, e.g. `object : P<Foo>() {}`. */
    constructor() {
        types = arrayOf((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0])
    }

    constructor(type: Type) {
        types = arrayOf(type)
    }

    abstract fun onParse(response: Response): T
}
