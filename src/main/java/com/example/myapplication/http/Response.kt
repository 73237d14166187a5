/*
 * Envelope of one server reply; private setters leave filling to reflection-based deserialization,
 * and callers only read.
 */
package com.example.myapplication.http

class Response<T> {
    //成功标志
    var success: Boolean? = null
        private set

    //状态码
    var code: Int = 0
        private set

    //提示信息
    var msg: String? = null
        private set

    //数据
    var data: T? = null
        private set
}
