package com.obbevel.mygold;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.djx.DJXSdk;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.changliang.xixivideo.R;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.kdvideo.answer.model.LotteryConfigModel;
import com.obbevel.mygold.buy.BuyActivity;
import com.obbevel.mygold.buy.BuyServiceBackend;
import com.obbevel.mygold.buy.DiscountDialogModel;
import com.obbevel.mygold.buy.DramaTabBuyInfoModel;
import com.obbevel.mygold.chat.RedpackDialog;
import com.obbevel.mygold.chat.WithdrawOkDialog;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.dialog.BaseFullScreenViewBindingDialog;
import com.obbevel.mygold.login.LoginDialog;
import com.obbevel.mygold.message.GoRateMessage;
import com.obbevel.mygold.message.LoginDialogEvent;
import com.obbevel.mygold.permission.RequestPermissionModel;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.timer.NewPerson2Dialog;
import com.obbevel.mygold.timer.NewPerson6Dialog;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.view.imageview.view.LoadImageView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import app.client.games.lottery.LotteryApi;
import app.client.games.lottery.dialog.LotteryDialog;
import app.client.games.lottery.dialog.TurntableDialog;
import app.client.main.LotteryConfigCallback;
import app.client.main.ResultCallback;
import ads.nativefeed.AdController;
import ads.nativefeed.DialogAdManager;
import ads.nativefeed.RewardAdManager;
import app.client.main.dialog.DialogListener;
import app.drama.baidu.BaiduDramaController;
import app.client.main.events.AuthFailedEvent;
import app.client.main.events.ClientMessage;
import app.client.main.events.InitedEvent;
import app.client.main.events.InterstitialAdShownEvent;
import app.client.main.events.LoginResultEvent;
import app.client.main.events.ProfileOpenEvent;
import app.client.main.events.RedpackClosedEvent;
import app.client.main.events.RefreshEvent;
import app.client.main.events.RequireLoginEvent;
import app.client.main.invite.InviteCodeDialog;
import app.client.main.notify.FloatingNotification;
import app.client.main.support.AdEventLogger;
import app.client.main.support.SoundEffects;
import app.client.main.utils.ActivityEvents;
import app.client.main.utils.ActivityUtil;
import app.client.main.utils.ApiCallback;
import app.client.main.utils.ApiFactory;
import app.client.main.utils.AppActivityManager;
import app.client.main.utils.AppInfo;
import app.client.main.utils.AppInfoProvider;
import app.client.main.utils.DialogUtils;
import app.client.main.utils.LogUtils;
import app.client.main.utils.MarketUtils;
import app.client.main.utils.StatusBarConfig;
import app.client.main.utils.StatusBarUtils;
import app.client.main.utils.ToastUtils;
import app.client.main.verify.IdCardVerifyDialog;

import e.l.b.a.w;
import e.l.b.b.q0;
import e.o.a.c.a_2;
import e.o.a.c.f_2;

import j.a.a.c_2;
import j.a.a.m_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import l.b_2;
import l.d_2;
import l.l_2;

import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set at construction so the onCreate report has a start, then reset in every onStart, so
     * later reports measure from the latest start rather than from creation.
     */
    public long startTime = AppInfoProvider.now();
    /**
     * Replaced in onCreate by the "refer" extra, which startActivity below fills with the
     * launcher's simple class name; getStringExtra yields null when the extra is absent.
     */
    public String referrer = "";
    /**
     * Static and shared by every instance; weak references let finished activities be collected,
     * and each instance adds itself in onCreate and removes its own entry in onDestroy.
     */
    public static ArrayList<WeakReference<Activity>> activityStack = new ArrayList<>();
    /**
     * Static, so it holds the time of the latest ACTION_UP seen by any instance of this class or
     * its subclasses.
     */
    public static long lastTouchTime = 0L;

    /**
     * Read in onCreate after super.onCreate, so a subclass that wants no status-bar styling must
     * set it to false before that point, in its constructor or a field initializer.
     */
    public boolean statusBarEnabled = true;

    public String requestPermissionKey = "key_request_permission";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reported before referrer is read from the intent, so this one report carries the field's
        // initial value rather than the launcher's name.
        report("onCreate", "", null);
        // The catch keeps a failure while reading the extras from aborting creation; referrer then
        // keeps its initial value.
        try {
            referrer = getIntent().getStringExtra("refer");
        } catch (Exception ignored) {
        }
        activityStack.add(new WeakReference<Activity>(this));

        // A builder with nothing set, so every setting comes from StatusBarConfig's own defaults.
        StatusBarConfig immerseBarEngine = new StatusBarConfig.Builder().build();

        if (immerseBarEngine.enabled && statusBarEnabled) {
            StatusBarUtils.setRootViewFitsSystemWindows(this);
            StatusBarUtils.setStatusBarColor(this, immerseBarEngine.statusBarColor);
            // Translucent wins when both it and immersive are set; the immersive branch only runs
            // when translucent is false.
            if (immerseBarEngine.translucent) {
                StatusBarUtils.setTranslucentStatus(this, true);
                StatusBarUtils.setStatusBarDarkTheme(this, immerseBarEngine.darkStatusText);
            } else if (immerseBarEngine.immersive) {
                StatusBarUtils.setDarkTextCompat(this, immerseBarEngine.darkStatusText);
            }

            // API 19 to 22 also get the window's FLAG_TRANSLUCENT_STATUS on top of the
            // StatusBarUtils calls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Registration happens in every onStart but unregistration only here, so the activity
        // stays registered while stopped.
        ActivityEvents.unregister(this);
        // Only the entry that points at this instance is removed; the break matters because
        // carrying on the for-each after remove would throw ConcurrentModificationException.
        for (WeakReference<Activity> weakReference : activityStack) {
            if (weakReference.get() == this) {
                activityStack.remove(weakReference);
                break;
            }
        }
        // The destroy report is sent after super.onDestroy, so it is the last report from this
        // instance.
        super.onDestroy();
        report("onDestroy", "", null);
    }


    @Override
    public void onResume() {
        super.onResume();
        report("resume", "", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        report("pause", "", null);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        report("restart", "", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarting the timer here makes start-to-stop spans in reports cover only the visible
        // period.
        startTime = AppInfoProvider.now();
        report("start", "", null);
        ActivityEvents.register(this);
    }

    @Override
    public void onStop() {
        // The stop report is queued before Reporter.flush so it goes out in the same flush, before
        // the process may be killed in the background.
        report("stop", "", null);
        Reporter.flush();
        super.onStop();
    }


    public void report(String action, String event, Map<String, String> kv) {
        // Every report carries this activity's full class name, its launcher, the latest start
        // time and the current time, so the receiver can tell durations and navigation paths
        // apart.
        Reporter.report(this.getClass().getName(), referrer, startTime, AppInfoProvider.now(), action, event, kv);
    }


    @Override
    public void startActivity(Intent intent) {
        // Only this one-argument overload is overridden, so the "refer" extra and the no-animation
        // flag are added only to launches that go through it; the target reads the extra into
        // referrer in its onCreate.
        intent.putExtra("refer", this.getClass().getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        super.startActivity(intent);
    }

    @m_2(threadMode = ThreadMode.MAIN)
    public void onInited(InitedEvent event) {
        // Runs the discount check that showVipDiscountDialog put off because the DJXSdk had not
        // started yet.
        if (pendingDiscountCheck) {
            showVipDiscountDialog();
        }
    }

    public boolean requestPermissionThenInit() {
        // Always true here; a subclass can override it to change the result.
        return true;
    }

    /**
     * With a null model or an empty permissionName nothing happens and the callback is never
     * called; before API 23, or when already granted, the callback gets true at once without any
     * system dialog.
     */
    public void requestOnePermission(RequestPermissionModel requestPermissionModel, ResultCallback<Boolean> callback) {
        if (requestPermissionModel != null && !TextUtils.isEmpty(requestPermissionModel.permissionName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(requestPermissionModel.permissionName) != PackageManager.PERMISSION_GRANTED) {
                // The overlay of tips stays over the system prompt until
                // onRequestPermissionsResult hides it.
                showPermissionTips(requestPermissionModel);
                // Only one callback is held, so a second request before the first answer replaces
                // it and the first caller never hears back.
                if (permissionCallback != null) {
                    permissionCallback = null;
                }

                permissionCallback = new ResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean result) {
                        if (callback != null) {
                            callback.onActivityResult(result);
                        }
                    }
                };

                // permissionRequestCode is what onRequestPermissionsResult matches against, so
                // results for other request codes don't touch this callback or the overlay.
                requestPermissions(new String[]{requestPermissionModel.permissionName}, permissionRequestCode);

            } else {
                // Covers both cases where no prompt is needed: an SDK before API 23 or a
                // permission already granted.
                if (callback != null) {
                    callback.onActivityResult(true);
                }
            }
        }
    }

    /**
     * A null permissionName throws NullPointerException, since Java's switch on a String
     * dereferences it; an unlisted permission gives null. Descriptions may hold font tags, which
     * showPermissionTips renders with Html.fromHtml.
     */
    public RequestPermissionModel getRequestPermissionModel(String permissionName) {
        switch (permissionName) {
            case Manifest.permission.READ_PHONE_STATE:
                return new RequestPermissionModel(Manifest.permission.READ_PHONE_STATE, "权限使用说明", "为了能够获得设备信息，以便保障你帐号的资金安全，以及记录您的任务完成状态，我们需要向系统申请<font color='red'>读取手机状态</font>权限", R.mipmap.icon_permission_phone);
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return new RequestPermissionModel(Manifest.permission.ACCESS_FINE_LOCATION, "位置权限使用说明", "", R.mipmap.icon_permission_location);
            case Manifest.permission.CAMERA:
                return new RequestPermissionModel(Manifest.permission.CAMERA, "相机权限使用说明", "用于拍照、录制视频，用户更换头像等场景", R.mipmap.icon_permission_phone);
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return new RequestPermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE, "权限使用说明", "为了能够正常保存图片、视频以及缓存数据到手机上，我们需要向系统申请<font color='red'>写入外部存储卡</font>权限", R.mipmap.icon_permission_file);
            case Manifest.permission.WRITE_CALENDAR:
                return new RequestPermissionModel(Manifest.permission.WRITE_CALENDAR, "日历权限使用说明", "提醒获得更多金币", R.mipmap.icon_permission_calendar);
            default:
                break;
        }

        return null;

    }


    public final void showPermissionTips(RequestPermissionModel requestPermissionModel) {
        // The tip view is inflated once and reused for every later request; only its texts and
        // image change.
        if (permissionTipView == null) {
            permissionTipView = LayoutInflater.from(this).inflate(R.layout.permission_tpis, null);
        }

        // It is attached to the decor view only when it has no parent, because adding a view that
        // already has a parent throws IllegalStateException; MATCH_PARENT makes it cover the whole
        // window.
        if (permissionTipView.getParent() == null) {
            ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            decorView.addView(permissionTipView, layoutParams);
        }

        LoadImageView imageView = permissionTipView.findViewById(R.id.img_1);
        TextView titleView = permissionTipView.findViewById(R.id.tv_1_1);
        TextView descView = permissionTipView.findViewById(R.id.tv_1_2);

        imageView.setImage(requestPermissionModel.imageResourceId);

        // Html.fromHtml turns the font markup in the model's strings into styled text, for example
        // the red span in the phone-state description.
        titleView.setText(Html.fromHtml(requestPermissionModel.permissionTipsTitle));
        descView.setText(Html.fromHtml(requestPermissionModel.permissionTipsDesc));

        permissionTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super is called first so the framework and any fragments still get the result before
        // this class handles its own code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {
            // The overlay is hidden whatever the outcome, so it never outlives the system prompt.
            if (permissionTipView != null) {
                permissionTipView.setVisibility(View.GONE);
            }
            // Only the first entry is used, since requestOnePermission asks for one permission; an
            // empty grantResults, which Android returns when the request is interrupted, leaves
            // the callback uncalled.
            if (grantResults != null && grantResults.length > 0 && permissionCallback != null) {
                permissionCallback.onActivityResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
            }
        }
    }

    @m_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoRateMessage event) {
        // Only the top activity handles the rating event; the others return before c_2.c().r is
        // called for it.
        if (!isTopShowing()) {
            return;
        }

        // While a rate dialog is held and its h flag is set, a new event is logged and dropped, so
        // two rate dialogs never stack.
        if (rateDialog != null && rateDialog.h) {
            LogUtils.debug("", "onMessageEvent: 评价弹窗正在显示");
            return;
        }

        c_2.c().r(event);

        // The count is kept in multi-process MMKV, so it survives restarts and is shared across
        // processes; with a stored 2 the dialog is shown once more and 3 is written, after which
        // every later event returns here.
        int showRateDialog = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("showRateDialog", 0);
        if (showRateDialog >= 3) {
            return;
        }

        report("showRateDialog", "show", null);
        // The count goes up before the dialog appears, so a dialog closed without a choice still
        // uses up one of the three showings.
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("showRateDialog", showRateDialog + 1).commit();


        // The list order sets the index given to onRateDialogSelected: option0 is index 0, option1
        // is index 1 and option2 is index 2.
        List<String> items = new ArrayList<>();
        items.add(event.option0);
        items.add(event.option1);
        items.add(event.option2);

        // The lambda given to j0 calls clearRateDialog, which drops the held reference so the
        // check on h above no longer applies to the old dialog.
        rateDialog = a_2.l0(this, items, (text, index) -> onRateDialogSelected(text, index))
                .i0((dialog, which) -> false).k0(event.title).j0(() -> {
            clearRateDialog();
        });
    }

    public a_2 rateDialog;

    private void clearRateDialog() {
        rateDialog = null;
    }

    /**
     * Confirming the conflict dialog sets AppServer.forceRelogin before starting a new WeChat
     * login; the false result is what the dialog library receives from this callback.
     */
    private boolean onConflictConfirm(e.o.a.b.a_2 dialog, View confirmView) {
        AppServer.forceRelogin = true;
        loginWithWechatSilent();
        return false;
    }

    /**
     * Passes empty type and intent, so the login style comes from the server config and no WeChat
     * state is sent.
     */
    public void loginWithWechat() {
        loginWithWechat("", "");
    }

    public void loginWithWechatSilent() {
        loginWithWechatSilent("");
    }

    @m_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginResultEvent event) {
        c_2.c().r(event);

        loginInProgress = false;
        if (event.isSuccess()) {
            // isNew is stored as 1 or 0 in multi-process MMKV so other code and processes can read
            // whether the login made a new account.
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("isNew", event.response.isNew ? 1 : 0).commit();
            if (!w.a(event.response.message)) {
                // A missing or "0" rmb amount gets only a toast, and only on the top activity; any
                // other amount gets the reward dialog.
                if (w.a(event.response.rmb) || "0".equals(event.response.rmb)) {
                    if (isTopShowing()) {
                        ToastUtils.show(BaseActivity.this, "");
                    }
                } else {

                    // The dialog shows the amount with a leading plus, for example "+0.3" for an
                    // rmb of "0.3", together with the server message.
                    e.o.a.c.b_2.B(this, R.layout.dialog_new_login_res, new e.o.a.c.b_2.a_2() {
                        @Override
                        public void a(e.o.a.c.b_2 dialog, View view) {
                            ((TextView) view.findViewById(R.id.tv_coin)).setText("+" + event.response.rmb);
                            ((TextView) view.findViewById(R.id.message)).setText(event.response.message);
                            view.findViewById(R.id.close).setOnClickListener(new c.b.b_2() {
                                @Override
                                public void a(View view) {
                                    dialog.g();
                                }
                            });

                            // The coin button closes the dialog and sends a ProfileOpenEvent with
                            // action "withdraw", so the withdraw flow opens after the reward
                            // dialog.
                            view.findViewById(R.id.coin_get).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.g();
                                    c_2.c().l(new ProfileOpenEvent("withdraw"));
                                }
                            });
                        }
                    });
                }
            }
            // The subclass hook runs only on success and after the reward UI above has been set
            // up.
            onLoginResult(event);

        } else {
            if (event.response != null) {
                // A "conflict" error gets a confirm dialog whose confirm button starts a forced
                // relogin; the return skips the plain message dialog.
                if ("conflict".equals(event.response.error)) {
                    e.o.a.c.d_2.I(this, "", event.response.message, "", "").E((dialog, confirmView) -> onConflictConfirm(dialog, confirmView)).C(((dialog, cancelView) -> false));
                    return;
                } else if (event.response != null && event.response.message != null) {
                    e.o.a.c.d_2.H(this, "", event.response.message, "");
                }
            }
        }
    }

    /**
     * Empty hook for subclasses, called from the LoginResultEvent handler only after a successful
     * login.
     */
    public void onLoginResult(LoginResultEvent event) {

    }

    public void bindPhone(String phone) {

    }

    /**
     * Held so a later response can skip showing a second discount popup or can close the one
     * already shown.
     */
    public BasePopupView discountPopup;
    public BasePopupView tabBuyPopup;
    /**
     * Set when the discount check is put off because the DJXSdk had not started yet; onInited then
     * runs the check again.
     */
    public boolean pendingDiscountCheck;

    public final void showVipDiscountDialog() {
        if (!DJXSdk.isStartSuccess()) {
            //等短剧初始化成功
            pendingDiscountCheck = true;
            return;
        }
        // Cleared before the request, so a second InitedEvent does not start a duplicate request.
        pendingDiscountCheck = false;

        ApiFactory.getInstance().create(BuyServiceBackend.class).requestBuyDialogData().c(new d_2<DiscountDialogModel>() {
            @Override
            public void onResponse(b_2<DiscountDialogModel> call, l_2<DiscountDialogModel> res) {
                // Only a successful response with show set leads to a popup; any other response
                // closes an open popup, as shown below.
                if (res.e() && res.a() != null && res.a().show) {
                    // While the held popup's C() returns true, a second response does not open
                    // another one.
                    if (discountPopup != null && discountPopup.C()) {
                        return;
                    }

                    DiscountDialogModel item = res.a();
                    // The drama items load asynchronously; the popup opens on whatever activity is
                    // on top when they arrive, but the reference is kept on this instance.
                    new BaiduDramaController().loadDramaItems(item.getDramaItemFromBanner(), arrayList -> {
                        item.translateModel((ArrayList) arrayList);
                        discountPopup = DialogUtils.showDiscountDialog(AppActivityManager.getInstance().getTopActivity(), item);
                    });
                } else {
                    // A response without show set closes the earlier popup, so the server can
                    // withdraw an offer it made before.
                    if (discountPopup != null && discountPopup.C()) {
                        discountPopup.r();
                    }
                }
            }

            @Override
            public void onFailure(b_2<DiscountDialogModel> call, Throwable t) {

            }
        });
    }

    public void showTabBuyDialog(String type) {
        ApiFactory.getInstance().create(BuyServiceBackend.class).requestTabBuyInfo(type).c(new d_2<DramaTabBuyInfoModel>() {
            @Override
            public void onResponse(b_2<DramaTabBuyInfoModel> call, l_2<DramaTabBuyInfoModel> res) {
                if (res.e() && res.a() != null && res.a().show) {
                    DramaTabBuyInfoModel item = res.a();
                    // Style 0 and any style other than 1 or 2 show nothing, since the switch has
                    // no default branch.
                    switch (item.style) {
                        case 0:
                            break;
                        case 1:
                        case 2:
                            // The top activity is preferred, then the Application's current
                            // activity, then this instance, so the popup appears over whatever is
                            // in front.
                            Activity activity = AppActivityManager.getInstance().getTopActivity();
                            if (activity == null) {
                                activity = Application.get().getCurrentActivity();
                            }

                            if (activity == null) {
                                activity = BaseActivity.this;
                            }

                            if (activity != null) {
                                // Only one tab popup at a time: a new one opens only when none is
                                // held or the held one's C() returns false.
                                if (null == tabBuyPopup || !tabBuyPopup.C()) {
                                    // A non-empty items list picks the list layout; otherwise the
                                    // single-offer layout is used.
                                    if (item.items != null && item.items.size() > 0) {
                                        tabBuyPopup = DialogUtils.showTabBuyListDialog(activity, item, null);
                                    } else {
                                        tabBuyPopup = DialogUtils.showTabBuyDialog(activity, item, null);
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    // As with the discount popup, a response without show set closes the one that
                    // is open.
                    if (tabBuyPopup != null && tabBuyPopup.C()) {
                        tabBuyPopup.r();
                    }
                }
            }

            @Override
            public void onFailure(b_2<DramaTabBuyInfoModel> call, Throwable t) {

            }
        });
    }


    @m_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void requireLogin(RequireLoginEvent event) {
        c_2.c().r(event);
        // With forPreviousPage only the activity just below the top acts, for example Main in the
        // list [Main, Detail]; with a single activity the lookup gives null and every instance
        // returns.
        if (event.forPreviousPage) {
            List<Activity> activities = AppActivityManager.getInstance().getActivities();
            Activity activity = activities.size() > 1 ? activities.get(activities.size() - 2) : null;
            if (activity != BaseActivity.this) {
                return;
            }
        } else {
            if (!isTopShowing()) {
                return;
            }
        }

        // Silent login skips the login dialog and goes straight to WeChat with event.state as the
        // request state.
        if (event.silent) {
            loginWithWechatSilent(event.state);
        } else {
            AppServerBackend.Config config = AppServer.getConfig(this);
            // Wherever w.a reports true for the event's title or button, the server config's login
            // text is used in its place.
            loginWithWechat(w.a(event.title) ? config.loginTitle : event.title, w.a(event.button) ? config.loginButton : event.button, event.style, event.state);
        }
    }

    /**
     * Static and shared by every instance, so each input device's JSON is built once per process
     * and later reports for the same device name skip it.
     */
    public static Map<String, String> deviceInfoMap = new LinkedHashMap<>();

    /**
     * Touch samples gathered since the last ACTION_UP; cleared once they have been encoded and
     * reported.
     */
    public LinkedList<TouchRecord> touchRecodes = new LinkedList<>();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Coordinates are divided by the decor view's size so recorded positions do not depend on
        // screen resolution.
        float width = getWindow().getDecorView().getWidth();
        float height = getWindow().getDecorView().getHeight();

        // Move events carry batched samples in their history; each one is recorded before the
        // current sample so the order stays chronological.
        for (int i = 0; i < ev.getHistorySize(); ++i) {
            TouchRecord touchRecord = new TouchRecord();
            // Milliseconds since the gesture's ACTION_DOWN; it is later written as a short, so
            // values beyond 32767 ms wrap around.
            touchRecord.timeOffset = (int) (ev.getHistoricalEventTime(i) - ev.getDownTime());
            touchRecord.size = ev.getHistoricalSize(i) * 255.0F;
            // Scaled to 0 to 65535: a touch at x 540 on a 1080-pixel-wide window gives 0.5 × 65535
            // = 32767.5, which the later short cast turns into 32767.
            touchRecord.x = (ev.getHistoricalX(i) / width) * 65535;
            touchRecord.y = (ev.getHistoricalY(i) / height) * 65535;
            touchRecord.pressure = ev.getHistoricalPressure(i) * 255.0F;
            touchRecodes.addLast(touchRecord);

            // The list keeps at most 200 samples, dropping the oldest; the limit is checked only
            // while historical samples are added.
            if (touchRecodes.size() > 200) {
                touchRecodes.removeFirst();
            }
        }

        TouchRecord touchRecord = new TouchRecord();
        touchRecord.timeOffset = (int) (ev.getEventTime() - ev.getDownTime());
        touchRecord.size = ev.getSize() * 255.0F;
        touchRecord.x = (ev.getX() / width) * 65535;
        touchRecord.y = (ev.getY() / height) * 65535;
        touchRecord.pressure = ev.getPressure() * 255.0F;
        // Devices that report no pressure get the contact size instead, so the pressure byte still
        // changes across a gesture.
        if (touchRecord.pressure == 0) {
            touchRecord.pressure = touchRecord.size;
        }
        touchRecodes.addLast(touchRecord);

        // Only on finger lift is the whole gesture encoded and reported, so a gesture makes one
        // report rather than one per move.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastTouchTime = AppInfoProvider.now();
            e.l.b.c.a_2 byteWriter = e.l.b.c.b_2.a();
            byteWriter.writeByte(8);
            // Each record is written as three shorts and two bytes; Java's narrowing casts wrap,
            // so an x of 40000 becomes -25536 and a size of 200 becomes -56, keeping the low bits.
            for (TouchRecord record : touchRecodes) {
                byteWriter.writeShort(record.timeOffset);
                byteWriter.writeShort((short) record.x);
                byteWriter.writeShort((short) record.y);
                byteWriter.writeByte((byte) record.size);
                byteWriter.writeByte((byte) record.pressure);
            }

            // NO_PADDING and NO_WRAP give a single-line string with no trailing '=' signs, which
            // fits as one report value.
            String data = Base64.encodeToString(byteWriter.b(), Base64.NO_PADDING | Base64.NO_WRAP);
            // Cleared right after encoding so the next gesture starts from an empty list.
            touchRecodes.clear();

            AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
            // A null AccessibilityManager counts as disabled; the flag goes with the report
            // alongside the device id.
            boolean enabled = accessibilityManager != null ? accessibilityManager.isEnabled() : false;
            InputDevice device = ev.getDevice();
            String deviceJson = "";
            // The device JSON is built only when the device name is not yet in the map; for a name
            // already seen, deviceJson keeps its initial value.
            if (device != null && deviceInfoMap.get(device.getName()) == null) {
                Gson gson = new Gson();
                deviceJson = gson.toJson(device);
                deviceInfoMap.put(device.getName(), deviceJson);
            }

            report("touch", "", q0.of("data", data, "deviceId", Integer.toString(ev.getDeviceId()), "acsEnabled", Boolean.toString(enabled), "device", deviceJson));
        }

        // Up/down/move events coming from device id 0 are dropped
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true marks these events as handled, so no view gets them, although their
            // samples have already been recorded and reported above.
            if (ev.getDeviceId() == 0) {
                e.v.a.f_2.h("DropAcsEvent: " + ev.toString());
                return true;
            }
        }

        boolean result = super.dispatchTouchEvent(ev);
        return result;
    }

    @m_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClientMessage(ClientMessage clientMessage) {
        if (!isTopShowing()) {
            return;
        }

        c_2.c().r(clientMessage);

        // delay is in milliseconds: 0 shows the popup at once, while 3000 shows it three seconds
        // later through mainHandler.
        if (clientMessage.delay == 0) {
            showFloatingPopup(clientMessage);
        } else {
            mainHandler.postDelayed(() -> showDelayedPopup(clientMessage), clientMessage.delay);
        }
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler posts delayed
     * popups to the main looper.
     */
    public final Handler mainHandler = new Handler();

    private void showDelayedPopup(ClientMessage clientMessage) {
        // By the time a delayed popup runs the activity may be finishing; showFloatingPopup checks
        // for that itself.
        showFloatingPopup(clientMessage);
    }


    @m_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void gotoPageWhenTop(ProfileOpenEvent event) {
        if (event.forPreviousPage) {
            List<Activity> activities = AppActivityManager.getInstance().getActivities();
            Activity activity = activities.size() > 1 ? activities.get(activities.size() - 2) : null;
            if (activity != BaseActivity.this) {
                return;
            }
        } else {
            if (!isTopShowing()) {
                return;
            }
        }

        // The event is passed to c_2.c().r only after the top or previous-page check passes, so
        // instances that are not the target leave it alone.
        c_2.c().r(event);


        // Every action is reported with both parameters turned into strings, so a null parameter
        // is reported as "null".
        report(event.getAction(), "gotoPageWhenTop", q0.of("param0", "" + event.getParam0(), "param1", "" + event.getParam1()));
        if ("input_invite_code".equals(event.getAction())) {
            new InviteCodeDialog(this, "");
        } else if ("login".equals(event.getAction())) {
            // A null param0 falls back to the config-driven login; otherwise param0 is used as the
            // login type, with no WeChat state.
            if (null == event.getParam0()) {
                loginWithWechat();
            } else {
                loginWithWechat((String) event.getParam0(), "");
            }
        } else if ("intstAd".equals(event.getAction())) {
            // param1 goes as the first string argument and param0 as the second; when the ad
            // shows, an InterstitialAdShownEvent is sent.
            DialogAdManager.showAdWithCallback(this, (String) event.getParam1(), (String) event.getParam0(), new DialogAdManager.AdCallback() {
                @Override
                public void onShow(String reward) {
                    c_2.c().l(new InterstitialAdShownEvent());
                }

                @Override
                public void onLoadResult(boolean success) {
                }

                @Override
                public void onClose() {
                }
            });

        } else if ("getreward".equals(event.getAction())) {
            requestReward((String) event.getParam0(), "");
        } else if ("TurntableDialog".equals(event.getAction())) {
            String type = (String) event.getParam0();
            String need = (String) event.getParam1();
            // param0 is the lottery type and param1 the need value; on load the need value is
            // copied onto the config before the turntable opens, and closing it sends a
            // RefreshEvent.
            LotteryApi.loadConfig(this, need, type, new LotteryApi.Callback<LotteryConfigModel>() {
                @Override
                public void onFailure(Throwable throwable) {

                }

                @Override
                public void onResponse(LotteryConfigModel res) {
                    if (null != res) {
                        res.need = need;
                        new TurntableDialog(BaseActivity.this, res).show(new DialogListener() {
                            @Override
                            public void onDismiss() {
                                c_2.c().l(new RefreshEvent());
                            }
                        });
                    }
                }
            });
        } else if ("JiugonggeDialog".equals(event.getAction()) || "luck_draw".equals(event.getAction())) {
            String type = (String) event.getParam0();
            String need = (String) event.getParam1();
            // The grid-style draw and "luck_draw" share one path; LotteryConfigCallback receives
            // the same need and type.
            LotteryApi.loadConfig(this, need, type, new LotteryConfigCallback(this, need, type));

        } else if ("selectSign".equals(event.getAction())) {
            // A sign-in type saved earlier by the selection dialog skips the selection step and
            // opens that type's dialog straight away.
            String signv3 = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("signV3", null);
            if (!w.a(signv3)) {
                showSignV3Dialog(signv3);
                return;
            }

            showSelectSignDialog();
        } else if ("signv3".equals(event.getAction())) {
            // param0 must hold the sign-in type string, since it is cast straight to String.
            showSignV3Dialog((String) event.getParam0());
        } else if ("idcard".equals(event.getAction())) {
            showIdCardVerify();
        } else if ("select".equals(event.getAction())) {
            startActivity(new Intent(this, BuyActivity.class));
        } else if ("vipGuide".equals(event.getAction())) {
            showVipDiscountDialog();
        } else if ("vipGuide2".equals(event.getAction())) {
            showTabBuyDialog("vipGuide2");
        } else if ("confirm".equals(event.getAction())) {
            // param0 must be a JSON string for ConfirmDialogConfig; Gson returns null for a null
            // string, and the config.title access that follows then throws.
            ChatsServiceBackend.ConfirmDialogConfig config = new Gson().fromJson((String) event.getParam0(), ChatsServiceBackend.ConfirmDialogConfig.class);
            e.o.a.c.d_2.I(this, Html.fromHtml(config.title), Html.fromHtml(config.desc), Html.fromHtml(config.button), Html.fromHtml(config.cancel))
                    .E((dialog, confirmView) -> onConfirmDialogClick(event, config, dialog, confirmView))
                    .C((dialog, cancelView) -> onConfirmDialogCancel(event, dialog, cancelView))
                    .A(new e.o.a.b.e_2().e(false).g(Gravity.CENTER))
                    .y(new e.o.a.b.e_2().e(false).f(Color.rgb(128, 128, 128)))
                    .z(new e.o.a.b.e_2().e(false).f(getResources().getColor(R.color.main_color)));
        } else if ("withdrawDlg".equals(event.getAction())) {
            // param0 is turned into a string for the amount, and closing the dialog sends a
            // RefreshEvent.
            WithdrawOkDialog.show(AppActivityManager.getInstance().getTopActivity(), "" + event.getParam0(), new Runnable() {
                @Override
                public void run() {
                    c_2.c().l(new RefreshEvent());
                }
            });
        } else if ("redpacket".equals(event.getAction())) {

            RedpackDialog.show(AppActivityManager.getInstance().getTopActivity(), (String) event.getParam0(), new RedpackDialog.Listener() {

                @Override
                public void onResult(int retCode, String retMsg) {

                }

                @Override
                public void onClose() {
                    // Closing the red-packet dialog sends RedpackClosedEvent and logs the close
                    // against whatever activity is then on top.
                    c_2.c().l(new RedpackClosedEvent());
                    AdEventLogger.onRedpackClosed(AppActivityManager.getInstance().getTopActivity());

                }

                @Override
                public void onAdShow() {

                }
            }, null);
        }
    }

    private boolean onConfirmDialogCancel(ProfileOpenEvent event, e.o.a.b.a_2 dialog, View cancelView) {
        report("OnCancel", "confirm", q0.of("data", "" + event.getParam0()));
        return false;
    }

    private boolean onConfirmDialogClick(ProfileOpenEvent event, ChatsServiceBackend.ConfirmDialogConfig config, e.o.a.b.a_2 dialog, View confirmView) {
        // A confirm is reported with param0, the raw JSON; the cancel handler above reports the
        // same value under "OnCancel".
        report("", "confirm", q0.of("data", "" + event.getParam0()));

        if (!w.a(config.action)) {
            // A config with an action chains into a new ProfileOpenEvent, so the server can run
            // any gotoPageWhenTop action from the confirm button.
            c_2.c().l(new ProfileOpenEvent(config.action, config.param0, config.param1));
        }
        return false;
    }


    public void showIdCardVerify() {
        // A successful verification sends a RefreshEvent so the visible screens reload.
        new IdCardVerifyDialog(this).show(new IdCardVerifyDialog.Callback() {
            @Override
            public void success() {
                c_2.c().l(new RefreshEvent());
            }
        });
    }

    /**
     * The selected text and index are ignored; every confirm starts a silent WeChat login with the
     * given intent as its state.
     */
    private void onLoginDialogConfirm(String intent, String text, int index) {
        loginWithWechatSilent(intent);
    }

    private void onNewPerson2Confirm(String intent, String text, int index) {
        loginWithWechatSilent(intent);
    }

    private void onNewPerson6Confirm(String intent, String text, int index) {
        loginWithWechatSilent(intent);
    }

    /**
     * Created fresh for every non-new-person login; newPersonDialog below is reused instead.
     */
    public LoginDialog loginDialog;
    /**
     * Kept between calls and reset to null in the dialog's onDismiss, so at most one new-person
     * dialog is built until it closes.
     */
    public BaseFullScreenViewBindingDialog newPersonDialog;

    public void loginWithWechat(String type, String intent) {

        // Both login texts come from the server config, with the type and intent passed on
        // unchanged.
        AppServerBackend.Config config = AppServer.getConfig(BaseActivity.this);
        loginWithWechat(config.loginTitle, config.loginButton, type, intent);
    }


    public void loginWithWechat(String title, String button, String type, String intent) {

        AppServerBackend.Config config = AppServer.getConfig(BaseActivity.this);

        // An empty type falls back to the configured login style, written out as a decimal string
        // such as "0".
        if (TextUtils.isEmpty(type)) {
            type = "" + config.loginStyle;
        }

        Activity topActivity = AppActivityManager.getInstance().getTopActivity();

        // Nothing is shown without a top activity, since both dialogs are built on it.
        if (topActivity == null) {
            return;
        }
        // 新人
        if (TextUtils.equals(type, "0")) {
            if (newPersonDialog == null) {

                if (TextUtils.equals("com.example.videoapp", "com.example.shortvideo")) {
                    newPersonDialog = new NewPerson6Dialog(topActivity, intent);
                } else {
                    newPersonDialog = new NewPerson2Dialog(topActivity, intent);
                }
            }


            if (newPersonDialog != null) {
                // Title, button and listeners are set on each call, so a reused dialog shows the
                // latest texts and intent.
                if (newPersonDialog instanceof NewPerson2Dialog) {
                    ((NewPerson2Dialog) newPersonDialog).setButton(button);
                    ((NewPerson2Dialog) newPersonDialog).setTitle(title);
                    ((NewPerson2Dialog) newPersonDialog).setListeners((text, index) -> onNewPerson2Confirm(intent, text, index), new Runnable() {
                        @Override
                        public void run() {
                            // The second listener sends LoginDialogEvent(true).
                            c_2.c().l(new LoginDialogEvent(true));
                        }
                    });
                }

                if (newPersonDialog instanceof NewPerson6Dialog) {
                    ((NewPerson6Dialog) newPersonDialog).setButton(button);
                    ((NewPerson6Dialog) newPersonDialog).setTitle(title);
                    ((NewPerson6Dialog) newPersonDialog).setListeners((text, index) -> onNewPerson6Confirm(intent, text, index), new Runnable() {
                        @Override
                        public void run() {
                            c_2.c().l(new LoginDialogEvent(true));
                        }
                    });
                }

                // onDismiss clears newPersonDialog, so the next login builds a fresh dialog with
                // the top activity of that moment.
                newPersonDialog.setDialogListener(new DialogListener() {
                    @Override
                    public void onShow() {
                        DialogUtils.onDialogShow(topActivity, "newLoginDialog");
                    }

                    @Override
                    public void onDismiss() {
                        newPersonDialog = null;
                        DialogUtils.onDialogDismiss(topActivity, "newLoginDialog");
                    }
                });

                newPersonDialog.showDialog();
            }
        } else {
            // A new LoginDialog every call, held in loginDialog and shown through the
            // e.s.b.a_2.a_3 builder with NoAnimation.
            loginDialog = new LoginDialog(topActivity);
            loginDialog.setListeners((text, index) -> onLoginDialogConfirm(intent, text, index), new Runnable() {
                @Override
                public void run() {
                    c_2.c().l(new LoginDialogEvent(true));

                }
            });

            e.s.b.a_2.a_3 builder = new e.s.b.a_2.a_3(topActivity)
                    .m(true).j(false).i(false).n(e.s.b.d.b_2.NoAnimation)
                    .d(loginDialog);

            builder.K();
        }
    }

    public void loginWithWechatSilent(String intent) {
        // The waiting toast and the "starting" report come first, before it is known whether
        // WeChat can be opened.
        ToastUtils.show(BaseActivity.this, "正在登录，请稍候...");
        report("loginWechat", "starting", null);
        // Set here and cleared only when a LoginResultEvent arrives; if WeChat never answers, it
        // stays set.
        loginInProgress = true;
        Application.get().disableSplashAd();
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is WeChat's OAuth scope for user profile access; state is set only when
        // an intent is given, letting the response say which flow asked for the login.
        req.scope = "snsapi_userinfo";
        if (!TextUtils.isEmpty(intent)) {
            req.state = intent;
        }

        IWXAPI wxapi = WXAPIFactory.createWXAPI(BaseActivity.this, "", true);
        boolean ret = wxapi.sendReq(req);

        // sendReq returns false when WeChat cannot take the request, which the toast puts down to
        // WeChat not being installed.
        if (!ret) {
            report("loginWechat", "noinstall", null);

            ToastUtils.show(BaseActivity.this, "无法打开微信，请先安装微信");
        } else {
            report("loginWechat", "sendReq", null);
        }
    }

    /**
     * Set by both login paths and cleared on every result path, including the device request's
     * failure callback.
     */
    public boolean loginInProgress = false;

    /**
     * Set by both buttons of the red-packet login dialog, whichever one the user taps.
     */
    public boolean wechatLoginClicked = false;

    public void loginWithDevice() {
        loginInProgress = true;
        ApiFactory.getInstance().create(UsersServiceBackend.class).loginWithDevice().c(new d_2<UsersServiceBackend.LoginResponse>() {
            @Override
            public void onResponse(b_2<UsersServiceBackend.LoginResponse> call, l_2<UsersServiceBackend.LoginResponse> res) {

                // Success needs a token for which w.a reports false; the token and uid go to
                // AppServer before LoginResultEvent is sent, so handlers see the new session.
                if (res.e() && res.a() != null && !w.a(res.a().token)) {
                    String uid = res.a().uid;
                    AppServer.setToken(res.a().token);
                    AppServer.setUid(uid);
                    MobclickAgent.onProfileSignIn(res.a().uid);

                    // The result goes out through c_2.c().o, the same event type that the sticky
                    // handler above processes on every instance.
                    c_2.c().o(new LoginResultEvent(true, res.a()));

                    loginInProgress = false;

                    ToastUtils.show(BaseActivity.this, "");
                    e.v.a.f_2.c("login ok");

                } else {
                    ToastUtils.show(BaseActivity.this, "");
                    loginInProgress = false;
                    e.v.a.f_2.e("login failed 1,%s", res.f());
                }
            }

            @Override
            public void onFailure(b_2<UsersServiceBackend.LoginResponse> call, Throwable throwable) {
                // A network failure sends no LoginResultEvent, so only this instance's flag is
                // cleared.
                loginInProgress = false;
                e.v.a.f_2.f(throwable, "login failed 2");
            }
        });
    }

    public boolean isTopShowing() {
        // Compares by identity with the activity AppActivityManager holds as top; the event
        // handlers use it so only the front screen reacts.
        return AppActivityManager.getInstance().getTopActivity() == this;
    }


    public void requestReward(String params, String need) {
        ApiFactory.getInstance().create(ChatsServiceBackend.class).getReward(params, need).c(new ApiCallback<ChatsServiceBackend.GetRewardRes>(this) {
            @Override
            public void onError(b_2<ChatsServiceBackend.GetRewardRes> call, Throwable t) {
                ToastUtils.show(BaseActivity.this, "");
            }

            @Override
            public void onSuccess(b_2<ChatsServiceBackend.GetRewardRes> call,
                          l_2<ChatsServiceBackend.GetRewardRes> res) {
                if (res.e() && res.a() != null) {
                    ChatsServiceBackend.GetRewardRes rewardRes = res.a();
                    // The reward dialogs open on the top activity at response time, which may not
                    // be this one; with no top activity the result is dropped.
                    Activity topActivity = AppActivityManager.getInstance().getTopActivity();
                    if (topActivity == null) {
                        return;
                    }

                    // Error 0 shows the reward dialog; any other code shows the server message,
                    // but only when w.a reports false for it.
                    if (rewardRes.error == 0) {
                        DialogUtils.showRewardDialog(topActivity, rewardRes);
                    } else {
                        if (!w.a(rewardRes.message)) {
                            DialogUtils.showMessageDialog(topActivity, "", res.a().message, "");
                        }
                    }
                } else {
                    ToastUtils.show(BaseActivity.this, "");
                }
            }
        });
    }

    public final void showFloatingPopup(ClientMessage clientMessage) {
        // Checked here because delayed popups can fire after the activity began finishing, when
        // showing a window would fail.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Types 0 to 3 each pick an icon and a sound; any other type keeps the message icon and
        // plays no sound.
        int icon = R.mipmap.msg_icon;
        if (clientMessage.type == 0) {
            icon = R.mipmap.common_ic_coin_popup;
            SoundEffects.playCoin(this);
        } else if (clientMessage.type == 1) {
            icon = R.mipmap.red_packet_small;
            SoundEffects.playRedPacket(this);
        } else if (clientMessage.type == 2) {
            icon = R.mipmap.msg_icon;
            SoundEffects.playMessage(this);
        } else if (clientMessage.type == 3) {
            icon = R.mipmap.wxpay;
            SoundEffects.playMessage(this);
        }


        if ("".equals(AppInfo.getPopupStyle(BaseActivity.this))) {
            FloatingNotification.mode = FloatingNotification.Mode.FLOATING_WINDOW;
            // A tap on the notification sends a ProfileOpenEvent built from the message's action
            // and parameters, so notifications can start any gotoPageWhenTop action.
            FloatingNotification.show(this, clientMessage.title, clientMessage.content, icon, e.o.a.b.b_2.a_2.STYLE_IOS, FloatingNotification.Duration.LONG).setOnNotificationClickListener(new e.o.a.a.g_2() {
                @Override
                public void onClick() {
                    c_2.c().l(new ProfileOpenEvent(clientMessage.action, clientMessage.param0, clientMessage.param1));
                }
            });
        } else {
            // The other branch sets the same floating-window mode, duration and click action
            // through the e.o.a.c.e_2 implementation.
            e.o.a.c.e_2.a = e.o.a.c.e_2.i_2.FLOATING_WINDOW;
            e.o.a.c.e_2.o(this, clientMessage.title, clientMessage.content, icon, e.o.a.b.b_2.a_2.STYLE_IOS, e.o.a.c.e_2.h_2.LONG).n(new e.o.a.a.g_2() {
                @Override
                public void onClick() {
                    c_2.c().l(new ProfileOpenEvent(clientMessage.action, clientMessage.param0, clientMessage.param1));
                }
            });
        }
    }

    public void addFragment(Fragment fragment, int containerId) {
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment already added, or a destroyed FragmentManager, goes to showFragment, which
        // does nothing in the destroyed case.
        if (!fragment.isAdded() && !fragmentManager.isDestroyed()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, fragment, fragment.getClass().getSimpleName());
            // commitAllowingStateLoss lets the add go through after onSaveInstanceState instead of
            // throwing; executePendingTransactions makes isAdded true when this method returns.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } else {
            // A fragment that is already added is shown rather than added twice, which would throw
            // IllegalStateException.
            showFragment(fragment);
        }
    }

    public void hideFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment must already be added and the activity alive; otherwise the call is
        // silently ignored.
        if (fragment != null && fragment.isAdded() && fragmentManager != null
                && !fragmentManager.isDestroyed() && ActivityUtil.isAlive(this)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void removeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment != null && fragment.isAdded() && fragmentManager != null
                && !fragmentManager.isDestroyed() && ActivityUtil.isAlive(this)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            // Run at once so the fragment is detached on return and can be added again straight
            // away.
            fragmentManager.executePendingTransactions();
        }
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment != null && fragment.isAdded() && fragmentManager != null
                && !fragmentManager.isDestroyed() && ActivityUtil.isAlive(this)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void showRedPackageLogin() {
        e.o.a.c.b_2.B(this, R.layout.dialog_red_bonus_unlogin_new, new e.o.a.c.b_2.a_2() {
            @Override
            public void a(e.o.a.c.b_2 dialog, View view) {
                String tip = "";
                if (AppInfo.isChannelOfficial()) {
                    tip = "";
                } else if (AppInfo.isChannelStore()) {
                    tip = "";
                } else if (AppInfo.isChannelPromo()) {
                    tip = "";
                } else if (!AppInfo.isChannelDefault()) {
                    if (AppInfo.isChannelPartner()) {
                        tip = "";
                    } else if (AppInfo.isChannelTest()) {
                        tip = "";
                    } else if (!AppInfo.isChannelKnown()) {
                        tip = "";
                    }
                }
                TextView tipView = view.findViewById(R.id.text01);
                if (w.a(tip)) {
                    tipView.setText("恭喜获得微信用户专属");
                } else {
                    tipView.setText("" + tip + "");
                }
                // The WeChat button marks the click and starts a silent login with no state after
                // dialog.g() is called.
                view.findViewById(R.id.textWechat).setOnClickListener(new c.b.b_2() {
                    @Override
                    public void a(View v) {
                        dialog.g();
                        wechatLoginClicked = true;
                        loginWithWechatSilent();
                    }
                });
                // Close also sets wechatLoginClicked, so the flag records that the dialog was
                // answered, not that login was chosen.
                view.findViewById(R.id.imgClose).setOnClickListener(new c.b.b_2() {
                    @Override
                    public void a(View v) {
                        dialog.g();
                        wechatLoginClicked = true;
                    }
                });
            }
        });
    }

    /**
     * One touch sample: timeOffset in milliseconds since ACTION_DOWN, x and y scaled to 0 to
     * 65535, size and pressure scaled to 0 to 255.
     */
    public static final class TouchRecord {
        public int timeOffset;
        public float x;
        public float y;
        public float size;
        public float pressure;
    }

    /**
     * Binds sign-in day items; a done item gets the done background and white text, any other the
     * normal background and desc_text2 text.
     */
    public static final class SignV3ItemAdapter extends BaseQuickAdapter<ChatsServiceBackend.SignV3Item, BaseViewHolder> {
        public SignV3ItemAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ChatsServiceBackend.SignV3Item item) {
            holder.setText(R.id.name, Html.fromHtml(w.d(item.name)));

            if (item.done) {
                holder.setBackgroundResource(R.id.root, R.drawable.sign_item_bk_done);
                holder.setTextColor(R.id.name, getContext().getResources().getColor(R.color.white));
            } else {
                holder.setBackgroundResource(R.id.root, R.drawable.sign_item_bk_normal);
                holder.setTextColor(R.id.name, getContext().getResources().getColor(R.color.desc_text2));
            }
        }
    }

    /**
     * Only one callback is held at a time; requestOnePermission replaces it on each request that
     * needs a prompt.
     */
    public ResultCallback<Boolean> permissionCallback;

    public View permissionTipView;
    /**
     * Request code used both to ask for the permission and to pick out its result.
     */
    public int permissionRequestCode = 1;

    /**
     * Binds the title, description and button of each sign-in option, rendering their HTML.
     */
    public static final class SelectSigndapter extends BaseQuickAdapter<ChatsServiceBackend.SignInfoItem, BaseViewHolder> {

        public SelectSigndapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ChatsServiceBackend.SignInfoItem item) {
            holder.setText(R.id.title, Html.fromHtml(w.d(item.title)));
            holder.setText(R.id.desc, Html.fromHtml(w.d(item.desc)));
            holder.setText(R.id.button, Html.fromHtml(w.d(item.button)));
        }
    }

    public final void showSelectSignDialog() {
        report("show", "selectSign", null);
        // The loading view is dismissed with g() first in both callbacks, whatever the response.
        f_2 loading = e.o.a.c.g_2.E(this, "");
        ApiFactory.getInstance().create(ChatsServiceBackend.class).getSelectSignInfo().c(new ApiCallback<ChatsServiceBackend.GetSelectSignInfoRes>(this) {
            @Override
            public void onError(b_2<ChatsServiceBackend.GetSelectSignInfoRes> call, Throwable t) {
                loading.g();
                ToastUtils.show(BaseActivity.this, "");

            }

            @Override
            public void onSuccess(b_2<ChatsServiceBackend.GetSelectSignInfoRes> call, l_2<ChatsServiceBackend.GetSelectSignInfoRes> res) {
                loading.g();
                if (res.e() && res.a() != null) {
                    // Error 0 opens the selection dialog; otherwise the server message is shown
                    // when w.a reports false for it.
                    if (res.a().error == 0) {
                        e.o.a.c.b_2.s(BaseActivity.this, R.layout.sign_withdraw_select_dlg, new e.o.a.c.b_2.a_2() {
                            @Override
                            public void a(e.o.a.c.b_2 dialog, View container) {
                                container.<TextView>findViewById(R.id.amount).setText(w.d(res.a().amount));
                                container.<TextView>findViewById(R.id.name).setText(w.d(res.a().name));
                                RecyclerView recyclerView = container.findViewById(R.id.recyclerView);
                                recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
                                SelectSigndapter signAdapter = new SelectSigndapter(R.layout.sign_withdraw_select_item);
                                recyclerView.setAdapter(signAdapter);

                                signAdapter.setNewInstance(res.a().items);
                                signAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View v, int position) {
                                        // Choosing an option reports its type, opens that type's
                                        // sign-in dialog and saves the type in MMKV, so later
                                        // "selectSign" actions skip this dialog.
                                        ChatsServiceBackend.SignInfoItem item = (ChatsServiceBackend.SignInfoItem) adapter.getItem(position);
                                        report("select", "selectSign", q0.of("type", w.d(item.type)));
                                        c_2.c().l(new ProfileOpenEvent("signv3", item.type));
                                        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("signV3", item.type).commit();
                                        dialog.g();
                                    }
                                });

                                container.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.g();
                                        report("clickClose", "selectSign", null);

                                    }
                                });
                            }
                        }).x(true).C();
                    } else {
                        if (!w.a(res.a().message)) {
                            ToastUtils.show(BaseActivity.this, res.a().message);
                        } else {
                            ToastUtils.show(BaseActivity.this, "");
                        }
                    }
                } else {
                    ToastUtils.show(BaseActivity.this, "");
                }
            }
        });
    }

    /**
     * Reported with the same "selectSign" event name as the selection dialog.
     */
    public final void showSignV3Dialog(String type) {
        report("show", "selectSign", null);
        f_2 loading = e.o.a.c.g_2.E(this, "");
        ApiFactory.getInstance().create(ChatsServiceBackend.class).getSignV3Info(type).c(new ApiCallback<ChatsServiceBackend.GetSignV3Info>(this) {
            @Override
            public void onError(b_2<ChatsServiceBackend.GetSignV3Info> call, Throwable t) {
                loading.g();
                ToastUtils.show(BaseActivity.this, "");

            }

            @Override
            public void onSuccess(b_2<ChatsServiceBackend.GetSignV3Info> call, l_2<ChatsServiceBackend.GetSignV3Info> res) {
                loading.g();
                if (res.e() && res.a() != null) {
                    if (res.a().error == 0) {
                        ChatsServiceBackend.GetSignV3Info info = res.a();
                        e.o.a.c.b_2.s(BaseActivity.this, R.layout.dialog_signv3, new e.o.a.c.b_2.a_2() {
                            // Kept as fields of the binder so showItem and the scroll logic below
                            // can reach the adapter and layout manager.
                            public SignV3ItemAdapter signAdapter;
                            public LinearLayoutManager layoutManager;

                            @Override
                            public void a(e.o.a.c.b_2 dialog, View container) {

                                ImageView iconView = container.<ImageView>findViewById(R.id.money_ic);
                                // Only types 188, 688 and 1888 have an amount icon; any other type
                                // clears the image.
                                if (info.type == 188) {
                                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.money_188));
                                } else if (info.type == 688) {
                                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.money_688));
                                } else if (info.type == 1888) {
                                    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.money_1888));
                                } else {
                                    iconView.setImageDrawable(null);
                                }
                                container.<TextView>findViewById(R.id.tv_dialog_title).setText(Html.fromHtml(w.d(info.title)));
                                container.<TextView>findViewById(R.id.tv_bt).setText(w.d(info.button));

                                container.<TextView>findViewById(R.id.sign_tip).setText(w.d(info.tip));

                                // The ad icon on the button shows only when the button's action is
                                // "showAd".
                                container.findViewById(R.id.img_icon).setVisibility("showAd".equals(info.action) ? View.VISIBLE : View.GONE);

                                RecyclerView recyclerView = container.findViewById(R.id.recyclerView);

                                recyclerView.setAdapter(signAdapter = new SignV3ItemAdapter(R.layout.signv3_item));
                                recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(container.getContext(), RecyclerView.HORIZONTAL, false));

                                int off = 0;

                                // The last item is shown separately, outside the list
                                if (info.items != null && info.items.size() > 0) {
                                    // The last item sits in its own lastOne view, not in the list:
                                    // with 7 items the horizontal list shows 6 and the 7th is
                                    // bound below; an empty or null list leaves both untouched.
                                    signAdapter.setNewInstance(info.items.subList(0, info.items.size() - 1));
                                    ChatsServiceBackend.SignV3Item lastItem = info.items.get(info.items.size() - 1);
                                    TextView textView = container.findViewById(R.id.sign_name);
                                    textView.setText(lastItem.name);
                                    container.findViewById(R.id.lastOne).setOnClickListener(new c.b.b_2() {
                                        @Override
                                        public void a(View v) {
                                            showItem(dialog, container, lastItem);
                                        }
                                    });

                                    if (lastItem.done) {
                                        container.findViewById(R.id.lastOne).setBackgroundResource(R.drawable.sign_item_bk_done);
                                        textView.setTextColor(getResources().getColor(R.color.white));
                                    } else {
                                        container.findViewById(R.id.lastOne).setBackgroundResource(R.drawable.sign_item_bk_normal);
                                        textView.setTextColor(getResources().getColor(R.color.desc_text2));
                                    }
                                }

                                // Tapping any day fills the detail area with that day's texts and
                                // progress without closing the dialog.
                                signAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View v, int position) {
                                        ChatsServiceBackend.SignV3Item item = (ChatsServiceBackend.SignV3Item) adapter.getItem(position);
                                        showItem(dialog, container, item);
                                    }
                                });

                                // off counts items before today's; it is then moved back two and
                                // clamped at 0, so with today at index 5 the list scrolls to 3 and
                                // today is not at the left edge.
                                for (ChatsServiceBackend.SignV3Item item : info.items != null ? info.items : new ArrayList<ChatsServiceBackend.SignV3Item>()) {
                                    if (!item.today) {
                                        off++;
                                        continue;
                                    }

                                    // Today's item fills the detail area as the dialog opens; with
                                    // no today item the area keeps its layout defaults.
                                    showItem(dialog, container, item);
                                    off -= 2;
                                    if (off < 0) {
                                        off = 0;
                                    }

                                    layoutManager.scrollToPosition(off);
                                    break;
                                }

                                container.findViewById(R.id.cl_bt).setOnClickListener(new c.b.b_2() {
                                    @Override
                                    public void a(View v) {
                                        dialog.g();
                                        // "showAd" plays a rewarded ad tagged "sign"; an ad error
                                        // sends "signv3" with the same type again, which reopens
                                        // this dialog.
                                        if ("showAd".equals(info.action)) {

                                            AdEventLogger.setEventParams(q0.of("roomType", "sign", "msgId", "sign"));
                                            Toast toast = RewardAdManager.showToast(BaseActivity.this);
                                            RewardAdManager.show(BaseActivity.this, "sign", new AdController.AdCallback() {
                                                @Override
                                                public void onComplete(boolean hasAward) {
                                                    // The toast from RewardAdManager.showToast is
                                                    // cancelled when the ad completes or is clicked, but
                                                    // not on error.
                                                    toast.cancel();
                                                }

                                                @Override
                                                public void onError(String msg) {
                                                    c_2.c().l(new ProfileOpenEvent("signv3", type));
                                                }

                                                @Override
                                                public void onAdClicked() {
                                                    toast.cancel();
                                                }
                                            });
                                        } else if (!w.a(info.action)) {
                                            c_2.c().l(new ProfileOpenEvent(info.action, info.param0, info.param1));
                                        }
                                    }
                                });

                                container.findViewById(R.id.img_dialog_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.g();
                                    }
                                });
                            }

                            public void showItem(e.o.a.c.b_2 dialog, View container, ChatsServiceBackend.SignV3Item item) {
                                container.<TextView>findViewById(R.id.tv_task_title).setText(Html.fromHtml(w.d(item.title)));
                                container.<TextView>findViewById(R.id.tv_task_desc).setText(Html.fromHtml(w.d(item.desc)));
                                container.<TextView>findViewById(R.id.progressText).setText(Html.fromHtml(w.d(item.note)));
                                LottieAnimationView animationView = container.findViewById(R.id.progress);

                                // progress is out of 100 and Lottie expects 0 to 1, so 40 becomes
                                // 0.4.
                                animationView.setProgress(item.progress / 100f);
                            }
                        }).x(true).C();
                    } else {
                        if (!w.a(res.a().message)) {
                            ToastUtils.show(BaseActivity.this, res.a().message);
                        } else {
                            ToastUtils.show(BaseActivity.this, "");
                        }
                    }
                } else {
                    ToastUtils.show(BaseActivity.this, "");
                }
            }
        });
    }

    private void onRateDialogSelected(String content, int index) {
        // Index 0 sets the stored count to 3, so the rate dialog never appears again, then opens
        // the app market; indexes 1 and 2 are only reported and leave the count to limit further
        // showings.
        if (index == 0) {
            report("showRateDialog", "good", null);
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("showRateDialog", 3).commit();
            report("goRate", "good", null);
            MarketUtils.openMarket(this);
        } else if (index == 1) {
            report("showRateDialog", "", null);

        } else {
            report("showRateDialog", "pass", null);

        }
    }


    /**
     * Static accessors let code outside the class read and replace the dialog and popup fields;
     * each setter returns the value it was given.
     */
    public static BaseFullScreenViewBindingDialog setNewPersonDialog(BaseActivity activity, BaseFullScreenViewBindingDialog dialog) {
        activity.newPersonDialog = dialog;
        return dialog;
    }

    public static BasePopupView getDiscountPopup(BaseActivity activity) {
        return activity.discountPopup;
    }


    public static BasePopupView setDiscountPopup(BaseActivity baseActivity, BasePopupView basePopupView) {
        baseActivity.discountPopup = basePopupView;
        return basePopupView;
    }


    public static BasePopupView getTabBuyPopup(BaseActivity activity) {
        return activity.tabBuyPopup;
    }

    public static BasePopupView setTabBuyPopup(BaseActivity baseActivity, BasePopupView basePopupView) {
        baseActivity.tabBuyPopup = basePopupView;
        return basePopupView;
    }

    /**
     * Gives the time of the latest ACTION_UP in any instance, or 0 before any finger has lifted.
     */
    public static long getLastTouchTime() {
        return lastTouchTime;
    }


    /**
     * Public entry point; it only forwards to showLotteryReward.
     */
    public void showLottery(String need, String type, LotteryConfigModel config) {
        showLotteryReward(need, type, config);
    }

    private void showLotteryReward(String need, String type, LotteryConfigModel config) {
        // A null config is ignored; an unsuccessful one shows its message only when w.a reports
        // false for it.
        if (null != config) {
            if (config.success) {
                config.need = need;
                config.type = type;
                // The reward ad slot is preloaded before the lottery dialog opens, so it is ready
                // to play from inside the dialog.
                if (!w.a(config.rewardAd)) {
                    RewardAdManager.preloadSlot(BaseActivity.this, config.rewardAd);
                }

                SoundEffects.playCoin(BaseActivity.this);
                // Closing the lottery dialog sends a RefreshEvent so the visible screens reload
                // balances.
                new LotteryDialog(BaseActivity.this, config).show(new DialogListener() {
                    @Override
                    public void onDismiss() {
                        c_2.c().l(new RefreshEvent());
                    }
                });
            } else if (!w.a(config.message)) {
                ToastUtils.show(BaseActivity.this, config.message);
            }
        }
    }

    /**
     * Registered for AuthFailedEvent but empty here, so the event has no effect unless a subclass
     * overrides this.
     */
    @m_2(threadMode = ThreadMode.MAIN)
    public void onAuthFailedEvent(AuthFailedEvent event) {
    }

}
