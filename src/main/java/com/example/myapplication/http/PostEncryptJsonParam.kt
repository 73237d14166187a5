package com.example.myapplication.http

import dc.n_2
import dc.q_2

import ia.b0_2
import ia.u_2

import rxhttp.wrapper.param.Method

/**
 * Like the form variant, each override only forwards to super, and the method is fixed to POST.
 * Unlike that class, addAll is not overridden here, so calls to it go straight to the superclass.
 */
class PostEncryptJsonParam(url: String) : n_2(url, Method.POST) {

    override fun tag(tag: Any?):q_2 {
        return super.tag(tag)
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
     * The body comes unchanged from the superclass; nothing here alters it.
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

    override fun setRangeHeader(startIndex: Long):q_2 {
        return super.setRangeHeader(startIndex)
    }

    override fun setRangeHeader(startIndex: Long, endIndex: Long):q_2 {
        return super.setRangeHeader(startIndex, endIndex)
    }

}
