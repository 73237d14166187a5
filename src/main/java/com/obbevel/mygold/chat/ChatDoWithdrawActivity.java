/*
 * Screen for withdrawing an amount the user types. loadData fetches the limits into moneyInfo and
 * then validates. Each edit trims the input to two decimals, stores it in amount and revalidates,
 * and the button is enabled only when every check passes. A tap on the button may first show a
 * confirmation dialog, then prepareWithdraw disables the button and fetches a SecurityDevice
 * session. On success, submitWithdraw sends the amount with the session token. A success dialog
 * closes the screen, and each failure path re-enables the button.
 */
package com.obbevel.mygold.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.changliang.xixivideo.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.chat.service.ChatsServiceBackend.BaseRes;
import com.obbevel.mygold.chat.service.ChatsServiceBackend.GetMoneyInfoRes;
import com.obbevel.mygold.chat.service.ChatsServiceBackend.WithdrawReq;
import com.obbevel.mygold.service.AppServer;

import app.core.base.util.ApiFactory;
import app.core.base.util.ApiCallback;
import app.core.base.util.ToastUtils;
import app.core.base.util.task.MainThreadHandler;
import e.l.b.a.w;
import e.l.b.b.q0;
import e.o.a.b.a_2;
import e.o.a.b.e_2;
import e.o.a.c.d_2;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import l.b_2;
import l.l_2;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;

public class ChatDoWithdrawActivity extends BaseActivity {
    /**
     * Latest input text after trimming, or null before the first edit. It is parsed in
     * validateAmount and sent unparsed in submitWithdraw.
     */
    public String amount;
    public TextView messageView;
    public View withdrawButton;
    /**
     * Null until loadData succeeds. While it is null, validateAmount keeps the button disabled.
     */
    public GetMoneyInfoRes moneyInfo;

    /**
     * UI work is wrapped in runOnUiThread, so this method works whichever thread it is run on.
     */
    private void fetchSecuritySession() {
        SecuritySession session = SecurityDevice.getInstance().getSession();
        // Any code other than 10000 is treated as failure. The button is re-enabled so the user
        // can try again.
        if (10000 != session.code) {
            report("getSessionFailed", "SecurityDevice", q0.of("code", Integer.toString(session.code)));
            runOnUiThread(() -> {
                withdrawButton.setEnabled(true);
                ToastUtils.a(ChatDoWithdrawActivity.this, "网络异常，请稍后再试");
            });
            return;
        }
        report("getSessionOk", "SecurityDevice", q0.of("session", w.d(session.session)));

        // If the screen is closing, no request is sent. The button stays disabled in that case.
        if (isDestroyed() || isFinishing())
            return;

        runOnUiThread(() -> onSecuritySessionReady(session));
    }

    private void onSecuritySessionReady(SecuritySession session) {
        submitWithdraw(session.session);
    }

    public final void prepareWithdraw() {
        // Disabled before the session fetch so repeated taps cannot start a second submit. Only
        // the failure paths of the session fetch and submitWithdraw turn it back on.
        withdrawButton.setEnabled(false);
        MainThreadHandler.b().a(this::fetchSecuritySession);
    }

    /**
     * The token comes from the security session. Amount is the raw input string, checked only by
     * validateAmount.
     */
    public final void submitWithdraw(String deviceToken) {
        WithdrawReq req = new WithdrawReq();
        req.amount = amount;
        req.deviceToken = deviceToken;
        ApiFactory.i().d(ChatsServiceBackend.class).withdraw(req).c(new ApiCallback<BaseRes>(ChatDoWithdrawActivity.this) {
            @Override
            public void b(b_2<BaseRes> call, l_2<BaseRes> response) {
                // A missing body or an unsuccessful response counts as a network error and allows
                // a retry.
                if (response.a() == null || !response.e()) {
                    withdrawButton.setEnabled(true);
                    ToastUtils.a(ChatDoWithdrawActivity.this, "网络异常，请稍后再试");
                    return;
                }

                // An error value of 0 means success. The button stays disabled, and confirming the
                // dialog finishes the activity.
                if (response.a().error == 0) {
                    d_2.H(ChatDoWithdrawActivity.this, "提现成功", response.a().message, "确定")
                            .E((dialog, v) -> {
                                ChatDoWithdrawActivity.this.finish();
                                return false;
                            })
                            .A(new e_2().e(false).g(Gravity.CENTER).f(getResources().getColor(R.color.main_color)));
                    return;
                }

                // Any non-zero error re-enables the button and shows the server message in a
                // dialog.
                withdrawButton.setEnabled(true);
                d_2.H(ChatDoWithdrawActivity.this, "提现失败", w.d(response.a().message), "确定")
                        .E((dialog, v) -> false)
                        .A(new e_2().e(false).g(Gravity.CENTER).f(getResources().getColor(R.color.main_color)));
            }

            @Override
            public void a(b_2<BaseRes> call, Throwable t) {
                // Transport failure: the button is re-enabled so the request can be retried.
                withdrawButton.setEnabled(true);
                ToastUtils.a(ChatDoWithdrawActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first failure sets the message and disables the button.
     * The order is: input present with withdrawals enabled, positive value, within balance, at
     * least the minimum, then at most the maximum.
     */
    public final void validateAmount() {
        // Clears the message, then shows defaultMessage when the limits are known.
        if (w.a(amount) || moneyInfo == null || !moneyInfo.enableWithdraw) {
            messageView.setText("");
            if (moneyInfo != null)
                messageView.setText(w.d(moneyInfo.defaultMessage));

            withdrawButton.setEnabled(false);
            return;
        }

        // Balance, maximum and minimum are integers in units of one ten-thousandth of the typed
        // amount.
        int money = moneyInfo == null ? 0 : moneyInfo.amount;
        int max = moneyInfo == null ? 0 : moneyInfo.max;
        int min = moneyInfo == null ? 0 : moneyInfo.min;

        try {
            // Non-numeric text makes Float.valueOf throw. The catch below disables the button and
            // returns, leaving the message as it was.
            if (Float.valueOf(amount) <= 0) {
                messageView.setText("输入金额不能是负数");
                withdrawButton.setEnabled(false);
                return;
            }

            // Example: "12.5" gives 125000, which is then compared against money, min and max.
            int amount_int = Math.round(Float.valueOf(amount) * 10000);
            if (amount_int > money) {
                messageView.setText("输入金额超过零钱余额");
                withdrawButton.setEnabled(false);
                return;
            }

            // A minimum of 0 means no minimum. Example: min 100000 shows "10", with up to two
            // decimals.
            if (amount_int < min && min != 0) {
                DecimalFormat df = new DecimalFormat();
                df.setMaximumFractionDigits(2);
                messageView.setText("当前最小提现金额为" + df.format(min / 10000D) + "元");

                withdrawButton.setEnabled(false);
                return;
            }

            if (amount_int > max) {
                messageView.setText("输入金额超过最大提现金额");
                withdrawButton.setEnabled(false);
                return;
            }
        } catch (Exception exception) {
            withdrawButton.setEnabled(false);
            return;
        }

        // Cleared before the optional activity-cost note, so a stale error does not remain.
        messageView.setText("");
        try {
            if (moneyInfo.decrActive) {
                // The cost is the amount times 1000, truncated. For example, "1.5" costs 1500.
                messageView.setText("本次提现将消耗" + (int) (Float.valueOf(amount) * 1000) + "活跃度");
            }
        } catch (Exception ignored) {
        }
        withdrawButton.setEnabled(true);
    }

    /**
     * On success, stores the limits, shows the help view only when moreNote is non-empty, and
     * fills three text views. It then revalidates, because text may have been typed before the
     * limits arrived.
     */
    public final void loadData() {
        ApiFactory.i().d(ChatsServiceBackend.class).geWithdrawInfo().c(new ApiCallback<GetMoneyInfoRes>(ChatDoWithdrawActivity.this) {
            @Override
            public void b(b_2<GetMoneyInfoRes> call, l_2<GetMoneyInfoRes> response) {
                if (!response.e() || response.a() == null) {
                    ToastUtils.a(ChatDoWithdrawActivity.this, "网络异常，请稍后再试");
                    return;
                }

                moneyInfo = response.a();
                if (!w.a(moneyInfo.moreNote))
                    findViewById(R.id.help).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.help).setVisibility(View.GONE);

                ((TextView) findViewById(R.id.money)).setText(w.d(moneyInfo.money));
                ((TextView) findViewById(R.id.note)).setText(w.d(moneyInfo.note));
                ((TextView) findViewById(R.id.name)).setText(w.d(moneyInfo.name));
                notifyAmountChanged(ChatDoWithdrawActivity.this);
            }

            @Override
            public void a(b_2<GetMoneyInfoRes> call, Throwable t) {
                ToastUtils.a(ChatDoWithdrawActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        statusBarEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_withdraw);
        findViewById(com.pangrowth.empay.R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.note_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("help", "ButtonClick", null);
                // explain_url takes precedence; the moreNote dialog is shown only when no URL is
                // configured.
                if (!w.a(AppServer.getConfig(ChatDoWithdrawActivity.this).explain_url)) {
                    Intent intent = new Intent(ChatDoWithdrawActivity.this, WebviewActivityPlus.class);
                    intent.putExtra("url", AppServer.getConfig(ChatDoWithdrawActivity.this).explain_url);
                    startActivity(intent);
                } else if (moneyInfo != null && !w.a(moneyInfo.moreNote)) {
                    d_2.G(ChatDoWithdrawActivity.this, "提示", Html.fromHtml(moneyInfo.moreNote)).A(new e_2().g(Gravity.CENTER).h(Gravity.LEFT));
                }
            }
        });

        withdrawButton = findViewById(R.id.button);
        // Stays disabled until validateAmount passes.
        withdrawButton.setEnabled(false);
        messageView = findViewById(com.kwad.sdk.R.id.message);
        EditText input = findViewById(R.id.input);
        findViewById(com.pangrowth.empay.R.id.all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (moneyInfo != null) {
                    DecimalFormat df1 = new DecimalFormat();//格式化小数
                    df1.setMaximumFractionDigits(2);
                    df1.setRoundingMode(RoundingMode.DOWN);
                    // Integer division by 100 drops the last two digits, then dividing by 100.0
                    // gives two decimals rounded down. For example, max 123456 becomes 1234, then
                    // 12.34. Setting the text triggers the watcher, which revalidates.
                    input.setText(df1.format(moneyInfo.max / 100 / 100.0));
                }
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps at most two decimals: "3.456" becomes "3.45". The replace fires this
                // watcher again, and that second pass makes no change.
                String text = s.toString();
                if (!w.a(text)) {
                    String[] arr = text.split("\\.");
                    try {
                        if (arr.length > 1 && arr[1].length() > 2) {
                            String text2 = arr[0] + "." + arr[1].substring(0, 2);
                            s.replace(0, s.length(), text2);
                        }
                    } catch (Exception ignored) {
                        // Any failure while trimming empties the input, which in turn disables the
                        // button.
                        s.replace(0, s.length(), "");
                    }
                }
                // Read after any replace, so amount holds the trimmed text.
                amount = s.toString();
                notifyAmountChanged(ChatDoWithdrawActivity.this);
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {

            // Runs on the confirm choice of the re-ask dialog and proceeds with the withdrawal.
            // The cancel handler below only reports.
            private boolean onCloseConfirm(a_2 dialog, View v) {
                report("onClose", "withdraw", null);
                startWithdrawStatic(ChatDoWithdrawActivity.this);
                return false;
            }

            private boolean onCancelConfirm(a_2 dialog, View v) {
                report("onCancel", "withdraw", null);
                return false;
            }

            @Override
            public void onClick(View v) {
                // The confirmation step is shown only when reAskTitle is non-empty. Otherwise the
                // tap withdraws directly.
                if (moneyInfo != null && !w.a(moneyInfo.reAskTitle)) {
                    d_2.I(ChatDoWithdrawActivity.this, "提醒", moneyInfo.reAskTitle, moneyInfo.reAskOk, moneyInfo.reAskCancel)
                            .E(this::onCloseConfirm)
                            .C(this::onCancelConfirm)
                            .A(new e_2().e(false).g(Gravity.CENTER))
                            .y(new e_2().e(false).f(Color.rgb(0x80, 0x80, 0x80))) // 设置灰度为0x80即可
                            .z(new e_2().e(false).f(getResources().getColor(R.color.main_color)));
                    return;
                }
                startWithdrawStatic(ChatDoWithdrawActivity.this);
            }
        });

        loadData();
    }

    /**
     * Static entry used by the button handler and the confirm dialog. It only forwards to
     * prepareWithdraw.
     */
    public static void startWithdrawStatic(ChatDoWithdrawActivity activity) {
        activity.prepareWithdraw();
    }

    /**
     * Static entry used by the text watcher and loadData. It only forwards to validateAmount.
     */
    public static void notifyAmountChanged(ChatDoWithdrawActivity activity) {
        activity.validateAmount();
    }
}
