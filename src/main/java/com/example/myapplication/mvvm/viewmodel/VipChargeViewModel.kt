package com.example.myapplication.mvvm.viewmodel

import android.app.Activity
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.example.myapplication.mvvm.model.PayOrderBean
import com.example.myapplication.mvvm.model.RechargeBean
import http.HttpRequest
import kotlinx.coroutines.launch
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import livedata.EventLiveData
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import utils.JsonHelper
import util.PayHelper
import util.ToastUtil

/**
 * The opt-in is required because javaType on a KType is experimental; it supplies the response
 * type for parsing.
 */
@OptIn(ExperimentalStdlibApi::class)
class VipChargeViewModel : BaseViewModel() {

    val rechargeList = EventLiveData<RechargeBean>()

    fun fetchRechargeList() {
        viewModelScope.launch {
            // The request parameters are sent JSON-encoded in a single "param" field
            val param = JsonHelper.toJson(hashMapOf<String, Any>("type" to 2))
            val request = HttpRequest.post("app/my-home/recharge/list")
                .add("param", param)
                .toAwait(BaseRxHttp.wrapResponseParser<RechargeBean>(typeOf<RechargeBean>().javaType))
            val body: RechargeBean = try {
                request.await()
            } catch (e: Throwable) {
                ToastUtil.show(ToastUtil.errorMessage(e))
                // A failed load raises error and leaves rechargeList untouched.
                error.setValue(true)
                return@launch
            }

            // Success is signalled before the list is posted, so content observers run before
            // rechargeList observers.
            content.setValue(true)
            rechargeList.setValue(body)
        }
    }

    fun payOrder(pid: Int, activity: Activity) {
        viewModelScope.launch {
            val param = JsonHelper.toJson(hashMapOf<String, Any>("way" to 1, "type" to 2, "pid" to pid))
            val request = HttpRequest.post("app/my-home/order/pay")
                .add("param", param)
                .toAwait(BaseRxHttp.wrapResponseParser<PayOrderBean>(typeOf<PayOrderBean>().javaType))
            val body: PayOrderBean = try {
                request.await()
            } catch (e: Throwable) {
                // A failed order only shows a toast, with no error state, and payment is never
                // started.
                ToastUtil.show(ToastUtil.errorMessage(e))
                return@launch
            }
            PayHelper.pay(activity, body.pay_info)
        }
    }
}
