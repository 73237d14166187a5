/*
 * Home overlay view that shows balance, level, sign-in, task, saving, VIP, invite and cat entries
 * from the server's home info, and drives the episode unlock flow. loadHomeInfo fetches
 * VideoHomeInfoRes, keeps it in homeInfo and sets each entry's visibility, copying that visibility
 * into the entry's tag. animateViews later fades only the entries whose tag is VISIBLE. Unlock
 * requests arrive over EventBus or through requestUnlock and go to tryUnlockDrama2, where
 * TryUnlockCallback picks login, direct unlock, ad or dialog. They end in unlockDrama2, which
 * posts a DramaUnlockMessage and reports to the optional callbacks. While a reward fly animation
 * runs, show/hide animations are parked and replayed by applyPendingAnimation.
 */
package com.obbevel.mygold;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.b.b_2;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.mobads.cpu.api.CPUDramaCommonActivity;
import com.bumptech.glide.Glide;
import com.changliang.xixivideo.R;
import com.google.common.base.Strings;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.mygold.buy.OrderStateEvent;
import com.obbevel.mygold.buy.UnlockBuyVipDialog;
import com.obbevel.mygold.chat.BlockAcsView;
import com.obbevel.mygold.chat.RedpackDialog;
import com.obbevel.mygold.chat.WithdrawOkDialog;
import com.obbevel.mygold.databinding.RewardMainCoverViewBinding;
import com.obbevel.mygold.message.DramaUnlockMessage;
import com.obbevel.mygold.message.LoginDialogEvent;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mmkv.MMKV;

import app.gold.effects.reward.fly.FlyRewardManager;
import app.gold.core.popup.TipHelper;
import app.gold.core.popup.TipPopupHelper;
import app.gold.core.util.ActivityUtil;
import app.gold.core.util.ApiCallback;
import app.gold.core.util.ApiFactory;
import app.gold.core.util.AppActivityManager;
import app.gold.core.util.AppInfo;
import app.gold.core.util.AppInfoProvider;
import app.gold.core.util.DialogUtils;
import app.gold.core.util.EventRegister;
import app.gold.core.util.Logger;
import app.gold.core.util.ScreenUtils;
import app.gold.core.util.ToastUtils;
import app.gold.core.util.ViewUtils;
import app.gold.core.EnergyAnimHelper;
import app.gold.core.ResultCallback;
import app.gold.core.stats.AdEventLogger;
import app.drama.baidu.DramaLikeStore;
import app.gold.core.event.LoginRequestEvent;
import app.gold.core.event.ProfileOpenEvent;
import app.gold.core.event.BalanceEvent;
import app.gold.core.event.LoginEvent;
import app.gold.core.event.ChatMessageEvent;
import app.gold.core.event.ReadTimerCompletedEvent;
import app.gold.core.event.RedpackClosedEvent;
import e.l.b.e.g_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The static accessors near the end let TryUnlockCallback, UnlockDialogCallback, AdCloseCallback
 * and AdRewardCallback read and write this view's toast, popups, listener, parked request and
 * unlock entry points.
 */
public class RewardMainCoverView extends BlockAcsView {
    public RewardMainCoverViewBinding binding;
    public TextView signNameView;
    public TextView signDescView;

    public TextView taskNameView;
    public TextView taskDescView;

    public TextView savingNameView;
    public TextView savingDescView;

    public boolean pageVisible = true;

    public View savingBox;
    public LottieAnimationView savingFingerView;
    public View savingHotView;

    public ImageView userHeadView;// 头像
    public View withdrawBtn;
    public View withdrawBox;
    public View levelBox;
    public TextView levelText;// 等级
    public TextView balanceText;// 余额

    public View taskBox;// 任务box
    public View signBox;
    public View signHotView;
    public View taskHotView;

    public LottieAnimationView catBodyView;
    public LottieAnimationView catHandView;
    public TextView catDescView;

    public LottieAnimationView signFingerView;
    public LottieAnimationView taskFingerView;
    public LottieAnimationView withdrawFingerView;
    public LottieAnimationView inviteView;

    /**
     * Gets onDramaChanged from AdRewardCallback.onDismiss and onDramaUnlocked from the unlock
     * callbacks. It may be null, and every caller checks for that first.
     */
    public RewardActionListener actionListener;

    /**
     * Views faded together by the current animation. Each animateViews run rebuilds the list from
     * its targets, coverBox and the entries whose tag is VISIBLE.
     */
    public List<View> animViews = new ArrayList<>();
    /**
     * Copy of the targets from an animateViews call made while rewarding was true. It is cleared
     * as soon as an animation actually starts.
     */
    public List<View> pendingViews = new ArrayList<>();
    /**
     * Unlock request parked when the server asks for login. onLogin takes it once, clears it, and
     * unlocks with a 1000 ms delay.
     */
    public ReadTimerBackend.UnlockDramaReq pendingRewardReq = null;

    /**
     * True while a show/hide request is waiting for the reward animation to finish. Only the
     * latest request is kept.
     */
    public boolean pendingAnimate;
    /**
     * Holds the goneAfterAnimation value of the parked request, so true here means the deferred
     * animation hides the views.
     */
    public boolean pendingAnimateShow;
    /**
     * View moved vertically by the fade. It is stored before the rewarding check, so a deferred
     * replay uses the latest target.
     */
    public View animTarget;

    public ObjectAnimator translateAnimator;
    /**
     * Drives the alpha of animViews through updateViewAlpha. Its listener sets visibility at start
     * and sets final alpha and clickability at end.
     */
    public ValueAnimator fadeAnimator;
    /**
     * Plays the fade and the translation together. It is replaced on every run after the previous
     * one is cancelled.
     */
    public AnimatorSet animatorSet;
    /**
     * Last successful home-info reply, null until the first load succeeds. Several click handlers
     * do nothing while it is null.
     */
    public ReadTimerBackend.VideoHomeInfoRes homeInfo;
    /**
     * All three constructors run initViews after super, so child views and click handlers exist
     * however the view is created.
     */
    public RewardMainCoverView(@NonNull Context context) {
        super(context);
        initViews();

    }

    public RewardMainCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    public RewardMainCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }
    public void setPageVisible(boolean visible){
        pageVisible = visible;
    }

    /**
     * Ad-loading toast shared with UnlockDialogCallback and AdRewardCallback. Whether it is null
     * decides whether a tap on the unlock action starts an ad or only swaps the toast.
     */
    public Toast toast;
    /**
     * Starts as an empty reference rather than null, so getActivity can call get() without a null
     * check before setActivity is used.
     */
    public WeakReference<Activity> activityRef = new WeakReference<>(null);

    /**
     * Inflates the binding into this view, looks up the entry views and wires their click
     * handlers. Most handlers report a click, build a ProfileOpenEvent, let postActionEvent mark
     * it, then post it on EventBus.
     */
    public final void initViews() {
        binding = RewardMainCoverViewBinding.inflate(LayoutInflater.from(getContext()), this);
        inviteView = findViewById(R.id.img_invite_home);
        inviteView.setOnClickListener(v -> {
            // The invite config is checked again at tap time, so a tap on the invite view posts
            // nothing unless the current config still enables it with a non-empty icon.
            if (AppServer.getConfig(getContext()).homePageInviteModel != null && AppServer.getConfig(getContext()).homePageInviteModel.enable && !TextUtils.isEmpty(AppServer.getConfig(getContext()).homePageInviteModel.icon)) {
                ProfileOpenEvent profileOpenEvent = new ProfileOpenEvent(AppServer.getConfig(getContext()).homePageInviteModel.action);
                postActionEvent(profileOpenEvent);
                EventBus.getDefault().post(profileOpenEvent);
            }
        });
        // The invite view is shown only when homePageInviteModel exists, is enabled and has an
        // icon URL, which is loaded as a Lottie animation from that URL.
        if (AppServer.getConfig(getContext()).homePageInviteModel != null && AppServer.getConfig(getContext()).homePageInviteModel.enable && !TextUtils.isEmpty(AppServer.getConfig(getContext()).homePageInviteModel.icon)) {
            inviteView.setAnimationFromUrl(AppServer.getConfig(getContext()).homePageInviteModel.icon);
            inviteView.setVisibility(VISIBLE);
            // The tag records the chosen visibility. setViewVisible reads it, so only entries
            // tagged VISIBLE join the fade animation.
            inviteView.setTag(View.VISIBLE);
        } else {
            inviteView.setVisibility(View.GONE);
            inviteView.setTag(View.GONE);
        }
        savingBox = findViewById(R.id.saving_box);
        savingFingerView = findViewById(R.id.saving_finger);
        savingHotView = findViewById(R.id.saving_hot);
        savingNameView = findViewById(R.id.saving_name);
        savingDescView = findViewById(R.id.saving_desc);

        withdrawBox = findViewById(R.id.withdraw_box);
        userHeadView = findViewById(R.id.img_user_head);
        withdrawBtn = findViewById(R.id.withdraw_btn);
        withdrawFingerView = (LottieAnimationView) findViewById(R.id.withdraw_finger);
        signFingerView = (LottieAnimationView) findViewById(R.id.sign_finger);
        taskFingerView = (LottieAnimationView) findViewById(R.id.task_finger);
        taskBox =findViewById(R.id.task_box);
        signBox =findViewById(R.id.sign_box);
        signHotView = findViewById(R.id.sign_hot);
        taskHotView = findViewById(R.id.task_hot);
        savingBox = findViewById(R.id.saving_box);
        savingFingerView = findViewById(R.id.saving_finger);
        savingHotView = findViewById(R.id.saving_hot);
        savingNameView = findViewById(R.id.saving_name);
        savingDescView = findViewById(R.id.saving_desc);
        signNameView = findViewById(R.id.sign_name);
        signDescView = findViewById(R.id.sign_desc);

        levelText = findViewById(R.id.lv_text);
        // Balance, task name and task description are looked up inside their boxes rather than
        // from the whole view.
        balanceText = withdrawBox.findViewById(R.id.balance);
        levelBox = findViewById(R.id.lv_box);

        taskNameView = taskBox.findViewById(R.id.task_name);
        taskDescView = taskBox.findViewById(R.id.task_desc);

        catBodyView = findViewById(R.id.img_cat_body);
        catHandView = findViewById(R.id.img_cat_right_hand);
        catDescView = findViewById(R.id.cat_desc);
//        我的按钮点击
        userHeadView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                // The avatar always opens "my" and does not need homeInfo.
                reportEvent("click", "avatarView", null);
                ProfileOpenEvent profileOpenEvent = new ProfileOpenEvent("my");
                postActionEvent(profileOpenEvent);
                EventBus.getDefault().post(profileOpenEvent);
            }
        });
//        存钱按钮点击
        savingBox.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                reportEvent("click", "savingBox", null);
                // The guide finger hides on the first tap. The persisted flag below keeps
                // loadHomeInfo from showing it again.
                if (savingFingerView != null && savingFingerView.getVisibility() == View.VISIBLE) {
                    savingFingerView.setVisibility(GONE);
                    savingFingerView.g();
                }
                if (homeInfo != null) {
                    ProfileOpenEvent profileOpenEvent = new ProfileOpenEvent(homeInfo.savingAction,homeInfo.savingParam0,homeInfo.savingParam1);
                    postActionEvent(profileOpenEvent);
                    EventBus.getDefault().post(profileOpenEvent);
                    // Key is the saving action plus "ActionClicked". For example, action "save"
                    // writes "saveActionClicked", the same key loadHomeInfo reads before showing
                    // the saving finger.
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean(Strings.nullToEmpty(homeInfo.savingAction) + "ActionClicked", true).commit();
                }
            }
        });
//        猫咪按钮点击
        catBodyView.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                reportEvent("click", "imgCat", null);
                if (homeInfo != null) {
                    ProfileOpenEvent profileOpenEvent = new ProfileOpenEvent(homeInfo.catAction,homeInfo.catParam0,homeInfo.catParam1);
                    postActionEvent(profileOpenEvent);
                    EventBus.getDefault().post(profileOpenEvent);
                }
            }
        });
//        提现按钮
        withdrawBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no host activity, nothing happens, not even the click report.
                Activity activity = getActivity();
                if (activity == null)
                    return;
                reportEvent("click", "withdrawBox", null);
                // A server-given withdraw action takes priority. Otherwise a logged-out user gets
                // a login request, and a logged-in user gets the "level" WithdrawOkDialog, which
                // reloads home info through its Runnable.
                if (homeInfo != null && !Strings.isNullOrEmpty(homeInfo.wdAction)) {
                    ProfileOpenEvent profileOpenEvent = new ProfileOpenEvent(homeInfo.wdAction,homeInfo.wdParam0,homeInfo.wdParam1);
                    postActionEvent(profileOpenEvent);
                    EventBus.getDefault().post(profileOpenEvent);
                } else {
                    if (!AppServer.hasBaseLogged()) {
                        LoginRequestEvent loginRequestEvent = new LoginRequestEvent();
                        markLoginPrompt(loginRequestEvent);
                        EventBus.getDefault().post(loginRequestEvent);
                        // Returning here leaves the finger and the clicked flag unchanged until a
                        // logged-in tap.
                        return;
                    } else {
                        WithdrawOkDialog.show(getActivity(), "level", new Runnable() {
                            @Override
                            public void run() {
                                loadHomeInfo();
                            }
                        });
                    }
                }
                if (withdrawFingerView != null && withdrawFingerView.getVisibility() == View.VISIBLE) {
                    withdrawFingerView.setVisibility(GONE);
                    // The tag also becomes GONE, so a later fade no longer includes the finger.
                    withdrawFingerView.setTag(View.GONE);
                    withdrawFingerView.g();
                }
                // loadHomeInfo checks this key when deciding whether to show the withdraw finger.
                MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("taskBtnClicked", true).commit();
            }
        });
//        签到按钮
        signBox.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                reportEvent("click", "signBtn", null);
                // Without home info the tap is only reported. The finger stays and no flag is
                // written.
                if (homeInfo == null)
                    return;
                // An empty sign action falls back to the "signin" WithdrawOkDialog, which reloads
                // home info through its Runnable.
                if (Strings.isNullOrEmpty(homeInfo.signAction)) {
                    WithdrawOkDialog.show(getActivity(), "signin", new Runnable() {
                        @Override
                        public void run() {
                            loadHomeInfo();
                        }
                    });
                } else {
                    ProfileOpenEvent profileOpenEvent = new ProfileOpenEvent(homeInfo.signAction,homeInfo.signParam0,homeInfo.signParam1);
                    postActionEvent(profileOpenEvent);
                    EventBus.getDefault().post(profileOpenEvent);
                }
                if (signFingerView != null && signFingerView.getVisibility() == View.VISIBLE) {
                    signFingerView.setVisibility(GONE);
                    signFingerView.g();
                }
                // loadHomeInfo checks this key before showing the sign finger.
                MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("signBtnClicked", true).commit();
            }
        });
        //        任务按钮
        taskBox.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                reportEvent("click", "taskBtn", null);
                // Tasks need login. A logged-out tap only posts a login request and leaves the
                // finger visible.
                if (!AppServer.hasBaseLogged()) {
                    LoginRequestEvent loginRequestEvent = new LoginRequestEvent();
                    markLoginPrompt(loginRequestEvent);
                    EventBus.getDefault().post(loginRequestEvent);
                } else {
                    if (taskFingerView != null && taskFingerView.getVisibility() == VISIBLE) {
                        taskFingerView.setVisibility(GONE);
                        taskFingerView.g();
                    }
                    if (homeInfo != null) {
                        ProfileOpenEvent profileOpenEvent;
                        // A missing action and "tasks" both open the plain "tasks" page without
                        // parameters.
                        if (Strings.isNullOrEmpty(homeInfo.taskAction) || "tasks".equals(homeInfo.taskAction)) {
                            profileOpenEvent = new ProfileOpenEvent("tasks");
                        } else {
                            profileOpenEvent = new ProfileOpenEvent(homeInfo.taskAction,homeInfo.taskParam0,homeInfo.taskParam1);
                        }
                        postActionEvent(profileOpenEvent);
                        EventBus.getDefault().post(profileOpenEvent);
                        // nullToEmpty makes a missing action write "ActionClicked". loadHomeInfo
                        // builds its key the same way, so the two still match.
                        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean(Strings.nullToEmpty(homeInfo.taskAction) + "ActionClicked", true).commit();
                    }
                }
            }
        });
        //        vip按钮
        binding.imgVip.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                reportEvent("click", "vip", null);
                if (homeInfo != null) {
                    ProfileOpenEvent profileOpenEvent = new ProfileOpenEvent(homeInfo.vipAction,homeInfo.vipParam0,homeInfo.vipParam1);
                    postActionEvent(profileOpenEvent);
                    EventBus.getDefault().post(profileOpenEvent);
                }
            }
        });
    }

    /**
     * Only acts when the host is a CPUDramaCommonActivity. The callback from requestUnlock fires
     * once and is then cleared, so later results such as a dismissed login dialog are dropped.
     */
    public final void postAdUnlockResult(boolean unlockResult) {
        if (!(getActivity() instanceof CPUDramaCommonActivity))
            return;
        Logger.debug("xxq", "baiduDramaUnlockCallback: ");

        if (adUnlockCallback != null) {
            adUnlockCallback.onResult(unlockResult);
            adUnlockCallback = null;
        }
    }

    /**
     * Same host check, but the callback is kept, so every later unlock message reaches it. A null
     * message is skipped.
     */
    public final void postUnlockMessage(DramaUnlockMessage message) {
        if (!(getActivity() instanceof CPUDramaCommonActivity))
            return;

        if (unlockMessageCallback != null && message != null)
            unlockMessageCallback.onResult(message);
    }

    /**
     * When the host is not a BaseActivity, and also when no activity is found, handled is set on
     * the event before it is posted.
     */
    public final void postActionEvent(ProfileOpenEvent profileOpenEvent) {
        if (!(getActivity() instanceof BaseActivity)) {
            if (profileOpenEvent != null)
                profileOpenEvent.handled = true;
        }
    }
    /**
     * Same rule as postActionEvent: outside a BaseActivity the login request gets forceShow before
     * posting.
     */
    public final void markLoginPrompt(LoginRequestEvent loginRequestEvent) {
        if (!(getActivity() instanceof BaseActivity)) {
            if (loginRequestEvent != null)
                loginRequestEvent.forceShow = true;
        }
    }

    /**
     * Skipped while detached. The reply for the current scene is applied in onResponse, and
     * onFailure does nothing, so the entries keep their last state.
     */
    public final void loadHomeInfo() {
        if (!isAttachedToWindow())
            return;
        ApiFactory.getInstance().getService(ReadTimerBackend.class).getVideoHomeInfo(scene).enqueue(new ApiCallback<ReadTimerBackend.VideoHomeInfoRes>(getActivity()) {
            // Runs when the order dialog's Runnable fires. It posts an unlock message for the
            // position of the latest tryUnlockReq and drops the stored order dialog.
            private void onDialogDismissed() {
                DramaUnlockMessage dramaUnlockMessage = new DramaUnlockMessage(tryUnlockReq.dramaPos);
                EventBus.getDefault().post(dramaUnlockMessage);
                adLoadingPopup = null;
            }

//            签到提示引导
            private void showSignTip(ReadTimerBackend.VideoHomeInfoRes homeInfo) {
                // The tip is posted with a 1000 ms delay, so attachment is checked again before it
                // is shown.
                if (!isAttachedToWindow())
                    return;
                TipPopupHelper.showTip(getActivity(), getSignBox(),
                        homeInfo.sgTip, 1, 2);
            }
//          提现提示引导
            private void showWithdrawTip(ReadTimerBackend.VideoHomeInfoRes homeInfo) {
                if (!isAttachedToWindow())
                    return;
                TipPopupHelper.showTip(getActivity(), getWithdrawBtn(),
                        homeInfo.wdTip, 3, 2);
            }
            @Override
            public void onResponse(Call<ReadTimerBackend.VideoHomeInfoRes> call, Response<ReadTimerBackend.VideoHomeInfoRes> response) {
                ReadTimerBackend.VideoHomeInfoRes res = response.body();
                if (response.isSuccessful() && res != null) {
                    // homeInfo is replaced before the callback and the EventBus post, so click
                    // handlers and subscribers see the new reply.
                    homeInfo = res;
                    // homeInfoCallback is called on every successful load, before any UI update.
                    if (homeInfoCallback != null)
                        homeInfoCallback.onResult(res);
                    // On unlockAll, an UnlockBuyVipDialog held as unlockPopup that passes C() gets
                    // r() and the reference is dropped. An order dialog showing the pending
                    // episode image then opens, but only if there is a pending request and no
                    // stored order dialog passing C().
                    if (homeInfo.unlockAll) {
                        if (unlockPopup != null && unlockPopup.C()) {
                            if (unlockPopup instanceof UnlockBuyVipDialog) {
                                unlockPopup.r();
                                unlockPopup = null;

                                if (tryUnlockReq != null) {
                                    if (adLoadingPopup == null || !adLoadingPopup.C()) {
                                        List<String> images = new ArrayList<>();
                                        images.add(tryUnlockReq.image);
                                        OrderStateEvent orderStateEvent = null;
                                        // Texts come from the last login reply. Without one, a
                                        // null event is passed to showOrderDialog.
                                        if (loginResponse != null) {
                                            orderStateEvent = new OrderStateEvent();
                                            orderStateEvent.dialogTitle = loginResponse.title;
                                            orderStateEvent.dialogDesc = loginResponse.desc;
                                            orderStateEvent.dialogButton = loginResponse.button;
                                            orderStateEvent.dialogButtonAction = loginResponse.action;
                                        }
                                        adLoadingPopup = DialogUtils.showOrderDialog(getContext(), orderStateEvent, images, () -> onDialogDismissed());
                                    }
                                }
                            }
                        }
                    }
                    // The whole reply is posted on EventBus for other subscribers.
                    EventBus.getDefault().post(homeInfo);
                    // useV3 is persisted in multi-process MMKV so other parts of the app can read
                    // it.
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("useWithdrawV3", res.useV3).commit();
                    // An empty avatar URL falls back to the bundled head icon; otherwise Glide
                    // loads the URL.
                    if (Strings.isNullOrEmpty(res.avatar))
                        userHeadView.setImageDrawable(getContext().getDrawable(R.mipmap.icon_video_user_head));
                    else
                        Glide.with(userHeadView).load(res.avatar).into(userHeadView);

                    // Each visibility change is copied into the tag, so animateViews knows which
                    // entries the server enabled.
                    getWithdrawBox().setVisibility(res.showWithdraw ? VISIBLE : GONE);
                    getWithdrawBox().setTag(getWithdrawBox().getVisibility());
                    getTaskBox().setVisibility(res.showTasks ? VISIBLE : GONE);
                    getTaskBox().setTag(getTaskBox().getVisibility());
                    getSignBox().setVisibility(res.showSign ? VISIBLE : GONE);
                    getSignBox().setTag(getSignBox().getVisibility());
                    // A hot badge needs both its section shown and its hot flag, e.g. showSign
                    // true with signHot false hides the sign badge.
                    getSignHotView().setVisibility(res.showSign && res.signHot ? VISIBLE : GONE);
                    getTaskHotView().setVisibility(res.showTasks && res.taskHot ? VISIBLE : GONE);

                    // With catHot the body plays the completed animation and the hand is hidden.
                    // Otherwise the body and the loading hand animate together.
                    if (res.showCat) {
                        getCatBodyView().setVisibility(VISIBLE);
                        if (res.catHot) {
                            getCatHandView().setVisibility(GONE);
                            getCatBodyView().setAnimation(R.raw.animate_timer_cat_get_complete);
                        } else {
                            getCatBodyView().setAnimation(R.raw.animate_timer_cat_body);
                            getCatHandView().setAnimation(R.raw.animate_timer_cat_hand_loading);
                            getCatHandView().setVisibility(VISIBLE);
                            getCatHandView().o();
                        }
                        getCatBodyView().o();
                        if (!TextUtils.isEmpty(res.catTips)) {
                            // The tip is posted so it runs after the current layout pass, and it
                            // is skipped if the activity is gone or the view is null.
                            getCatBodyView().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ActivityUtil.isAlive(getActivity()) && getCatBodyView() != null) {
                                        TipHelper.getInstance().showTip(getContext(), getCatBodyView(), res.catTips, 1);
                                    }
                                }
                            });
                        }
                        // The cat description is shown as HTML only when non-empty.
                        if (!TextUtils.isEmpty(res.catDesc)) {
                            getCatDescView().setVisibility(VISIBLE);
                            getCatDescView().setText(Html.fromHtml(res.catDesc));
                        } else {
                            getCatDescView().setVisibility(GONE);
                        }
                    } else {
                        getCatBodyView().setVisibility(GONE);
                        getCatHandView().setVisibility(GONE);
                        getCatDescView().setVisibility(GONE);
                    }
                    getCatBodyView().setTag(getCatBodyView().getVisibility());
                    getCatHandView().setTag(getCatHandView().getVisibility());
                    getCatDescView().setTag(getCatDescView().getVisibility());

                    // When VIP is off, the icon, title, badge and finger are all hidden. Their
                    // tags are updated after either branch.
                    if (res.vipShow) {
                        binding.imgVip.setVisibility(VISIBLE);
                        binding.vipTitle.setVisibility(VISIBLE);
                        binding.vipTitle.setText(Html.fromHtml(res.vipTitle));
                        if (res.vipFinger) {
                            binding.imgVipFinger.setVisibility(VISIBLE);
                        } else {
                            binding.imgVipFinger.setVisibility(GONE);
                        }
                        if (res.vipHot) {
                            binding.vipHot.setVisibility(VISIBLE);
                        } else {
                            binding.vipHot.setVisibility(GONE);
                        }
                    } else {
                        binding.imgVip.setVisibility(GONE);
                        binding.vipTitle.setVisibility(GONE);
                        binding.vipHot.setVisibility(GONE);
                        binding.imgVipFinger.setVisibility(GONE);
                    }
                    binding.imgVip.setTag(binding.imgVip.getVisibility());
                    binding.vipTitle.setTag(binding.vipTitle.getVisibility());
                    binding.vipHot.setTag(binding.vipHot.getVisibility());
                    binding.imgVipFinger.setTag(binding.imgVipFinger.getVisibility());
                    getSignNameView().setText(Strings.nullToEmpty(res.signTitle));
                    getSignDescView().setText(Html.fromHtml(Strings.nullToEmpty(res.signDesc)));
                    // At most one tip is scheduled per load, with sign taking priority over
                    // withdraw, e.g. both tips set means only the sign tip shows after 1000 ms.
                    if (homeInfo.showSign && !Strings.isNullOrEmpty(homeInfo.sgTip)) {
                        getSignBox().postDelayed(() -> showSignTip(res), 1000L);
                    } else if (homeInfo.showWithdraw && !Strings.isNullOrEmpty(homeInfo.wdTip)) {
                        getWithdrawBox().postDelayed(() -> showWithdrawTip(res), 1000L);
                    }

                    // Fingers are only switched on here. A finger shows when its section is
                    // visible, its server flag is set and its MMKV clicked key is still false.
                    if (res.showWithdraw && res.finger1 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("taskBtnClicked", false)) {
                        getWithdrawFingerView().setVisibility(VISIBLE);
                        // Only the withdraw finger is tagged, so it is the only finger that joins
                        // the fade.
                        getWithdrawFingerView().setTag(View.VISIBLE);
                        getWithdrawFingerView().o();
                    }
                    if (res.showSign && res.finger2 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("signBtnClicked", false)) {
                        getSignFingerView().setVisibility(View.VISIBLE);
                        getSignFingerView().o();
                    }
                    if (res.showTasks && res.finger3 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean(Strings.nullToEmpty(res.taskAction) + "ActionClicked", false)) {
                        getTaskFingerView().setVisibility(VISIBLE);
                        getTaskFingerView().o();
                    }
// 存钱配置
                    getSavingBox().setVisibility(Strings.isNullOrEmpty(homeInfo.savingAction) ? GONE : VISIBLE);
                    // The saving box, badge and finger all depend on a non-empty savingAction.
                    getSavingBox().setTag(getSavingBox().getVisibility());
                    getSavingHotView().setVisibility(Strings.isNullOrEmpty(homeInfo.savingAction) || !homeInfo.savingHot ? GONE : VISIBLE);
                    getSavingNameView().setText(Html.fromHtml(Strings.nullToEmpty(homeInfo.savingTitle)));
                    getSavingDescView().setText(Html.fromHtml(Strings.nullToEmpty(homeInfo.savingDesc)));
                    // The raw savingAction is safe in the key because the condition already
                    // requires it to be non-empty.
                    if (!Strings.isNullOrEmpty(homeInfo.savingAction) && homeInfo.finger4 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean(homeInfo.savingAction + "ActionClicked", false)) {
                        getSavingFingerView().setVisibility(VISIBLE);
                        getSavingFingerView().o();
                    }

                    // Level 0 hides the level box. Level 3 shows "3" in a visible box.
                    getLevelText().setText(res.level + "");
                    if (res.level == 0) {
                        getLevelBox().setVisibility(GONE);
                        getLevelBox().setTag(GONE);
                    } else {
                        getLevelBox().setVisibility(VISIBLE);
                        getLevelBox().setTag(VISIBLE);
                    }
                    // A null balance shows just the "元" suffix.
                    getBalanceText().setText(Strings.nullToEmpty(res.balance) + "元");
                    getTaskNameView().setText(Strings.nullToEmpty(res.taskName));
                    getTaskDescView().setText(Strings.nullToEmpty(res.taskDesc));
                    // "redpacket" opens RedpackDialog at most once per view instance. Any other
                    // non-empty autoAction is posted as a ProfileOpenEvent on every successful
                    // load.
                    if (!Strings.isNullOrEmpty(res.autoAction)) {
                        if ("redpacket".equals(res.autoAction)) {
                            if (!redpackShown) {
                                redpackShown = true;
                                RedpackDialog.show(getActivity(), res.autoParam0, new RedpackDialog.RedpackCallback() {
                                    @Override
                                    public void onResult(int money, String message) {
                                    }

                                    @Override
                                    public void onClose() {
                                        // Closing the red packet posts RedpackClosedEvent, logs an
                                        // unlock event, and reloads home info.
                                        EventBus.getDefault().post(new RedpackClosedEvent());
                                        AdEventLogger.logDramaUnlock(getActivity());
                                        loadHomeInfo();
                                    }

                                    @Override
                                    public void onAdShow() {

                                    }
                                }, null);
                            }
                        } else {
                            ProfileOpenEvent profileOpenEvent = new ProfileOpenEvent(res.autoAction,res.autoParam0,res.autoParam1);
                            postActionEvent(profileOpenEvent);
                            EventBus.getDefault().post(profileOpenEvent);
                        }
                    }
                } else {
                    // Runs when the status is unsuccessful or the body is null. Nothing else on
                    // screen is changed.
                    ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                }
            }
            @Override
            public void onFailure(Call<ReadTimerBackend.VideoHomeInfoRes> call, Throwable t) {
            }
        });
    }

    /**
     * After the first call homeInfo is never null, so click handlers that check it will act on an
     * empty object.
     */
    public ReadTimerBackend.VideoHomeInfoRes getHomeInfo() {
        // 如果 homeInfo 为空，初始化一个空对象
        if (homeInfo == null) {
            homeInfo = new ReadTimerBackend.VideoHomeInfoRes();
        }
        return homeInfo;
    }


    /**
     * Handles only "putInSaving", reading param0 as the money amount and param1 as the experience
     * amount. This view's own click handlers post ProfileOpenEvents that reach it as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoPage(ProfileOpenEvent profileOpenEvent) {
        if ("putInSaving".equals(profileOpenEvent.getAction())) {
            playRewardAnimation(profileOpenEvent.getAction(), (String) profileOpenEvent.getParam0(),(String) profileOpenEvent.getParam1());
        }
    }

    public boolean redpackShown;

    /**
     * Tips are shown in every mode, but level, balance and saving text are left untouched in "ad"
     * mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateBalance(BalanceEvent event) {

        if (!isAttachedToWindow())
            return;

        if (!Strings.isNullOrEmpty(event.withdrawTip)) {
            TipPopupHelper.showTip(getActivity(), withdrawBtn,
                    event.withdrawTip, 3, 2);

        }
        if (!Strings.isNullOrEmpty(event.energyTip)) {
            EnergyAnimHelper.show(getActivity(), event.energyIcon, levelBox, R.mipmap.popup_icon_energy);

        }
        if ("ad".equals(AppInfo.getMode(getContext())))
            return;

        levelText.setText(event.level + "");
        balanceText.setText(Strings.nullToEmpty(event.balance) + "元");
        savingDescView.setText(Strings.nullToEmpty(event.savingDesc));


    }


//    动画
    public void playRewardAnimation(String action, String rewardMoney, String rewardExp) {
        // Start points are the window centres of the balance and level texts. For example,
        // balanceText at (100, 40), 80 wide and 30 high, gives (140, 55).
        int[] fromMoney = new int[2];
        balanceText.getLocationInWindow(fromMoney);
        int fromMoneyX = fromMoney[0] + balanceText.getWidth() / 2;
        int fromMoneyY = fromMoney[1] + balanceText.getHeight() / 2;

        int[] fromEnergy = new int[2];
        levelText.getLocationInWindow(fromEnergy);
        int fromEnergyX = fromEnergy[0] + levelText.getWidth() / 2;
        int fromEnergyY = fromEnergy[1] + levelText.getHeight() / 2;
        // While rewarding is true, animateViews parks its requests instead of running them.
        rewarding = true;
        FlyRewardManager.getInstance().flyTo(getActivity(), rewardMoney, "", new int[]{fromMoneyX, fromMoneyY}, rewardExp, "", new int[]{fromEnergyX, fromEnergyY}, new Runnable() {
            @Override
            public void run() {
                // The finish callback reloads home info, then clears rewarding before replaying
                // any parked animation; in the other order applyPendingAnimation would return
                // early.
                loadHomeInfo();
                rewarding = false;
                applyPendingAnimation();

            }
        });

    }

    public void refresh() {
        loadHomeInfo();
    }

    /**
     * Every report is tagged with this view's name and the app channel.
     */
    public void reportEvent(String event, String slot, Map<String, String> params) {
        Reporter.report("RewardMainCoverView", "", 0L, AppInfoProvider.getChannel(), event, slot, params);
    }

    public static interface RewardActionListener {
        void onDramaChanged(String dramaId);

        /**
         * Both shown callers pass a server unlock count as the second argument and 0 as
         * unlockType.
         */
        void onDramaUnlocked(String dramaId, int currentDramaIndex, int unlockType);
    }

    public ResultCallback<ReadTimerBackend.VideoHomeInfoRes> homeInfoCallback;
    /**
     * Set by requestUnlock and kept across calls; postUnlockMessage sends each later unlock
     * message to it.
     */
    public ResultCallback<DramaUnlockMessage> unlockMessageCallback;
    /**
     * Set by requestUnlock; postAdUnlockResult clears it after one result.
     */
    public ResultCallback<Boolean> adUnlockCallback;

    /**
     * Both setters return this so they can be chained after construction.
     */
    public RewardMainCoverView withHomeInfoCallback(ResultCallback<ReadTimerBackend.VideoHomeInfoRes> callback) {
        this.homeInfoCallback = callback;
        return this;
    }

    public RewardMainCoverView withActionListener(RewardActionListener listener) {
        actionListener = listener;
        return this;
    }

    private TextView getLevelText() {
        return levelText;
    }

    private View getLevelBox() {
        return levelBox;
    }
    private TextView getBalanceText() {
        return balanceText;
    }
    private TextView getTaskNameView() {
        return taskNameView;
    }
    private TextView getTaskDescView() {
        return taskDescView;
    }
    private TextView getSavingDescView() {
        return savingDescView;
    }

    public void animateViews(final boolean goneAfterAnimation, List<View> targets, View target) {
        // Only playStyle 1 animates; without a binding or home info nothing happens.
        if (binding == null || homeInfo == null || homeInfo.playStyle != 1) {
            return;
        }
        int binStatus = binding.coverBox.getVisibility();
        // When no animation is running and coverBox is already in the requested state (GONE for
        // hide, VISIBLE for show), the call does nothing. A running animation is always replaced.
        if (animatorSet == null || !animatorSet.isRunning()) {
            if (goneAfterAnimation) {
                if (binStatus == View.GONE)
                    return;
            } else {
                if (binStatus == View.VISIBLE)
                    return;
            }
        }
        this.animTarget = target;
        // During a reward animation the request is parked; a later parked request overwrites an
        // earlier one.
        if (rewarding) {
            pendingAnimate = true;
            pendingAnimateShow = goneAfterAnimation;
            pendingViews.clear();
            pendingViews.addAll(targets);
            return;
        }
        this.animViews.clear();
        if (targets != null && targets.size() > 0)
            this.animViews.addAll(targets);
        pendingAnimate = false;
        pendingAnimateShow = false;
        pendingViews.clear();
        // coverBox always takes part, along with the given targets and every tagged-visible entry.
        animViews.add(binding.coverBox);
        setViewVisible(levelBox);
        setViewVisible(withdrawFingerView);
        setViewVisible(inviteView);
        setViewVisible(savingBox);

        setViewVisible(signBox);

        setViewVisible(taskBox);
        setViewVisible(catBodyView);
        setViewVisible(catHandView);
        setViewVisible(catDescView);
        setViewVisible(binding.imgVip);
        setViewVisible(binding.vipTitle);
        setViewVisible(binding.vipHot);
        setViewVisible(binding.imgVipFinger);
        // 36 dp in pixels, e.g. 108 px at density 3.
        int dy = ScreenUtils.dpToPx(36.0f);

        // The previous set and fade are cancelled, and the old fade's listeners removed, so only
        // the new animation drives alpha afterwards.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.removeAllListeners();
        }
        // Hiding fades 1 to 0 and moves the target up to -dy over 800 ms. Showing fades 0 to 1 and
        // returns it to 0 over 100 ms.
        if (goneAfterAnimation) {
            fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
            translateAnimator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y.getName(), target.getTranslationY(), -dy);
            animatorSet.setDuration(800);
        } else {
            fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
            translateAnimator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y.getName(), target.getTranslationY(), 0f);
            animatorSet.setDuration(100);
        }

        animatorSet.playTogether(fadeAnimator, translateAnimator);
        fadeAnimator.addUpdateListener(animation -> updateViewAlpha(animation));

        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Views become visible at start so a show animation can fade them in from alpha 0.
                if (animViews != null && animViews.size() > 0) {
                    for (View v : animViews) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animViews != null && animViews.size() > 0) {
                    float alpha = 0f;
                    if (goneAfterAnimation) {
                        // withdrawBox stops taking taps once hidden and takes them again after a
                        // show.
                        getWithdrawBox().setClickable(false);
                    } else {
                        alpha = 1;
                        getWithdrawBox().setClickable(true);
                    }
                    // The final alpha is set explicitly, and on hide every view also becomes GONE,
                    // including coverBox.
                    for (View v : animViews) {
                        v.setAlpha(alpha);
                        if (goneAfterAnimation)
                            v.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
        animatorSet.start();

    }

    /**
     * Every view in animViews gets the same alpha on each frame.
     */
    private void updateViewAlpha(ValueAnimator animation) {
        if (animation.getAnimatedValue() instanceof Float) {
            if (animViews != null && animViews.size() > 0) {
                float alpha = (Float) animation.getAnimatedValue();
                for (View v : animViews) {
                    v.setAlpha(alpha);
                }
            }
        }
    }

    /**
     * Swaps the detailed withdraw box for the simple one and gives withdrawBox 12 dp horizontal
     * padding.
     */
    public void showSimplifiedLayout() {
        if (binding != null) {
            binding.withdrawDetailBox.setVisibility(View.GONE);
            binding.withdrawSimpleBox.setVisibility(View.VISIBLE);
            withdrawBox.setPadding(ScreenUtils.dpToPx(12.0f), 0, ScreenUtils.dpToPx(12.0f), 0);
        }
    }

    // 奖励动画结束后补做被挂起的显隐动画
    public final void applyPendingAnimation() {
        // Nothing runs while still rewarding or with nothing parked; animateViews clears
        // pendingAnimate itself when it starts.
        if (rewarding || !pendingAnimate)
            return;
        animateViews(pendingAnimateShow, pendingViews, animTarget);
    }

    private View getSignHotView() {
        return signHotView;
    }

    private View getTaskHotView() {
        return taskHotView;
    }

    private View getWithdrawBtn() {
        return withdrawBtn;
    }

    private View getWithdrawBox() {
        return withdrawBox;
    }

    private LottieAnimationView getWithdrawFingerView() {
        return withdrawFingerView;
    }

    private View getTaskBox() {
        return taskBox;
    }

    private LottieAnimationView getTaskFingerView() {
        return taskFingerView;
    }

    private View getSignBox() {
        return signBox;
    }

    private LottieAnimationView getSignFingerView() {
        return signFingerView;
    }

    private TextView getSignNameView() {
        return signNameView;
    }

    private TextView getSignDescView() {
        return signDescView;
    }

    private View getSavingBox() {
        return savingBox;
    }

    private View getSavingHotView() {
        return savingHotView;
    }

    private TextView getSavingNameView() {
        return savingNameView;
    }

    private LottieAnimationView getSavingFingerView() {
        return savingFingerView;
    }

    // 只收集当前可见（tag为0）的view参与动画
    private void setViewVisible(View v) {
        // A view whose tag was never set is left out, so an entry must be tagged in initViews or
        // loadHomeInfo to join the fade.
        if (v.getTag() instanceof Integer && (int) v.getTag() == View.VISIBLE)
            animViews.add(v);
    }

    private LottieAnimationView getCatBodyView() {
        return catBodyView;
    }

    private LottieAnimationView getCatHandView() {
        return catHandView;
    }

    private TextView getCatDescView() {
        return catDescView;
    }
    /**
     * Registers for events and loads home info. isAttachedToWindow is already true here, so the
     * load is not skipped.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventRegister.register(this);
        refresh();
    }

    /**
     * Unregistering stops the event handlers while detached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventRegister.unregister(this);
    }

    public boolean rewarding;


    /**
     * Only acts when this view's context is the activity returned by getTopActivity and the window
     * is visible, so views in background activities ignore the request. requestUnlock goes through
     * the same check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unlockDramaReq(ReadTimerBackend.UnlockDramaReq req) {
        if ((Activity) getContext() == AppActivityManager.getInstance().getTopActivity() && getWindowVisibility() == VISIBLE) {
            Logger.debug("xxq", "unlockDramaReq: 收到事件");
            tryUnlockDrama2(req);
        }
    }
    public static Toast getToast(RewardMainCoverView view) {
        return view.toast;
    }

    public static void setToast(RewardMainCoverView view, Toast toast) {
        view.toast = toast;
    }

    public static RewardActionListener getActionListener(RewardMainCoverView view) {
        return view.actionListener;
    }

    /**
     * TryUnlockCallback and UnlockDialogCallback call this before posting a login request; onLogin
     * resumes it.
     */
    public static void setPendingRewardReq(RewardMainCoverView view, ReadTimerBackend.UnlockDramaReq req) {
        view.pendingRewardReq = req;
    }

    public static void postLoginPrompt(RewardMainCoverView view, LoginRequestEvent loginRequestEvent) {
        view.markLoginPrompt(loginRequestEvent);
    }

    public static BasePopupView getAdLoadingPopup(RewardMainCoverView view) {
        return view.adLoadingPopup;
    }

    public static void setAdLoadingPopup(RewardMainCoverView view, BasePopupView popup) {
        view.adLoadingPopup = popup;
    }

    public static BasePopupView getUnlockPopup(RewardMainCoverView view) {
        return view.unlockPopup;
    }

    public static void setUnlockPopup(RewardMainCoverView view, BasePopupView popup) {
        view.unlockPopup = popup;
    }

    public static void reloadHomeInfo(RewardMainCoverView view) {
        view.loadHomeInfo();
    }

    public static Activity getHostActivity(RewardMainCoverView view) {
        return view.getActivity();
    }

    /**
     * Routes ad results from the callbacks into the one-shot ad-unlock callback.
     */
    public static void relayAdUnlock(RewardMainCoverView view, boolean unlockResult) {
        view.postAdUnlockResult(unlockResult);
    }

    /**
     * Latest request sent to tryUnlockDrama2. The unlockAll branch of loadHomeInfo uses its image
     * and position.
     */
    public ReadTimerBackend.UnlockDramaReq tryUnlockReq;
    /**
     * Latest login reply from onLogin. It supplies the order-dialog texts.
     */
    public UsersServiceBackend.LoginResponse loginResponse;
    /**
     * Order dialog currently shown, or null. It is cleared when the dialog's Runnable fires.
     */
    public BasePopupView adLoadingPopup;
    /**
     * "dramaId_dramaPos" of the last unlock sent, e.g. "d1_5". A repeat with the same pair is
     * skipped until a failure clears it.
     */
    public String lastUnlockKey;
    /**
     * Unlock dialog built by TryUnlockCallback; replaced on each new dialog.
     */
    public BasePopupView unlockPopup;

    /**
     * Sent with both the home-info and the try-unlock requests.
     */
    public String scene = "video_home";

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Records the request, then asks the server how to unlock. TryUnlockCallback handles the reply
     * with this view and the request.
     */
    public final void tryUnlockDrama2(ReadTimerBackend.UnlockDramaReq req) {
        Logger.debug("xxq", "tryUnlockDrama: ");
        this.tryUnlockReq = req;

            ApiFactory.getInstance().getService(ReadTimerBackend.class).tryUnlockDrama(req.dramaSrc, req.dramaId,
                            req.dramaPos, scene,req.refer).
                    enqueue(new TryUnlockCallback(this, getActivity(), req));
    }

    public void tryUnlockDrama(ReadTimerBackend.UnlockDramaReq req) {
        tryUnlockDrama2(req);
    }

    /**
     * Stores both callbacks before the top-activity check, so they stay set even when the request
     * is ignored.
     */
    public void requestUnlock(ReadTimerBackend.UnlockDramaReq req, ResultCallback<DramaUnlockMessage> callback, ResultCallback<Boolean> adResultCallback) {
        this.unlockMessageCallback = callback;
        this.adUnlockCallback = adResultCallback;
        unlockDramaReq(req);
    }
    /**
     * Static entry used by the callback classes; delayMillis only delays the final messages, not
     * the request.
     */
    public static void triggerUnlock(RewardMainCoverView view, ReadTimerBackend.UnlockDramaReq req, int delayMillis) {
        view.unlockDrama2(req, delayMillis);
    }
    public final void unlockDrama2(ReadTimerBackend.UnlockDramaReq req, int delayMillis) {
        // Example: dramaId "d1" and dramaPos "5" give "d1_5"; a second call for the same pair
        // returns before any request.
        String unlockKey = req.dramaId + "_" + req.dramaPos;
        if (TextUtils.equals(lastUnlockKey, unlockKey)) {
            Logger.debug("xxq", "unlockDrama: 刚刚已经解锁");
            return;
        }
        // The key is set before the request, so a second call made while the first is in flight is
        // also skipped.
        lastUnlockKey = unlockKey;
        Logger.debug("xxq", "实际解锁 unlockDrama: " + lastUnlockKey);
        ApiFactory.getInstance().getService(ReadTimerBackend.class).unlockDrama(req).enqueue(new ApiCallback<ReadTimerBackend.UnlockDramaRes>(getActivity()) {

            // Failure posts a message without preload fields and reports false to the ad-unlock
            // callback.
            private void onUnlockFailed(ReadTimerBackend.UnlockDramaReq req) {
                DramaUnlockMessage dramaUnlockMessage = new DramaUnlockMessage(req.dramaPos);
                EventBus.getDefault().post(dramaUnlockMessage);
                postAdUnlockResult(false);
                postUnlockMessage(dramaUnlockMessage);
            }

            // Success posts the message carrying preload fields and reports true.
            private void onUnlockSucceeded(DramaUnlockMessage dramaUnlockMessage) {
                EventBus.getDefault().post(dramaUnlockMessage);
                postAdUnlockResult(true);
                postUnlockMessage(dramaUnlockMessage);
            }

            @Override
            public void onFailure(Call<ReadTimerBackend.UnlockDramaRes> call, Throwable t) {
                // Clearing the key on failure lets the same episode be tried again.
                lastUnlockKey = null;
                postDelayed(() -> onUnlockFailed(req), delayMillis);
            }

            @Override
            public void onResponse(Call<ReadTimerBackend.UnlockDramaRes> call, Response<ReadTimerBackend.UnlockDramaRes> response) {
                DramaUnlockMessage dramaUnlockMessage = new DramaUnlockMessage(req.dramaPos);
                if (response.isSuccessful() && response.body() != null) {
                    // The episode is stored as unlocked locally. An unlockCount above 1 also marks
                    // the next position, taken as g_2.d of dramaPos plus one, e.g. 6 when that
                    // value is 5.
                    DramaLikeStore.setUnlocked(req.dramaId, req.dramaPos);
                    if (response.body().unlockCount > 1)
                        DramaLikeStore.setUnlocked(req.dramaId, "" + (g_2.d(req.dramaPos) + 1L));
                    // Money or experience plays the fly animation, which reloads home info itself;
                    // otherwise a server message is toasted and home info reloaded directly.
                    if (!Strings.isNullOrEmpty(response.body().exp) || !Strings.isNullOrEmpty(response.body().rmb)) {
                        playRewardAnimation("", Strings.nullToEmpty(response.body().rmb), Strings.nullToEmpty(response.body().exp));
                    } else if (!Strings.isNullOrEmpty(response.body().message)) {
                        ToastUtils.show(getActivity(), response.body().message);
                        loadHomeInfo();
                    }
                    // Preload hints from the reply travel on the success message.
                    dramaUnlockMessage.preloadAd = response.body().preloadAd;
                    dramaUnlockMessage.preloadTADV = response.body().preloadTADV;
                    dramaUnlockMessage.preloadAdType = response.body().preloadAdType;
                } else {
                    // An unsuccessful status or empty body takes the same path as a network
                    // failure.
                    lastUnlockKey = null;
                    postDelayed(() -> onUnlockFailed(req), delayMillis);
                    return;
                }
                AdEventLogger.logDramaUnlock(getActivity());
                // Messages are posted after delayMillis, e.g. 1000 ms after a rewarded-ad error or
                // a login.
                postDelayed(() -> onUnlockSucceeded(dramaUnlockMessage), delayMillis);
            }
        });
    }

    public void unlockDramaNow(ReadTimerBackend.UnlockDramaReq req) {
        unlockDrama2(req, 0);
    }

    /**
     * Prefers the activity from setActivity and falls back to the context when it is an Activity;
     * otherwise it returns null.
     */
    private Activity getActivity() {
        Activity current = activityRef.get();
        if (current == null) {
            Context context = getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
            return null;
        }
        return current;
    }

    /**
     * Reloads home info when a read timer completes, only while attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadTimerCompleted(ReadTimerCompletedEvent event) {
        if (!isAttachedToWindow())
            return;
        refresh();
    }
    /**
     * Every chat message triggers a reload; loadHomeInfo itself skips it while detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ChatMessageEvent event) {
        loadHomeInfo();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        if (event != null && event.response != null) {
            // Keeps the reply for order-dialog texts and plays its money or experience reward if
            // either is set.
            loginResponse = event.response;
            if (!Strings.isNullOrEmpty(event.response.exp) || !Strings.isNullOrEmpty(event.response.rmb)) {
                playRewardAnimation("", Strings.nullToEmpty(event.response.rmb), Strings.nullToEmpty(event.response.exp));
            }
        }
        loadHomeInfo();
        // The parked request is cleared before use so it runs once, going straight to unlockDrama2
        // without a new try-unlock check.
        if (pendingRewardReq != null) {
            ReadTimerBackend.UnlockDramaReq unlockDramaReq = pendingRewardReq;
            pendingRewardReq = null;
            unlockDrama2(unlockDramaReq, 1000);
        }
    }

    /**
     * A successful order reloads home info, which can reach the unlockAll branch and open the
     * order dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateEvent event) {
        if (event.success) {
            Logger.debug("xxq", "onOrderStateEvent: 收到支付成功 = " + scene);
            loadHomeInfo();
        }
    }


    /**
     * A dismissed login dialog reports false to the ad-unlock callback, in a
     * CPUDramaCommonActivity only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginDialogEvent(LoginDialogEvent event) {
        if (event.dismiss) {
            postAdUnlockResult(false);
        }
    }

    /**
     * Held weakly; getActivity falls back to the context once it is cleared.
     */
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
//    设置位置
    public void setFloatButtonsBottom(final int bottom) {
        View floatButtonsBox = findViewById(R.id.float_buttons_box);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) floatButtonsBox.getLayoutParams();
        // bottom is in dp and converted to pixels, e.g. 60 becomes 60 dp of bottom margin.
        layoutParams.bottomMargin = ScreenUtils.dpToPx(getContext(), bottom);
        floatButtonsBox.setLayoutParams(layoutParams);
    }

    /**
     * The float margin is truncated to int, e.g. 12.7 becomes 12; nothing happens before
     * withdrawBox is found.
     */
    public void setMarginTop(float margin) {
        if (withdrawBox != null)
            ViewUtils.setTopMargin(withdrawBox, (int) margin);
    }
}
