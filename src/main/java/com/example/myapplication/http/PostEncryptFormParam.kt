/*
 * Builds POST requests with a form-encoded body on RxHttp's FormParam, fixing the method to
 * Method.POST in the parent constructor. Every override here forwards its arguments unchanged to
 * the FormParam method of the same signature and returns that result, so headers, queries, tag,
 * range and body behave as in FormParam. Because each override declares Param as its return type,
 * chained calls on an instance yield a Param rather than a PostEncryptFormParam.
 */
package com.example.myapplication.http

import rxhttp.wrapper.param.FormParam
import rxhttp.wrapper.param.Param

import okhttp3.RequestBody
import okhttp3.Headers

import rxhttp.wrapper.param.Method

class PostEncryptFormParam(url: String) : FormParam(url, Method.POST) {
    override fun tag(tag: Any?):Param {
        return super.tag(tag)
    }

    /**
     * Map entries are handed to FormParam as form fields; a null map is passed on as is.
     */
    override fun addAll(map: MutableMap<*, *>?):Param {
        return super.addAll(map)
    }

    override fun addAllEncodedQuery(name: String, values: MutableList<*>):Param {
        return super.addAllEncodedQuery(name, values)
    }

    override fun addAllEncodedQuery(map: MutableMap<*, *>):Param {
        return super.addAllEncodedQuery(map)
    }

    override fun addAllHeader(headers: Headers):Param {
        return super.addAllHeader(headers)
    }

    override fun addAllHeader(headers: MutableMap<*, *>):Param {
        return super.addAllHeader(headers)
    }

    override fun addAllQuery(name: String, values: MutableList<*>):Param {
        return super.addAllQuery(name, values)
    }

    override fun addAllQuery(map: MutableMap<*, *>):Param {
        return super.addAllQuery(map)
    }

    override fun addHeader(key: String):Param {
        return super.addHeader(key)
    }

    override fun addHeader(key: String, value: String):Param {
        return super.addHeader(key, value)
    }

    override fun addNonAsciiHeader(key: String, value: String):Param {
        return super.addNonAsciiHeader(key, value)
    }

    override fun getHeader(key: String):String {
        return super.getHeader(key)
    }

    /**
     * The body comes entirely from FormParam; nothing in this class alters it before it is sent.
     */
    override fun getRequestBody(): RequestBody {
        return super.getRequestBody()
    }

    override fun removeAllHeader(key: String):Param {
        return super.removeAllHeader(key)
    }

    override fun setAllHeader(headers: MutableMap<*, *>):Param {
        return super.setAllHeader(headers)
    }

    override fun setHeader(key: String, value: String):Param {
        return super.setHeader(key, value)
    }

    override fun setNonAsciiHeader(key: String, value: String):Param {
        return super.setNonAsciiHeader(key, value)
    }

    override fun setRangeHeader(startIndex: Long):Param {
        return super.setRangeHeader(startIndex)
    }

    /**
     * The overload with endIndex bounds the range at both ends; the one above gives only the
     * start.
     */
    override fun setRangeHeader(startIndex: Long, endIndex: Long):Param {
        return super.setRangeHeader(startIndex, endIndex)
    }
}
