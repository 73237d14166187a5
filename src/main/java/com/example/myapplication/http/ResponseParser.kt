/*
 * Parses an HTTP reply into the Response envelope and returns only its data, throwing
 * ParseException for any code other than 200. A 401 while AdRewardShower contains MainActivity
 * first triggers CoinUnlockHelper.handleUnauthorized and a confirm dialog handled by
 * ShowLoginOtherDialogCallback, then the same exception is thrown.
 */
package com.example.myapplication.http

import com.example.myapplication.mvvm.view.MainActivity

import util.DialogHelper
import helper.CoinUnlockHelper

import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo

import java.io.IOException
import java.lang.reflect.Type

import manager.AdRewardShower

import rxhttp.wrapper.exception.ParseException

open class ResponseParser<T> : TypeParser<T> {
    constructor() : super()
    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: okhttp3.Response): T {
            val kType = Response::class
            // types holds the type arguments from TypeParser; types[0] is taken as T, the type of
            // data.
            val t: Response<T> = convertTo(response, kType, *types)
            var data = t.data
            if (data == null && types[0] == String::class.java) {
            /*
                 * Response<T>类中，如果泛型T接收的是String类型
                 * 且code==200时，代表数据为空，但code!=200代表有错误，
                 * 走下面的抛出异常逻辑
                 */
            data = "" as T
        }
            if (t.code != 200) {
            if (t.code == 401 && AdRewardShower.getInstance().containsActivity(MainActivity::class.java)){
                CoinUnlockHelper.handleUnauthorized()
                showLoginOtherDialog()
            }
            // The code becomes the exception's first argument as text, for example 500 becomes
            // "500"; a null msg becomes an empty string.
            throw ParseException(t.code.toString(), t.msg ?: "", response)
        }
        return data as T
    }

    private fun showLoginOtherDialog(){
        DialogHelper.showConfirmDialog(content = "您的账号已在其它设备登录",
            callback = ShowLoginOtherDialogCallback())
    }
}
