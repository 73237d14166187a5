package com.example.myapplication.mvvm.viewmodel

import android.app.Activity
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.example.myapplication.mvvm.model.PayOrderBean
import com.example.myapplication.mvvm.model.RechargeBean
import coroutine.toAwait
import http.ApiUrls
import kotlinx.coroutines.launch
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import livedata.EventLiveData
import rxhttp.wrapper.param.BaseRxHttp
import util.JsonHelper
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
            val request = ApiUrls.post("app/my-home/recharge/list")
                .add("param", param)
                .toAwait(BaseRxHttp.a(typeOf<RechargeBean>().javaType))
            val body: RechargeBean = try {
                request.await()
            } catch (e: Throwable) {
                ToastUtil.showToast(ToastUtil.errorMessage(e))
                // A failed load raises errorEvent and leaves rechargeList untouched.
                errorEvent().setValue(true)
                return@launch
            }

            // Success is signalled before the list is posted, so successEvent observers run before
            // rechargeList observers.
            successEvent().setValue(true)
            rechargeList.setValue(body)
        }
    }

    fun payOrder(pid: Int, activity: Activity) {
        viewModelScope.launch {
            val param = JsonHelper.toJson(hashMapOf<String, Any>("way" to 1, "type" to 2, "pid" to pid))
            val request = ApiUrls.post("app/my-home/order/pay")
                .add("param", param)
                .toAwait(BaseRxHttp.a(typeOf<PayOrderBean>().javaType))
            val body: PayOrderBean = try {
                request.await()
            } catch (e: Throwable) {
                // A failed order only shows a toast, with no errorEvent, and payment is never
                // started.
                ToastUtil.showToast(ToastUtil.errorMessage(e))
                return@launch
            }
            PayHelper.pay(activity, body.pay_info)
        }
    }
}
