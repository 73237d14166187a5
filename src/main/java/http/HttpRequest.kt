package http

import com.example.myapplication.http.PostEncryptFormParam
import com.example.myapplication.http.PostEncryptJsonParam
import rxhttp.wrapper.param.FormParam
import rxhttp.wrapper.param.JsonParam
import rxhttp.wrapper.param.Param
import settings.AppSettings

/**
 * Builds the app's POST requests to [ApiUrls]; each carries the user's token in the "token" header.
 * The server expects one form field "param" holding the JSON of the arguments.
 */
object HttpRequest {
    /** Form body (url-encoded); multipart once a file is added with addFile. */
    fun post(path: String): FormParam = PostEncryptFormParam(ApiUrls.url(path)).withToken()

    /** Body is one JSON object of the added fields. */
    fun postJson(path: String): JsonParam = PostEncryptJsonParam(ApiUrls.url(path)).withToken()

    private fun <P : Param> P.withToken(): P = apply { setHeader("token", AppSettings.getToken().orEmpty()) }
}

fun Param.addParam(key: String, value: Any?): Param = add(key, value)
