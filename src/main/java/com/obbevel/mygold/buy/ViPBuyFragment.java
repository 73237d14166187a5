/*
 * Runs a VIP purchase screen. On the first resume it loads one purchase description from the
 * backend, fills the price list and applies either the price the server flagged or the first one.
 * Applying a price sets the shared fields selectedPrice, packageId, payMode and
 * buy.default_package_id, and shows the payment rows and agreement widgets that price needs.
 * Paying may first require the auto-renew agreement to be accepted. It then serializes a PayModel
 * to JSON and wraps it with buy.action in a ProfileOpenEvent. Back presses may show a one-time
 * retain dialog, and order-state events carrying this page's name open a result dialog.
 */
package com.obbevel.mygold.buy;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXProtocol;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.changliang.xixivideo.R;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.databinding.FragmentBuyVipBinding;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.ItemDecoration.SpacesItemDecoration;

import app.core.base.anim.AnimatorHelper;
import app.core.base.events.LoginEvent;
import app.core.base.events.ProfileOpenEvent;
import app.core.base.text.SpannableBuilder;
import app.core.base.utils.ApiCallback;
import app.core.base.utils.ApiFactory;
import app.core.base.utils.DialogUtils;
import app.core.base.utils.Logger;
import app.core.base.utils.ScreenUtils;
import app.core.base.utils.TextGradientUtils;
import app.core.base.utils.ViewClickBinder;
import app.core.base.utils.ViewClickListener;
import app.core.base.utils.ViewUtils;
import e.l.b.a.w;
import e.l.b.b.q0;

import j.a.a.EventBus;
import j.a.a.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import l.Call;
import l.Response;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ViewClickListener so that onClick receives taps from every view registered through
 * viewClick in onViewCreated.
 */
public class ViPBuyFragment extends BaseFragment implements ViewClickListener {

    /**
     * Non-null only from onCreateView until onDestroyView, which is why the async callbacks and
     * click handlers check it before touching views.
     */
    private FragmentBuyVipBinding binding;
    private VipPriceAdapter priceAdapter;

    /**
     *  默认支付类型
     */
    private String payMode = "Alipay";

    /**
     * 后台传回的
     */
    private BuyServiceBackend.Buy buy;
    /**
     * 选中的vip价格
     */
    private BuyServiceBackend.VipPrice selectedPrice;
    /**
     * 支付package_id
     */
    private String packageId;
    /**
     * 保存当前页面名称
     */
    private String pageName;
    /**
     * 当前页面首次显示的时候加载价格
     */
    private boolean firstResume = true;


    /**
     * 协议提示的抖动动画
     */
    private ObjectAnimator animator;

    /**
     * Keyed by DJXProtocol.type. The link spans read type 1 for the member service text, 2 for the
     * personal information text and 3 for the auto-renew text. It is filled asynchronously, so a
     * tap that comes before the SDK answers opens PrivacyWebActivity with no url extra.
     */
    private HashMap<Integer, DJXProtocol> protocols;

    /**
     * Kept so that onLoginEvent can deal with a retain dialog that is still open before it closes
     * the page.
     */
    private BasePopupView retainDialog;

    /**
     * Lets the retain dialog appear at most once for each fragment instance. The next back press
     * goes straight to closePage.
     */
    private boolean retainShown = false;
    /**
     * Created in onAttach and switched on and off by the fragment's pause and resume hooks, so
     * back presses are only taken while this page is active.
     */
    private OnBackPressedCallback backCallback;

    /**
     * Clearing binding makes late network or SDK callbacks return early. Cancelling the running
     * shake stops an animator that targets agreeTip, a view that is now gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Registering with this fragment as the lifecycle owner ties the callback's lifetime to the
     * fragment. It starts enabled, so the first back press after attaching goes to
     * handleBackPress.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Logger.log("dbg", "ViPBuyFragment: 拿到返回键");
                handleBackPress();
            }
        };
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(this, backCallback);
    }

    /**
     * Disables back interception while the fragment is paused, so other handlers get the key until
     * onFragmentResume enables it again.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (backCallback != null) backCallback.setEnabled(false);

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (backCallback != null) backCallback.setEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentBuyVipBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * The firstResume flag limits loadBuyInfo to the first resume. Later resumes keep the buy data
     * and selection already shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            loadBuyInfo();
        }
        firstResume = false;
    }

    /**
     * Sets up the price list, click routing and countdown, then asks the DJX service for the
     * payment protocols used by the agreement links.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.applyStatusBarInset(binding.topBar);
        pageName = getClass().getSimpleName();

        // Adds a transparent 12 dp divider between the price cards.
        SpacesItemDecoration decoration = new SpacesItemDecoration(getActivity(), 0, 0, 0);
        decoration.setDivider(com.pangrowth.empay.R.color.transparent,
                ScreenUtils.dp(12.0F), 12.0F, 12.0F);
        priceAdapter = new VipPriceAdapter();
        binding.priceList.setAdapter(priceAdapter);
        binding.priceList.addItemDecoration(decoration);
        priceAdapter.setOnItemClickListener((adapter, view1, position) -> {
            onPriceItemClick(adapter, view1, position);
        });
        // agreementCheck is listed too, but onClick has no branch for it, so its own
        // checked-change listener set in applyVipPrice does the work.
        viewClick(binding.protocolText,
                binding.payButton,
                binding.alipayLayout,
                binding.wechatLayout,
                binding.backButton,
                binding.agreementCheck,
                binding.agreementLayout,
                binding.agreeTip);

        // When the countdown finishes, the whole countdown row is hidden.
        binding.countdownView.setCountdownCallback(() -> {
            hideCountdown();
        });

        // Requests protocol types 1, 2 and 3. If the service is null or the call fails, the map
        // stays empty and the links open without a url. A later entry of the same type replaces an
        // earlier one.
        protocols = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(3);
        if (DJXSdk.service() != null) {
            DJXSdk.service().getPayProtocol(list, new IDJXService.IDJXCallback<List<DJXProtocol>>() {
                @Override
                public void onSuccess(List<DJXProtocol> djxProtocols, @Nullable DJXOthers djxOthers) {
                    if (djxProtocols != null && djxProtocols.size() > 0) {
                        for (DJXProtocol protocol : djxProtocols) {
                            protocols.put(protocol.type, protocol);
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                }
            });
        }

    }

    /**
     * Shows the retain dialog only when a buy has loaded, the server set show_dialog and the
     * dialog has not been shown before. Every other case closes the page.
     */
    private void handleBackPress() {
        trackEvent("back", "click", null);
        if (buy != null && buy.show_dialog && !retainShown) {
            // The model takes only the dialog_* fields of buy. The action falls back to buy.action
            // when dialogAction is empty. For example, an empty dialogAction with action
            // "open_pay" gives model.action "open_pay".
            RetainModel model = new RetainModel();
            model.title = buy.dialog_title;
            model.button = buy.button;
            model.oldPrice = buy.dialog_price;
            model.newPrice = buy.dialog_discount_price;
            model.reductionPrice = buy.dialog_new_price;
            model.default_package_id = buy.dialog_package_id;
            model.pay_method = buy.dialog_pay_method;
            model.countdown = buy.dialog_countdown;
            model.dialog_cancel_text = buy.dialog_cancel_text;
            if (!TextUtils.isEmpty(buy.dialogAction)) {
                model.action = buy.dialogAction;
            } else {
                model.action = buy.action;
            }
            // The first callback receives an order result and shows the result dialog. The second
            // ends the page the same way a plain back press would.
            retainDialog = DialogUtils.showRetainDialog((AppCompatActivity) getActivity(), model
                    , orderStateEvent -> {
                onOrderStateHandled(orderStateEvent);
            }, () -> {
                closePage();
            });
            retainShown = true;
        } else {
            closePage();
        }
    }

    /**
     * Finishes the host activity only when it is not MainActivityV2. Inside MainActivityV2 this
     * does nothing and the fragment stays in place.
     */
    private void closePage() {
        if (getActivity() != null && !(getActivity() instanceof MainActivityV2)) {
            getActivity().finish();
        }
    }

    @Override
    public void viewClick(View... views) {
        ViewClickBinder.bind(this, views);
    }

    /**
     * Returns at once when the view is gone, because every branch reads binding.
     */
    @Override
    public void onClick(View view) {
        if (binding == null) return;
        if (view == binding.payButton) {
            trackEvent("pay", "click", q0.of("pay_mode"
                    , w.d(payMode), "packageId", packageId));
            // Asks for consent only when the checkbox is visible, which means the selected price
            // has an explain text, and is unchecked. The dialog is given checkAgreementAndPay.
            // When the checkbox is hidden, payment starts directly.
            if (binding.agreementCheck.getVisibility() == View.VISIBLE && !binding.agreementCheck.isChecked()) checkProtocolThen(this::checkAgreementAndPay);
            else gotoPay();
        } else if (view == binding.alipayLayout) {
            trackEvent("Alipay", "click", null);
            // Choosing a row by hand only changes payMode and the two icons. packageId and the
            // price stay the same.
            payMode = "Alipay";
            binding.wechatSelectIcon.setBackgroundResource(R.mipmap.icon_pay_no_selected);
            binding.alipaySelectIcon.setBackgroundResource(R.mipmap.icon_pay_selected);
        } else if (view == binding.wechatLayout) {
            trackEvent("WeChat", "click", null);
            payMode = "WeChat";
            binding.alipaySelectIcon.setBackgroundResource(R.mipmap.icon_pay_no_selected);
            binding.wechatSelectIcon.setBackgroundResource(R.mipmap.icon_pay_selected);
        } else if (view == binding.backButton) {
            handleBackPress();
        } else if (view == binding.agreementLayout) {
            // Tapping the row around the checkbox flips it. Tapping the tip can only check it.
            binding.agreementCheck.toggle();
        } else if (view == binding.agreeTip) {
            binding.agreementCheck.setChecked(true);
        }
    }

    /**
     * Checking the box first fires the listener set in applyVipPrice. That hides the tip and, in
     * CSJ mode, signs the protocols before gotoPay runs.
     */
    private void checkAgreementAndPay() {
        binding.agreementCheck.setChecked(true);
        gotoPay();
    }

    /**
     * The bounds check keeps a stale click position from reading past buy.VipPrices. buy is set
     * before the adapter gets any items, so it is non-null here.
     */
    private void onPriceItemClick(BaseQuickAdapter adapter, View view, int position) {
        priceAdapter.select(position);
        if (buy.VipPrices != null && buy.VipPrices.size() > position) applyVipPrice(buy.VipPrices.get(position));
    }

    private void hideCountdown() {
        if (binding != null) binding.countdownLayout.setVisibility(View.GONE);
    }

    /**
     * When the box becomes checked in CSJ mode, the ids of every stored protocol are collected and
     * signed. Null entries are skipped. With an empty map nothing is signed. In every mode the tip
     * is shown exactly when the box is unchecked.
     */
    private void onAgreementToggled(CompoundButton compoundButton, boolean b) {
        if (b && TextUtils.equals(payMode, PayBaseActivity.PAY_MODE_CSJ)) {
            if (protocols != null && protocols.size() > 0) {
                List<String> list2 = new ArrayList<>();
                Set<Integer> ks = protocols.keySet();
                for (Integer k : ks) {
                    DJXProtocol protocol = protocols.get(k);
                    if (protocol != null)list2.add("" + protocol.id);
                }
                signPayProtocols(list2);
            }
        }
        binding.agreeTip.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    /**
     * 通知关闭购买页并结束当前页面
     */
    private void onBuyPageClose() {
        // Closing the page is the final step after the buy-page-close event is created, so the
        // event is created even when closePage does nothing inside MainActivityV2.
        EventBus.c().l(new BuyPageCloseEvent(true));
        closePage();
    }

    /**
     * 处理支付结果
     */
    private void onOrderStateHandled(OrderStateEvent event) {
        // The last callback, not the null one, leads to onBuyPageClose.
        DialogUtils.showOrderStateDialog(getContext(), event, null, () -> {
            onBuyPageClose();
        });
    }

    /**
     * 发起支付
     */
    private void gotoPay() {
        trackEvent("pay", "gotoPay", q0.of("pay_mode"
                , w.d(payMode), "packageId", packageId));
        if (null == buy || selectedPrice == null) return;

        String packageInfo = null;
        // Uses buy.default_package_id, which applyVipPrice overwrote with the selected price id.
        // Selecting a price with id 12 therefore sets both packageId "12" and default_package_id
        // 12, so the tracked id and the paid id match.
        PayModel payModel = new PayModel(payMode, buy.default_package_id,
                                         pageName);
        Gson gson = new Gson();
        packageInfo = gson.toJson(payModel);
        trackEvent("pay", "gotoPayPostEvent", q0.of("pay_mode"
                , w.d(payMode), "packageId", packageId));
        // buy.action travels with the JSON so the receiver knows what to open for this purchase.
        EventBus.c().l(new ProfileOpenEvent(buy.action, packageInfo));
    }

    /**
     * Used only for a CSJ price that has an explain text. Tapping click_desc flips the checkbox.
     * The three links open PrivacyWebActivity with the URLs of protocol types 3, 1 and 2, and add
     * no url extra if that type has not been loaded.
     */
    private SpannableBuilder buildProtocolText(BuyServiceBackend.VipPrice vipPrice) {
        return SpannableBuilder.create().text(vipPrice.click_desc).span(binding.agreementText, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (binding != null) binding.agreementCheck.toggle();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }).text("「自动续费协议」").color(R.color.dodgerblue).span(binding.agreementText, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        trackEvent("agreement_url_bt", "showPrivacy", null);
                        Intent intent = new Intent(view.getContext(), PrivacyWebActivity.class);
                        if (protocols != null && protocols.containsKey(3)) {
                            DJXProtocol protocol = protocols.get(3);
                            if (protocol != null) intent.putExtra("url", protocol.url);
                        }
                        view.getContext().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }).text("、").text("「会员服务协议」").color(R.color.dodgerblue).span(binding.agreementText, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        trackEvent("user_policy_btn", "showPrivacy", null);
                        Intent intent = new Intent(view.getContext(), PrivacyWebActivity.class);
                        if (protocols != null && protocols.containsKey(1)) {
                            DJXProtocol protocol = protocols.get(1);
                            if (protocol != null) intent.putExtra("url", protocol.url);
                        }
                        view.getContext().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }).text("\n和").text("「个人信息授权与保护声明」").color(R.color.dodgerblue).span(binding.agreementText, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        trackEvent("user_policy_btn", "showPrivacy", null);
                        Intent intent = new Intent(view.getContext(), PrivacyWebActivity.class);
                        if (protocols != null && protocols.containsKey(2)) {
                            DJXProtocol protocol = protocols.get(2);
                            if (protocol != null) intent.putExtra("url", protocol.url);
                        }
                        view.getContext().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }).build();
    }

    /**
     * Makes one backend request. A failure is only logged, and the page keeps its default texts
     * with an empty price list.
     */
    private void loadBuyInfo() {
        ApiFactory.getInstance().create(BuyServiceBackend.class).info2().c(new ApiCallback<BuyServiceBackend.Buy>(getActivity()) {
            @Override
            public void onSafeFailure(@NonNull Call<BuyServiceBackend.Buy> call, Throwable t) {
                Logger.log("dbg", "onSafeFailure: 错误 = " + t.toString());
            }

            @Override
            public void onSafeResponse(@NonNull Call<BuyServiceBackend.Buy> call
                                                                                , @NonNull Response<BuyServiceBackend.Buy> response) {
                // Returns early when the first response check fails, when no body came back, or
                // when the view was destroyed while the request was running.
                if (!response.e() || response.a() == null || binding == null) return;
                buy = response.a();
                // A countdown of 0 stops the timer and hides its row. Any other value shows the
                // row and starts the timer from that value.
                if (buy.countdown == 0) {
                    binding.countdownView.stop();
                    binding.countdownLayout.setVisibility(View.GONE);
                } else {
                    binding.countdownLayout.setVisibility(View.VISIBLE);
                    binding.countdownView.start(buy.countdown);
                }
                TextGradientUtils.setGradientBackground(binding.titleText, buy.title, Color.parseColor("#FFF6D9")
                        , Color.parseColor("#FFCF9E"));
                binding.titleV2Text.setText(buy.title_v2);
                // With no prices, the titles and countdown are still shown, but selectedPrice
                // stays null, so the pay button does nothing.
                if (buy.VipPrices == null || buy.VipPrices.size() <= 0) return;
                int count = buy.VipPrices.size();
                // Up to three prices wrap their content. Four or more make the list fill its
                // parent so that it scrolls.
                if (count <= 3) {
                    ViewUtils.setHeight(binding.priceList, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    ViewUtils.setHeight(binding.priceList, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // This is only a first setting. applyVipPrice, called below, sets the payment row
                // visibility again from the selected price's methods.
                if (buy.show_pay) {
                    binding.alipayLayout.setVisibility(View.VISIBLE);
                    binding.wechatLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.alipayLayout.setVisibility(View.GONE);
                    binding.wechatLayout.setVisibility(View.GONE);
                }
                String s1 = "免除剧集广告";
                String s2 = "更新快人一步";
                String s3 = "特权VIP短剧";
                // The server subtitles are used only when there are exactly three of them. A list
                // of two keeps all three defaults.
                if (buy.subTitleList != null && buy.subTitleList.size() == 3) {
                    s1 = buy.subTitleList.get(0);
                    s2 = buy.subTitleList.get(1);
                    s3 = buy.subTitleList.get(2);
                }
                binding.subTitleFirst.setText(s1);
                binding.subTitleSecond.setText(s2);
                binding.subTitleThird.setText(s3);
                priceAdapter.setList(buy.VipPrices);
                BuyServiceBackend.VipPrice vipPrice = null;
                // Selects the first price the server flagged. Any later flagged prices are
                // ignored. If none is flagged, index 0 is used.
                for (int i = 0; i < count; i++) {
                    BuyServiceBackend.VipPrice v = buy.VipPrices.get(i);
                    if (v.select) {
                        priceAdapter.select(i);
                        applyVipPrice(v);
                        vipPrice = v;
                        break;
                    }
                }
                if (vipPrice == null) {
                    priceAdapter.select(0);
                    applyVipPrice(buy.VipPrices.get(0));
                }
            }
        });
    }

    /**
     * 选择Price
     */
    private void applyVipPrice(BuyServiceBackend.VipPrice vipPrice) {
        // Keeps selectedPrice, packageId, payMode and buy.default_package_id in step, so gotoPay
        // and the tracking always refer to the price shown.
        if (vipPrice == null || binding == null) return;
        selectedPrice = vipPrice;
        packageId = "" + vipPrice.id;
        if (buy != null) {
            buy.default_package_id = vipPrice.id;
        }

        // A price without pay_methodV2 is treated as Alipay only.
        List<String> payModes = vipPrice.pay_methodV2;
        if (payModes == null) {
            payModes = new ArrayList<>();
            payModes.add("Alipay");
        }
        // With one method, HuaweiIAP or CSJ hides both payment rows. Alipay shows only the Alipay
        // row. Any other single method shows only the WeChat row, with payMode set to that
        // method's string.
        if (payModes.size() == 1) {
            String pm = payModes.get(0);
            if (TextUtils.equals(pm, "HuaweiIAP") || TextUtils.equals(pm,
                                                                      PayBaseActivity.PAY_MODE_CSJ)) {
                payMode = pm;
                binding.alipayLayout.setVisibility(View.GONE);
                binding.wechatLayout.setVisibility(View.GONE);
            } else {
                if (TextUtils.equals(payModes.get(0), "Alipay")) {
                    payMode = pm;
                    binding.wechatSelectIcon.setBackgroundResource(R.mipmap.icon_pay_no_selected);
                    binding.alipaySelectIcon.setBackgroundResource(R.mipmap.icon_pay_selected);
                    binding.alipayLayout.setVisibility(View.VISIBLE);
                    binding.wechatLayout.setVisibility(View.GONE);
                } else {
                    payMode = pm;
                    binding.alipaySelectIcon.setBackgroundResource(R.mipmap.icon_pay_no_selected);
                    binding.wechatSelectIcon.setBackgroundResource(R.mipmap.icon_pay_selected);
                    binding.alipayLayout.setVisibility(View.GONE);
                    binding.wechatLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With two or more methods, the first one is the default and both rows are shown,
            // whatever the other entries are. For example, ["WeChat","Alipay"] preselects WeChat.
            payMode = payModes.get(0);
            boolean alipayFirst = TextUtils.equals(payMode, "Alipay");
            binding.alipaySelectIcon.setBackgroundResource(alipayFirst ? R.mipmap.icon_pay_selected : R.mipmap.icon_pay_no_selected);
            binding.wechatSelectIcon.setBackgroundResource(alipayFirst ? R.mipmap.icon_pay_no_selected : R.mipmap.icon_pay_selected);
            binding.alipayLayout.setVisibility(View.VISIBLE);
            binding.wechatLayout.setVisibility(View.VISIBLE);
        }
        binding.priceText.setText(vipPrice.price);

        // An empty explain means no consent step. The checkbox is made INVISIBLE, so onClick pays
        // without the dialog, and the shake on agreeTip is stopped.
        if (TextUtils.isEmpty(vipPrice.explain)) {
            binding.protocolText.setVisibility(View.VISIBLE);
            SpannableBuilder builder = null;
            // CSJ mode links to protocol types 1 and 2. Other modes show a single link that opens
            // buy.url.
            if (TextUtils.equals(payMode, PayBaseActivity.PAY_MODE_CSJ)) {
                builder = SpannableBuilder.create().text("「会员服务协议」")
                        .color(R.color.dodgerblue)
                        .span(binding.protocolText, new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                trackEvent("user_policy_btn", "showPrivacy", null);
                                Intent intent = new Intent(view.getContext(), PrivacyWebActivity.class);
                                if (protocols != null && protocols.containsKey(1)) {
                                    intent.putExtra("url", protocols.get(1).url);
                                }
                                view.getContext().startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        })
                        .text("和")
                        .color(R.color.color_959595)
                        .text("「个人信息授权与保护声明」")
                        .color(R.color.dodgerblue)
                        .span(binding.protocolText, new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                trackEvent("user_policy_btn", "showPrivacy", null);
                                Intent intent = new Intent(view.getContext(), PrivacyWebActivity.class);
                                if (protocols != null && protocols.containsKey(2)) {
                                    DJXProtocol protocol = protocols.get(2);
                                    if (protocol != null) intent.putExtra("url", protocol.url);
                                }
                                view.getContext().startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        })
                        .build();
            } else {
                builder = SpannableBuilder.create().text("《会员服务协议》")
                        .color(R.color.dodgerblue)
                        .span(binding.protocolText, new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                trackEvent("user_policy_btn", "showPrivacy", null);
                                Intent intent = new Intent(view.getContext(), PrivacyWebActivity.class);
                                if (buy != null) {
                                    intent.putExtra("url", buy.url);
                                }
                                view.getContext().startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        }).build();
            }
            binding.protocolText.setText(builder);
            binding.agreementText.setVisibility(View.INVISIBLE);
            binding.agreementCheck.setVisibility(View.INVISIBLE);
            binding.agreeTip.setVisibility(View.GONE);
            binding.agreementLayout.setVisibility(View.GONE);
            if (null != animator && animator.isRunning()) animator.cancel();
        } else {
            binding.agreementText.setVisibility(View.VISIBLE);
            binding.protocolText.setVisibility(View.GONE);
            // The box is reset only when it was hidden before. Moving between two prices that both
            // have an explain keeps the user's choice, while coming from a price without one
            // starts unchecked.
            if (binding.agreementCheck.getVisibility() != View.VISIBLE) {
                binding.agreementCheck.setChecked(false);
            }
            binding.agreementCheck.setVisibility(View.VISIBLE);
            binding.agreementLayout.setVisibility(View.VISIBLE);
            binding.agreeTip.setVisibility(binding.agreementCheck.isChecked() ? View.GONE : View.VISIBLE);
            SpannableBuilder builder = null;
            // CSJ prices build their links from the SDK protocols. Other modes use the server's
            // agreement_url and a fixed member service page.
            if (TextUtils.equals(payMode, PayBaseActivity.PAY_MODE_CSJ)) {
                                builder = buildProtocolText(vipPrice);
            } else {
                                                builder = SpannableBuilder.create().text(vipPrice.click_desc).span(binding.agreementText, new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {
                                        if (binding != null) binding.agreementCheck.toggle();
                                    }
                
                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        ds.setUnderlineText(false);
                                    }
                                }).text("「自动续费协议」").color(R.color.dodgerblue)
                
                        .span(binding.agreementText, new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                trackEvent("agreement_url_bt", "showPrivacy", null);
                                // With no agreement_url the auto-renew link is tracked but opens
                                // nothing.
                                if (buy != null && !TextUtils.isEmpty(buy.agreement_url)) {
                                    Intent intent = new Intent(view.getContext(), PrivacyWebActivity.class);
                                    intent.putExtra("url", buy.agreement_url);
                                    view.getContext().startActivity(intent);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        }).text("和")

                        .text("「会员服务协议」")
                        .color(R.color.dodgerblue)
                        .span(binding.agreementText, new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                trackEvent("user_policy_btn", "showPrivacy", null);
                                Intent intent = new Intent(view.getContext(), PrivacyWebActivity.class);
                                intent.putExtra("url",
                                                "https://www.app-site.example/h5/user.html");
                                view.getContext().startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        }).build();
            }
            binding.agreementText.setText(builder);
            TextUtils.isEmpty(vipPrice.agreement_desc_huawei);
            // explain is rendered as HTML, so server markup shows up as formatting.
            binding.explainText.setText(Html.fromHtml(vipPrice.explain));
            // Each time a price with an explain is applied, the shake on agreeTip starts again.
            startButtonAnimation();
        }

        // Set on every call, so each call replaces the listener left by the previous one.
        binding.agreementCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            onAgreementToggled(compoundButton, b);
        });
    }

    /**
     * 处理自动续费协议勾选逻辑
     */
    private void checkProtocolThen(Runnable runnable) {
        // Returns without a dialog when no price or buy is loaded, so the pay button then does
        // nothing. The dialog shows the price's click_desc and buy.agreement_url, and is handed
        // the runnable that onClick passes in.
        if (selectedPrice == null || buy == null) return;
        DialogUtils.showProtocolDialog(getContext() , "自动续费及会员服务",
                                       selectedPrice.click_desc, "同意并支付",
                                       buy.agreement_url, runnable);
    }

    /**
     * An empty list is only logged. Success and failure are only logged, so the checkbox state
     * does not depend on the signing result.
     */
    private void signPayProtocols(List<String> list) {
        if (list == null) return;
        if (list.size() == 0) {
            Logger.log("dbg", "signProtocol: 全部都签约了");
        } else {
            DJXSdk.service().signedPayProtocol(list, new IDJXService.IDJXCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean, @Nullable DJXOthers djxOthers) {
                    Logger.log("dbg", "onSuccess: 签约成功");
                }

                @Override
                public void onError(int i, String s) {
                    Logger.log("dbg", "onSuccess: 签约失败 i " + i + " s " + s);
                }
            });
        }
    }

    /**
     * 开始提示动画
     */
    private void startButtonAnimation() {
        // Cancelling the previous animator first keeps two shakes from running on agreeTip at
        // once. The new animator is stored so that onDestroyView and the branch for a price
        // without explain can stop it.
        if (binding == null) return;
        if (null != animator && animator.isRunning()) animator.cancel();
        animator = AnimatorHelper.shake(binding.agreeTip, 2, -1,
                                         1500L, 0.0F, ScreenUtils.dp(5.0F), 0.0F,
                                         ScreenUtils.dp(5.0F), 0.0F);
        animator.start();
    }

    /**
     * Every successful login records whether the user is VIP. For a VIP, an existing retain dialog
     * is handled first and then the page closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event != null && event.isSuccess()) {
            UsersServiceBackend.LoginResponse loginResponse = event.loginResponse;
            if (loginResponse != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("isVip", "" + loginResponse.isVip);
                trackEvent("pay", "loginSuccess", params);
                if (loginResponse.isVip) {
                    if (retainDialog != null && retainDialog.C()) {
                        retainDialog.r();
                    }
                    closePage();
                }
            }
        }
    }

    /**
     * Handles only results whose from equals pageName, this class's simple name, which is also the
     * value gotoPay puts into the PayModel. Results meant for other pages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateEvent orderStateEvent) {
        if (TextUtils.equals(pageName, orderStateEvent.from)) {
            trackEvent("paySuccess", "pay", null);
            onOrderStateHandled(orderStateEvent);
        }
    }
}
