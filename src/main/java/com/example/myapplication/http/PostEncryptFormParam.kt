package com.example.myapplication.http

import dc.e_2
import dc.q_2

import ia.b0_2
import ia.u_2

import rxhttp.wrapper.param.Method

/**
 * Every override below passes its arguments to super unchanged and returns the result as is, so
 * each call behaves exactly as in the superclass. The HTTP method is always POST, fixed here at
 * construction, whatever the caller later adds.
 */
class PostEncryptFormParam(url: String) : e_2(url, Method.POST) {
    override fun tag(tag: Any?):q_2 {
        return super.tag(tag)
    }

    override fun addAll(map: MutableMap<*, *>?):q_2 {
        return super.addAll(map)
    }

    override fun addAllEncodedQuery(name: String, values: MutableList<*>):q_2 {
        return super.addAllEncodedQuery(name, values)
    }

    override fun addAllEncodedQuery(map: MutableMap<*, *>):q_2 {
        return super.addAllEncodedQuery(map)
    }

    override fun addAllHeader(headers: u_2):q_2 {
        return super.addAllHeader(headers)
    }

    override fun addAllHeader(headers: MutableMap<*, *>):q_2 {
        return super.addAllHeader(headers)
    }

    override fun addAllQuery(name: String, values: MutableList<*>):q_2 {
        return super.addAllQuery(name, values)
    }

    override fun addAllQuery(map: MutableMap<*, *>):q_2 {
        return super.addAllQuery(map)
    }

    override fun addHeader(key: String):q_2 {
        return super.addHeader(key)
    }

    override fun addHeader(key: String, value: String):q_2 {
        return super.addHeader(key, value)
    }

    override fun addNonAsciiHeader(key: String, value: String):q_2 {
        return super.addNonAsciiHeader(key, value)
    }

    override fun getHeader(key: String):String {
        return super.getHeader(key)
    }

    /**
     * The body is built entirely by the superclass; nothing is added or encrypted in this class.
     */
    override fun getRequestBody(): b0_2 {
        return super.getRequestBody()
    }

    override fun removeAllHeader(key: String):q_2 {
        return super.removeAllHeader(key)
    }

    override fun setAllHeader(headers: MutableMap<*, *>):q_2 {
        return super.setAllHeader(headers)
    }

    override fun setHeader(key: String, value: String):q_2 {
        return super.setHeader(key, value)
    }

    override fun setNonAsciiHeader(key: String, value: String):q_2 {
        return super.setNonAsciiHeader(key, value)
    }

    /**
     * With only a start index the end is left to the superclass; the two-argument form below
     * passes both bounds through.
     */
    override fun setRangeHeader(startIndex: Long):q_2 {
        return super.setRangeHeader(startIndex)
    }

    override fun setRangeHeader(startIndex: Long, endIndex: Long):q_2 {
        return super.setRangeHeader(startIndex, endIndex)
    }
}
