package util

import android.app.Activity
import android.widget.Toast
import com.example.myapplication.mvvm.model.PayInfo
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat APP pay of a server order. */
object PayHelper {
    /**
     * Hands the order to WeChat, which shows the payment; no result comes back to the app here (it
     * has no WXPayEntryActivity). Returns false (with a toast) when WeChat is missing or refuses the request.
     */
    fun pay(activity: Activity, payInfo: PayInfo): Boolean {
        val api = WXAPIFactory.createWXAPI(activity, payInfo.appId)
        api.registerApp(payInfo.appId)
        val req = PayReq().apply {
            appId = payInfo.appId
            partnerId = payInfo.partnerid
            prepayId = payInfo.prepayid
            nonceStr = payInfo.noncestr
            timeStamp = payInfo.timestamp
            packageValue = payInfo.`package`
            sign = payInfo.sign
        }
        val sent = api.isWXAppInstalled && api.sendReq(req)
        if (!sent) {
            Toast.makeText(activity, if (api.isWXAppInstalled) "微信支付启动失败" else "请先安装微信", Toast.LENGTH_SHORT).show()
        }
        return sent
    }
}
