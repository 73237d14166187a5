/*
 * Handles the two coin-recharge requests: fetching the recharge options and placing a pay order.
 * getRechargeList posts type 1, plus play_id and episode only for a positive episode. It publishes
 * the result once through rechargeData and marks content. pay posts the way, type and chosen pid,
 * then hands the returned pay_info to PayHelper along with the caller's activity. The activity
 * stays referenced until that request finishes.
 */
package com.example.myapplication.mvvm.viewmodel

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.example.myapplication.mvvm.model.PayOrderBean
import com.example.myapplication.mvvm.model.RechargeBean
import utils.JsonHelper
import util.PayHelper
import util.ToastUtil
import http.HttpRequest
import coroutine.AwaitFactory
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import livedata.EventLiveData
import base.BaseViewModel
import rxhttp.wrapper.param.BaseRxHttp

class CoinChargeViewModel : BaseViewModel() {
    val rechargeData = EventLiveData<RechargeBean>()

    @OptIn(ExperimentalStdlibApi::class)
    fun getRechargeList(playId: Int, episode: Int) {
        viewModelScope.launch {
            val params = HashMap<String, Any>()
            params["type"] = 1
            // Example: episode 0 sends only type 1, so the options are not tied to any play or
            // episode.
            if (episode > 0) {
                params["play_id"] = playId
                params["episode"] = episode
            }
            val param = JsonHelper.toJson(params)
            val request = HttpRequest.post("app/my-home/recharge/list").add(
                "param",
                param
            )
            val result = AwaitFactory.create(
                request,
                BaseRxHttp.wrapResponseParser<RechargeBean>(typeOf<RechargeBean>().javaType)
            ).runCatching {
                await()
            }
            result.onSuccess { bean ->
                content.value = true
                // Delivered through EventLiveData, the bean is emitted as an event rather than as
                // ordinary LiveData state.
                rechargeData.value = bean
            }
            result.exceptionOrNull()?.let {
                ToastUtil.show(ToastUtil.errorMessage(it))
                // 充值列表加载失败收口为页面错误态。
                error.value = true
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun pay(pid: Int, activity: Activity) {
        viewModelScope.launch {
            val params = HashMap<String, Any>()
            params["way"] = 1
            params["type"] = 1
            // 充值支付接口的充值项 ID 参数名为 pid。
            params["pid"] = pid
            val param = JsonHelper.toJson(params)
            val request = HttpRequest.post("app/my-home/order/pay").add(
                "param",
                param
            )
            val result = AwaitFactory.create(
                request,
                BaseRxHttp.wrapResponseParser<PayOrderBean>(typeOf<PayOrderBean>().javaType)
            ).runCatching {
                await()
            }
            // A successful order changes no page state here; the outcome is left to PayHelper.
            result.onSuccess { bean ->
                PayHelper.pay(activity, bean.pay_info)
            }
            // A failed order only shows a toast and, unlike the list request, leaves the error
            // state untouched.
            result.exceptionOrNull()?.let {
                ToastUtil.show(ToastUtil.errorMessage(it))
            }
        }
    }
}
