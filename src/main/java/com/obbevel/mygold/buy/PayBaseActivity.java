/*
 * Runs the purchase flow for a selected package. startPay records the pay mode, package and source
 * page, and createOrder2 asks the backend for an order. The order is then handed to one of three
 * payment paths: Alipay (an SDK call or a sign URL), WeChat, or the DJXSdk drama payment. Each
 * path ends in onPaySuccess or onPayFail, through the handler, an EventBus event or a direct
 * callback. onPaySuccess starts a bounded poll of the backend order status. Once the order is
 * confirmed, a result dialog or an OrderStateEvent is shown. The fields hold the current order
 * between these asynchronous steps.
 */
package com.obbevel.mygold.buy;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.app.core.common.BindPhoneEvent;
import com.app.core.common.PayResult;
import com.app.core.common.WxPayEvent;
import com.app.core.login.LoginRequestEvent;
import com.app.core.login.LoginResultEvent;
import com.app.core.pay.AlipayChecker;
import com.app.core.util.ApiCallback;
import com.app.core.util.ApiFactory;
import com.app.core.util.AppActivityManager;
import com.app.core.util.DialogUtils;
import com.app.core.util.DramaSdkHelper;
import com.app.core.util.Logger;
import com.app.core.util.ToastUtils;
import com.app.core.util.thread.MainThreadHandler;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXOrder;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.drama.TTDramaLoginEvent;
import com.obbevel.mygold.service.AppServer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class PayBaseActivity extends BaseActivity {
    /**
     * Set from the created order, then replaced by the out_trade_no returned by the Alipay SDK;
     * queryOrderStatus sends this value to the backend.
     */
    public String outTradeNo;
    public BuyServiceBackend.Order order;
    public PayModel payModel;
    public String fromPage;
    /**
     * Static, so it is shared by every instance; startPay overwrites it, and createOrder2 reads it
     * to choose the payment path.
     */
    public static String PAY_MODE = "Alipay";
    public static String PAY_MODE_CSJ = "CsjIAP";
    public int packageId;
    /**
     * The handler holds the activity through a WeakReference, so each message branch checks get()
     * for null before using it.
     */
    public PayHandler handler = new PayHandler(this);
    public final int payRequestCode = 10086;
    /**
     * Number of status queries still allowed. It starts at 0, so queryOrderStatus does nothing
     * until onPaySuccess loads defaultOrderStatus into it.
     */
    public int selectOrderStatus = 0;
    /**
     * With 4, one payment gets at most four status queries: the counter goes 4→3→2→1→0, and the
     * next call stops at 0.
     */
    public int defaultOrderStatus = 4;
    // 头条短剧支付的待处理订单（等待登录后完成支付）
    public String pendingCsjOrderInfo;

    /**
     * Runs PayTask.payV2 and waits for its result map, then hands that map to PayHandler as
     * message 1 so the result is handled in handleMessage.
     */
    private void payWithAlipaySdk() {
        if (order == null || TextUtils.isEmpty(order.sign)) return;
        String orderInfo = order.sign;
        boolean isShowLoading = true;
        final PayTask alipay = new PayTask(PayBaseActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo, isShowLoading);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        report("Alipay", "sendMessage", ImmutableMap.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));
        handler.sendMessage(msg);
    }

    public static class PayHandler extends Handler {
        public WeakReference<PayBaseActivity> activityRef;

        public PayHandler(PayBaseActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Message 1 carries the Alipay result map. Only status "9000" is treated as
                    // success; any other status goes to onPayFail with that status.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String alipayResultStr = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        BuyServiceBackend.alipay_response result_response = new Gson().fromJson(alipayResultStr, BuyServiceBackend.alipay_response.class);
                        // If the status is 9000 but the JSON has no alipay_trade_app_pay_response,
                        // neither success nor failure is reported.
                        if (result_response != null && result_response.alipay_trade_app_pay_response != null) {
                            if (activityRef != null && activityRef.get() != null) {
                                activityRef.get().outTradeNo = result_response.alipay_trade_app_pay_response.out_trade_no;
                                Logger.log("dev", "handleMessage: SDK_PAY_FLAG");
                                activityRef.get().onPaySuccess("alipay");
                            }
                        }
                    } else if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().onPayFail("alipay", resultStatus);
                    }
                    break;
                }
                // Message 2 is the retry that queryOrderStatus schedules after a query that is not
                // yet paid.
                case 2: {
                    Logger.log("dev", "handleMessage: SDK_PAY_FLAG_2");
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().queryOrderStatus();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Needs a base login first. Without one, it posts a LoginRequestEvent tagged with this class's
     * simple name, and onMessageEvent calls this method again after that login succeeds.
     */
    public final void createOrder2() {
        if (!AppServer.hasBaseLogged()) {
            report("createOrder", "NoLogin", ImmutableMap.of("PAY_MODE", "" + PAY_MODE, "packageId", "" + packageId));
            EventBus.getDefault().post(new LoginRequestEvent(false, "1", this.getClass().getSimpleName()));
            return;
        }
        report("createOrder", "begin", ImmutableMap.of("PAY_MODE", "" + PAY_MODE, "packageId", "" + packageId));
        ApiFactory.getInstance().create(BuyServiceBackend.class).createOrder(PAY_MODE, packageId)
                .enqueue(new ApiCallback<BuyServiceBackend.Order>(this) {
                    @Override
                    public void onSafeFailure(Call<BuyServiceBackend.Order> call, Throwable t) {
                        report("createOrder", "onSafeFailure", ImmutableMap.of("PAY_MODE", "" + PAY_MODE, "default_package_id", "" + packageId,
                                "error", Strings.nullToEmpty(t.getMessage())));
                        ToastUtils.show(PayBaseActivity.this, "网络繁忙，请稍后重试");
                    }

                    @Override
                    public void onSafeResponse(Call<BuyServiceBackend.Order> call, Response<BuyServiceBackend.Order> response) {
                        report("createOrder", "onSafeResponse", ImmutableMap.of("PAY_MODE", "" + PAY_MODE, "packageId", "" + packageId));
                        if (!response.isSuccessful()) {
                            report("createOrder", "onSafeResponseNoSuccess", ImmutableMap.of("PAY_MODE", "" + PAY_MODE, "packageId", "" + packageId));
                            ToastUtils.show(PayBaseActivity.this, "网络繁忙，请稍后重试");
                        } else {
                            // An empty body ends the flow silently. On a body, the order is stored
                            // before dispatch, because every payment path reads the order fields.
                            if (response.body() != null) {
                                order = response.body();
                                report("createOrder", "ResponseSuccess", ImmutableMap.of("PAY_MODE", "" + PAY_MODE, "packageId", "" + packageId));
                                outTradeNo = order.out_trade_no;
                                // "HuaweiIAP" and any mode not listed here keep the order but
                                // start no payment.
                                if (TextUtils.equals(PAY_MODE, "Alipay"))
                                    startAlipay();
                                else if (TextUtils.equals(PAY_MODE, "HuaweiIAP"))
                                    ;
                                else if (TextUtils.equals(PAY_MODE, "WeChatPay") || TextUtils.equals(PAY_MODE, "WeChat"))
                                    startWeChatPay();
                                else if (TextUtils.equals(PAY_MODE, PAY_MODE_CSJ))
                                    payByCsj(order.csj_order_info);
                            }
                        }
                    }
                });
    }

    /**
     * Both callbacks go on to onPaySuccess, so status polling starts whether or not the backend
     * notify call succeeds.
     */
    public final void notifyPaySuccess2(String type) {
        ApiFactory.getInstance().create(BuyServiceBackend.class).notifyPaySuccess(packageId, outTradeNo, type)
                .enqueue(new ApiCallback<Void>(this) {
                    @Override
                    public void onSafeFailure(Call<Void> call, Throwable t) {
                        onPaySuccess("csj");
                    }

                    @Override
                    public void onSafeResponse(Call<Void> call, Response<Void> response) {
                        onPaySuccess("csj");
                    }
                });
    }

    public final void onPayFail(String payModel, String status) {
        Logger.log("dev", "onPayFail: payMode = " + payModel + " resultStatus = " + status);
        report("pay", "payFail", ImmutableMap.of("out_trade_no", "" + outTradeNo,
                "packageId", "" + packageId, "payMode", "" + payModel, "resultStatus", "" + status));
    }

    /**
     * Every success source ("alipay", "alipaySign", "wechat", "csj") ends here. It resets the poll
     * budget, then starts the first status query.
     */
    public void onPaySuccess(String from) {
        Logger.log("dev", "onPaySuccess:  = " + from);
        report("pay", "paySuccess", ImmutableMap.of("from", from, "out_trade_no", "" + outTradeNo,
                "packageId", "" + packageId));
        selectOrderStatus = defaultOrderStatus;
        queryOrderStatus();
    }

    /**
     * Each call uses up one unit of the budget before the network request. A reply that is not yet
     * paid schedules message 2 after 2 s, which calls back here until the budget reaches 0.
     */
    public final void queryOrderStatus() {
        Logger.log("dev", "orderStatus1: select_order_status =  " + selectOrderStatus);
        if (selectOrderStatus <= 0) return;
        selectOrderStatus = selectOrderStatus - 1;
        Logger.log("dev", "orderStatus2: select_order_status = " + selectOrderStatus);
        String type = "";
        // The backend order type is sent when known; otherwise an empty type is used.
        if (order != null && !TextUtils.isEmpty(order.type)) {
            type = order.type;
        }
        ApiFactory.getInstance().create(BuyServiceBackend.class).orderStatus(outTradeNo, type)
                .enqueue(new ApiCallback<BuyServiceBackend.Order>(this) {
                    // Calls handleMessage directly, so the retry runs on the thread where the
                    // postDelayed runnable executes.
                    private void sendQueryMessage() {
                        android.os.Message msg = new android.os.Message();
                        msg.what = 2;
                        handler.handleMessage(msg);
                    }

                    @Override
                    public void onSafeFailure(Call<BuyServiceBackend.Order> call, Throwable t) {
                        ToastUtils.show(PayBaseActivity.this, "网络繁忙，请稍后重试");
                    }

                    @Override
                    public void onSafeResponse(Call<BuyServiceBackend.Order> call, Response<BuyServiceBackend.Order> response) {
                        if (!response.isSuccessful()) {
                            ToastUtils.show(PayBaseActivity.this, "网络繁忙，请稍后重试");
                        } else {
                            BuyServiceBackend.Order result = response.body();
                            // A confirmed order resets app_user_mode to 0 in MMKV before the
                            // result is shown.
                            if (result != null && result.stauts) {
                                MMKV kv = MMKV.defaultMMKV(2, null);
                                kv.encode("app_user_mode", 0);
                                if (AppServer.hasBaseLogged()) {
                                    OrderStateEvent event = new OrderStateEvent(true, fromPage);
                                    event.dialogTitle = result.title;
                                    event.dialogDesc = result.desc;
                                    event.dialogButton = result.button;
                                    event.dialogButtonAction = result.action;
                                    // With no fromPage, this activity shows the order dialog on
                                    // the top activity itself. The event is posted in either case,
                                    // for subscribers that handle a named source page.
                                    if (TextUtils.isEmpty(fromPage)) {
                                        DialogUtils.showOrderStateDialog(AppActivityManager.getInstance().getTopActivity(), event, null, null);
                                    }
                                    EventBus.getDefault().post(event);
                                } else {
                                    // A logged-out user gets the VIP tips dialog, built from the
                                    // title and message the backend returned.
                                    showVipDialog(result.title, result.message);
                                }
                            } else {
                                // A null body or a false status counts as not yet paid. The next
                                // query runs after 2000 ms.
                                handler.postDelayed(() -> {
                                    sendQueryMessage();
                                }, 2000);
                            }
                        }
                    }
                });
    }

    /**
     * Checks run in order: order info, then the SDK service, then the drama login. Only when all
     * three pass does the SDK pay call start.
     */
    public final void payByCsj(String csjOrderInfo) {
        // 如果没有订单信息，直接返回
        if (TextUtils.isEmpty(csjOrderInfo)) {
            report("ttDramaPay", "csjOrderIsNull", ImmutableMap.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));
            return;
        }
        
        if (DJXSdk.service() == null) {
            report("ttDramaPay", "DJXSdkServiceIsNull", ImmutableMap.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));
            return;
        }
        
        // 检查头条短剧是否已登录
        if (!DramaSdkHelper.loginSuccess.get()) {
            Logger.log("dev", "payByCsj: 头条还没有登录成功，等待登录成功事件");
            report("ttDramaPay", "payByCsjNoLogin", ImmutableMap.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));
            // 保存待处理订单，等待登录成功后处理
            pendingCsjOrderInfo = csjOrderInfo;
            return;
        }
        
        // 已登录，直接进行支付
        report("ttDramaPay", "payStart", ImmutableMap.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));
        Logger.log("dev", "payByCsj: 短剧开始支付");
        // Cleared before paying, so a later login event cannot start this order a second time.
        pendingCsjOrderInfo = "";
        DJXSdk.service().pay(csjOrderInfo, new IDJXService.IDJXCallback<DJXOrder>() {

            @Override
            public void onSuccess(DJXOrder djxOrder, @Nullable DJXOthers djxOthers) {
                report("ttDramaPay", "paySuccess",
                        ImmutableMap.of("djxOrder", djxOrder != null ? djxOrder.toString() : "",
                                "out_trade_no", "" + outTradeNo,
                                "packageId", "" + packageId));
                // Only DJXOrder status 3 leads to notifyPaySuccess2, with the SDK orderId passed
                // as its type. Any other status is reported but neither succeeds nor fails.
                if (djxOrder != null && djxOrder.status == 3) {
                    notifyPaySuccess2(djxOrder.orderId);
                }
            }

            @Override
            public void onError(int i, String s) {
                report("ttDramaPay", "payFail", ImmutableMap.of("error", "" + i,
                        "msg", "" + s,
                        "out_trade_no", "" + outTradeNo,
                        "packageId", "" + packageId));
                onPayFail("csj", "" + i);
                Logger.log("dev", "支付失败 onError:i = i " + i + " s = " + s);
            }
        });
    }

    /**
     * An empty title or message falls back to the built-in Chinese text. Both dialog listeners do
     * nothing more than close the dialog.
     */
    public void showVipDialog(String title, String message) {
        if (TextUtils.isEmpty(title)) {
            title = "支付成功";
        }
        if (TextUtils.isEmpty(message)) {
            message = "您的会员权益已生效,请尽快绑定手机号～";
        }

        DialogUtils.showTipsDialog((androidx.appcompat.app.AppCompatActivity) AppActivityManager.getInstance().getTopActivity(), title, message, new OnConfirmListener() {
            @Override
            public void onConfirm() {
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });
    }

    public final void startAlipay() {
        if (order == null) return;
        report("Alipay", "startAlipay", ImmutableMap.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));
        // For orders of type "sign", order.sign is opened as a URI through an ACTION_VIEW intent.
        // The result then comes back as a BuyEvent "signSuccess", not through the handler.
        if (TextUtils.equals(order.type, "sign")) {
            if (AlipayChecker.isAlipayInstalled(PayBaseActivity.this)) {
                report("Alipay", "sign", ImmutableMap.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(order.sign));
                startActivity(intent);
            } else {
                report("Alipay", "signNoInstallAlipay", ImmutableMap.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));
                ToastUtils.showText(PayBaseActivity.this, "无法打开支付宝，请先安装支付宝");
            }
            return;
        }
        Runnable payRunnable = () -> {
            payWithAlipaySdk();
        };
        // Any other Alipay order is paid through payWithAlipaySdk, posted to the main-thread
        // handler.
        MainThreadHandler.getInstance().post(payRunnable);
    }

    public final void startWeChatPay() {
        if (order == null) return;
        report("WXPay", "startAlipay", ImmutableMap.of("out_trade_no", "" + outTradeNo, "packageId", "" + packageId));
        // The PayReq is built from the order's partner id, prepay id, nonce, timestamp and sign,
        // with the fixed package value "Sign=WXPay".
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = order.partnerid;
        request.prepayId = order.prepayid;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = order.noncestr;
        request.timeStamp = order.timestamp;
        request.sign = order.sign;
        IWXAPI api_pay = WXAPIFactory.createWXAPI(PayBaseActivity.this, "YOUR_WECHAT_APP_ID", true);

        // sendReq returning false is treated as WeChat being unavailable. The payment outcome
        // arrives later as a sticky WxPayEvent.
        if (!api_pay.sendReq(request)) {
            report("WXPay", "openWxFail", null);
            ToastUtils.show(PayBaseActivity.this, "无法打开微信，请先安装微信");
        } else {
            report("WXPay", "sendReq", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyEvent(BuyEvent event) {
        if (event == null) return;
        if (TextUtils.equals(event.action, "signSuccess")) {
            onPaySuccess("alipaySign");
        }
    }

    @Override
    public void onMessageEvent(LoginResultEvent event) {
        super.onMessageEvent(event);
        if (event.isSuccess()) {
            // Only logins that this activity class requested resume payment. A user who is already
            // a VIP does not get a new order.
            if (TextUtils.equals(event.info.fromPage, this.getClass().getSimpleName())) {
                if (!event.info.isVip) { //不是会员再继续支付
                    report("createOrder", "onMessageEvent", ImmutableMap.of("PAY_MODE", "" + PAY_MODE, "default_package_id", "" + packageId));
                    createOrder2();
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPayMessageEvent(WxPayEvent event) {
        // The sticky event is removed first, so the same WeChat result is not delivered again to
        // later subscribers. errCode 0 means success.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.errCode == 0) {
            onPaySuccess("wechat");
        } else {
            onPayFail("wechat", "" + event.errCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTtDramaLogin(TTDramaLoginEvent event) {
        if (event != null && event.isLogin && !TextUtils.isEmpty(pendingCsjOrderInfo)) {
            Logger.log("dev", "onTtDramaLogin: 头条登录成功，重新支付");
            report("ttDramaPay", "TTDramaLoginEvent", ImmutableMap.of("out_trade_no", "" + outTradeNo));
            payByCsj(pendingCsjOrderInfo);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showBindPhoneMessageEvent(BindPhoneEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        throw null;
    }

    /**
     * Mode, package and source page must be set before createOrder2, because it and the callbacks
     * after it read these fields. A null model is only reported.
     */
    public void startPay(PayModel model) {
        if (model != null) {
            report("pay", "startPay", ImmutableMap.of("pay_mode", Strings.nullToEmpty(model.pay_mode), "packageId", "" + packageId));
            this.payModel = model;
            PAY_MODE = model.pay_mode;
            packageId = model.package_id;
            fromPage = model.from;
            createOrder2();
        } else {
            report("pay", "startPayError", ImmutableMap.of("fail", "payModel == null", "packageId", "" + packageId));
        }
    }
}
