// Stand-in for RxHttp's ParseException: a server-side error code and message.
package rxhttp.wrapper.exception

import okhttp3.Response
import java.io.IOException

class ParseException(val errorCode: String, msg: String, @Suppress("UNUSED_PARAMETER") response: Response) :
    IOException(msg)
