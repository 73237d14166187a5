package com.example.myapplication.mvvm.viewmodel

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.example.myapplication.mvvm.model.PayOrderBean
import com.example.myapplication.mvvm.model.RechargeBean
import d6.JsonHelper
import d6.PayHelper
import d6.ToastUtil
import dc.ApiUrls
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import m5.StateLiveData
import o5.BaseViewModel
import rxhttp.wrapper.param.BaseRxHttp
import vb.RequestHelper

class CoinChargeViewModel : BaseViewModel() {
    val rechargeData = StateLiveData<RechargeBean>()

    @OptIn(ExperimentalStdlibApi::class)
    fun getRechargeList(playId: Int, episode: Int) {
        viewModelScope.launch {
            val params = HashMap<String, Any>()
            params["type"] = 1
            // The play context is sent only for a positive episode. Example: episode 0 sends only
            // type 1, and playId is ignored.
            if (episode > 0) {
                params["play_id"] = playId
                params["episode"] = episode
            }
            val param = JsonHelper.toJson(params)
            val request = ApiUrls.api.buildUrl("app/my-home/recharge/list").withParam(
                "param",
                param
            )
            val result = RequestHelper.create(
                request,
                BaseRxHttp.a.a(typeOf<RechargeBean>().javaType)
            ).runCatching {
                await()
            }
            result.onSuccess { bean ->
                loadedLiveData.value = true
                rechargeData.value = bean
            }
            result.exceptionOrNull()?.let {
                ToastUtil.showToast(ToastUtil.errorMessage(it))
                // 充值列表加载失败收口为页面错误态。
                errorLiveData.value = true
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun pay(pid: Int, activity: Activity) {
        viewModelScope.launch {
            val params = HashMap<String, Any>()
            // Pay way and type are fixed at 1. Only the item id varies.
            params["way"] = 1
            params["type"] = 1
            // 充值支付接口的充值项 ID 参数名为 pid。
            params["pid"] = pid
            val param = JsonHelper.toJson(params)
            val request = ApiUrls.api.buildUrl("app/my-home/order/pay").withParam(
                "param",
                param
            )
            val result = RequestHelper.create(
                request,
                BaseRxHttp.a.a(typeOf<PayOrderBean>().javaType)
            ).runCatching {
                await()
            }
            result.onSuccess { bean ->
                PayHelper.pay(activity, bean.pay_info)
            }
            result.exceptionOrNull()?.let {
                // A payment failure only shows a toast and never sets the page error state.
                ToastUtil.showToast(ToastUtil.errorMessage(it))
            }
        }
    }
}
