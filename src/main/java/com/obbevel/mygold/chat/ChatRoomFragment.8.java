/*
 * Runs one chat room screen, keyed by roomType and roomId. Lifecycle callbacks report the user's
 * active status to the chat backend (1 on resume and login, 0 on stop), reload room info and
 * messages, and schedule or cancel delayed work on several Handlers. Around the message list it
 * places feed ads in adapter rows and dialog ads triggered by a pending message or draft text.
 * Link spans in message text become click handlers that route http, https and mychat URIs to
 * bridge actions. State is shared through public flags such as needsPopup, adShowing and
 * hasLoaded, which one callback sets and the next onResume consumes.
 */
package com.obbevel.mygold.chat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.changliang.xixivideo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.BaseUpFetchModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.module.UpFetchModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.BaseFragment;

import ads.nativefeed.AdCallbackHelper;
import ads.nativefeed.DialogAdManager;
import ads.nativefeed.FeedAdStats;
import ads.nativefeed.NativeFeedAdLoader;
import common.app.core.event.LoginEvent;
import common.app.core.event.MessageEvent;
import common.app.core.event.ProfileOpenEvent;
import common.app.core.helper.AdEventLogger;
import common.app.core.helper.ChatActionHelper;
import common.app.core.util.AdHolder;
import common.app.core.util.ApiCallback;
import common.app.core.util.ApiFactory;
import common.app.core.util.ChatRoomHost;
import common.app.core.util.ToastUtils;
import e.o.a.c.b_2;
import e.o.a.c.e_2;
import e.v.a.f_2;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chat room screen that also acts as the NativeFeedAdLoader callback and the ChatRoomHost; most
 * state is public fields read and written across lifecycle callbacks.
 */
public class ChatRoomFragment extends BaseFragment implements NativeFeedAdLoader.LoadCallback, ChatRoomHost {

    public RecyclerView chatRecycler;
    public View bottomBar;

    public int[] location = new int[2];

    /**
     * Room info from the backend; showMessageAd returns early while this is null and reads the
     * dialog ad keys from it.
     */
    public ChatsServiceBackend.GetInfoRes roomInfo;
    /**
     * Cached share text; shareChatRoom falls back to it when given empty text, and a successful
     * share-info fetch replaces it.
     */
    public String currentText;
    /**
     * roomType and roomId together identify the room in every backend call, page params object and
     * ad log map.
     */
    public String roomType;
    public String roomId;
    public EmojisQuickAdapter emojisAdapter;

    public QuickAdapter messageAdapter;

    public EditText inputEdit;

    public long lastClickTime;
    public boolean active = false;
    public ChatActionHelper chatAction;
    public e_2 adLoader;

    /**
     * uiHandler is cleared only in onDestroyView; uiHandler2 carries the one-second onTimerTick;
     * timerHandler runs the calendar callback; adHandler runs the delayed hideKeyboard. onResume,
     * onPause and onStop use them without null checks, so they must be assigned before the first
     * of those runs.
     */
    public Handler uiHandler;
    public Handler uiHandler2;
    public Handler timerHandler;
    public Handler adHandler;
    public View rootView;
    /**
     * True from onPause until the next visible onStart or onResume.
     */
    public boolean fetchPaused = false;

    public TextView balanceMoneyText;

    public static class CalendarInfo {

        public int start;
        public int end;
        public String title;
        public String local;
        public String type;
        public String desc;
        public String rule;
    }

    /**
     * Ad elements destroyed and cleared when the view is destroyed.
     */
    public LinkedList<IDPElement> adElements = new LinkedList<>();

    public boolean inputFocus = false;

    /**
     * Tear-down order: stats helper, ad elements, feed ad holders, then both loaders, which are
     * nulled so a later bindFeedAd returns null instead of using a released loader; finally
     * pending uiHandler work is dropped and active is cleared before super runs.
     */
    @Override
    public void onDestroyView() {
        adHelper.release();
        for (IDPElement element : adElements) {
            element.destroy();
        }
        adElements.clear();
        for (AdHolder item : adItems) {
            NativeFeedAdLoader.releaseHolder(item);
        }
        adItems.clear();

        if (bottomSheet != null) {
            bottomSheet.releaseAll();
            bottomSheet = null;
        }

        if (feedAdManager != null) {
            feedAdManager.releaseAll();
            feedAdManager = null;
        }

        uiHandler.removeCallbacksAndMessages(null);

        active = false;

        super.onDestroyView();
    }

    /**
     * Fragments switched with show/hide get no onResume/onPause of their own, so visibility
     * changes are forwarded to them by hand; onResume returns early while hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!isHidden()) {
            onResume();
        } else {
            onPause();
        }
    }

    @Override
    public void onLogin(LoginEvent loginEvent) {
        super.onLogin(loginEvent);

        // Only a visible, attached fragment reports itself active again and reloads after login;
        // the status call's result is ignored either way.
        if (!isHidden() && !isDetached()) {
            ApiFactory.getInstance()
                    .create(ChatsServiceBackend.class)
                    .updateActiveStatus(roomType, roomId, 1)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {}

                        @Override
                        public void onFailure(Call<Void> call, Throwable throwable) {}
                    });

            // needsRefresh is set before loadRoomInfo, the same order refresh uses.
            needsRefresh = true;
            loadRoomInfo();
        }
    }

    /**
     * Delivered on the main thread; any incoming message event triggers refresh, which itself
     * skips hidden or detached states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        refresh();
    }

    @Override
    public void onPause() {
        // Stops the timer tick and any queued hideKeyboard so nothing runs while paused.
        fetchPaused = true;
        uiHandler2.removeCallbacksAndMessages(null);
        adHandler.removeCallbacksAndMessages(null);
        for (AdHolder holder : adItems) {
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Calendar permission request
        if (requestCode == 2) {
            // Before API 23 there are no runtime permissions, so the check is skipped and the
            // request counts as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getActivity().checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    report("refuse", "WRITE_CALENDAR", null);
                    return;
                }
            }

            report("GRANTED", "WRITE_CALENDAR", null);

            // Posting with zero delay runs the calendar callback on a later pass of the handler's
            // loop, after this permission result has returned.
            timerHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            onCalendarPermissionGranted();
                        }
                    },
                    0);
        }
    }

    /**
     * One-shot flag: when true, the next visible onResume skips reloading room info and messages
     * and clears it, so only that one resume is skipped.
     */
    public boolean hasLoaded;

    @Override
    public void onResume() {
        super.onResume();

        // Hidden fragments do no resume work; onHiddenChanged calls this again once shown.
        if (isHidden()) {
            return;
        }

        for (AdHolder holder : adItems) {
            TTFeedAd feedAd = holder.feedAd;
        }

        restoreStatusBar();

        fetchPaused = false;

        adHelper.resume();

        chatVisible = false;

        // The permission note is refreshed unless either of the two AppServer version checks is
        // true.
        if (!AppServer.isDuoduoVersion() && !AppServer.isDuoBaoQunVersion()) {
            refreshPermissionNote();
        }

        // Each visible resume reports the user as active (status 1); onStop reports 0.
        ApiFactory.getInstance()
                .create(ChatsServiceBackend.class)
                .updateActiveStatus(roomType, roomId, 1)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {}

                    @Override
                    public void onFailure(Call<Void> call, Throwable throwable) {}
                });

        if (adEnabled) {
            chatRecycler.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
        if (hasLoaded) {
            hasLoaded = false;
        } else {
            loadRoomInfo();
            loadMessages();
        }

        // Removing first guarantees a single pending tick even when onResume runs twice, as
        // through onHiddenChanged.
        uiHandler2.removeCallbacksAndMessages(null);
        uiHandler2.postDelayed(this::onTimerTick, 1000);

        // Popup priority on resume: a pending message's dialog ad first, then a dialog ad for the
        // draft text, otherwise no popup; needsPopup is cleared on every path.
        if (needsPopup && pendingMessage != null) {
            needsPopup = false;
            showMessageAd(pendingMessage);
            return;
        }

        if (needsPopup && !Strings.isNullOrEmpty(draftText)) {
            needsPopup = false;
            AdEventLogger.logAdRequest(ImmutableMap.of(
                    "roomType", Strings.nullToEmpty(roomType),
                    "roomId", Strings.nullToEmpty(roomId)));

            onDialogAdStart();
            DialogAdManager.showAdWithCallback(
                    this.getActivity(),
                    "",
                    draftText,
                    new DialogAdManager.AdCallback() {
                        @Override
                        public void onShow(String price) {}

                        @Override
                        public void onEcpm(String price) {
                            AdCallbackHelper.dispatchEcpm(this, price);
                        }

                        @Override
                        public void onLoadResult(boolean success) {}

                        @Override
                        public void onClose() {
                            setRefreshFlag(ChatRoomFragment.this, false);
                            AdEventLogger.onAdClosed(ChatRoomFragment.this.getActivity());
                        }
                    });
        } else {
            // Without a popup, an adShowing flag is consumed instead of hiding the keyboard;
            // otherwise hideKeyboard runs after one second.
            needsPopup = false;
            if (adShowing) {
                adShowing = false;
            } else {
                adHandler.postDelayed(this::hideKeyboard, 1000);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isHidden()) {
            return;
        }
        fetchPaused = false;
    }

    @Override
    public void onStop() {
        // Cancels delayed work and reports the user inactive (status 0) before the fragment stops.
        e.q.a.a_2.j().s();
        uiHandler2.removeCallbacksAndMessages(null);
        adHandler.removeCallbacksAndMessages(null);
        ApiFactory.getInstance()
                .create(ChatsServiceBackend.class)
                .updateActiveStatus(roomType, roomId, 0)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {}

                    @Override
                    public void onFailure(Call<Void> call, Throwable throwable) {}
                });
        super.onStop();
    }

    /**
     * Page params mirror the room key: pageType is roomType and pageId is roomId.
     */
    @Override
    public BaseFragment.PageParams getPageParams() {
        BaseFragment.PageParams params = new BaseFragment.PageParams();
        params.pageType = roomType;
        params.pageId = roomId;
        return params;
    }

    public TextView badgeView;
    public TextView subtitleText;
    public View emptyView2;
    public View contentView;
    /**
     * Set just before loadRoomInfo by refresh and onLogin.
     */
    public boolean needsRefresh;

    public View bottomBar2;

    public OnItemClickListener itemClickListener;
    public boolean isLoading = false;

    /**
     * Paused and resumed with the lifecycle and released in onDestroyView.
     */
    public FeedAdStats adHelper;
    /**
     * When true, onResume scrolls the list to its last item.
     */
    public boolean adEnabled = true;
    public NativeFeedAdLoader bottomSheet;
    /**
     * While null, bindFeedAd places no ad; onDestroyView nulls it.
     */
    public NativeFeedAdLoader feedAdManager;
    /**
     * Set by showEmptyState.
     */
    public boolean feedEnabled = false;
    /**
     * Feed ad holders released through NativeFeedAdLoader in onDestroyView.
     */
    public List<AdHolder> adItems = new LinkedList<>();

    /**
     * Compares raw screen coordinates with the view's bounds; outside means left of it, right of
     * it, or more than 40 px above its top, while any point below never counts. Example: a view at
     * (100, 500), 200 wide: rawX 50 gives true; rawX 150, rawY 470 gives false since 470 is not
     * under 460; rawY 450 gives true; rawY 2000 gives false.
     */
    public final boolean isOutsideTouch(View view, MotionEvent event) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return event.getRawX() < loc[0] || event.getRawX() > loc[0] + view.getWidth() || event.getRawY() < loc[1] - 40;
    }

    /**
     * Sends a recorded voice clip: a missing file at the URI path shows a failure toast and is
     * reported; otherwise a voice message with the given duration is uploaded as audio/amr and the
     * result goes to handleResult.
     */
    public final void sendVoiceMessage(Uri uri, int length) {
        if (!(new File(uri.getPath())).exists()) {
            ToastUtils.show(getActivity(), "语音录制失败");
            report("fileNotExit", "AudioRecord", null);
            return;
        }

        ChatsServiceBackend.NewMessage message = new ChatsServiceBackend.NewMessage();
        message.type = "voice";
        message.roomId = roomId;
        message.roomType = roomType;

        message.duration = length;
        uploadAndSend(message, uri.getPath(), "audio/amr", this::handleResult);
    }

    /**
     * A null activity, as when detached, counts as destroyed here, unlike isActivityFinishing,
     * which returns false in that case.
     */
    public final boolean isActivityDestroyed() {
        if (this.getActivity() == null) {
            return true;
        }

        return this.getActivity().isDestroyed();
    }

    /**
     * No-op before the view exists; INVISIBLE keeps the back button's layout space when hidden.
     */
    public void setBackVisible(boolean visible) {
        if (rootView == null) {
            return;
        }
        rootView.findViewById(com.pangrowth.empay.R.id.back_btn).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void bindCallback(BaseFragment.PageCallback callback) {
        super.bindCallback(callback);
    }

    /**
     * Message list adapter; layout id 0 is passed to the base class, and the two module factories
     * give the library new load-more and up-fetch modules bound to this adapter.
     */
    public final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Message, BaseViewHolder>
            implements LoadMoreModule, UpFetchModule {

        public QuickAdapter() {
            super(0);
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?,?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @NonNull
        @Override
        public BaseUpFetchModule addUpFetchModule(@NonNull BaseQuickAdapter<?,?> baseQuickAdapter) {
            return new BaseUpFetchModule(baseQuickAdapter);
        }
    }

    /**
     * Switches to the empty state: feedEnabled is set and the list redrawn, then the empty view
     * replaces the content and the bottom bar is hidden.
     */
    public final void showEmptyState() {
        feedEnabled = true;
        messageAdapter.notifyDataSetChanged();

        emptyView2.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Returns the ad holder bound into this row, or null when there is no holder, no feed loader,
     * or no ad for the message's offset.
     */
    public final AdHolder bindFeedAd(BaseViewHolder holder, ChatsServiceBackend.Message message) {
        if (holder == null) {
            return null;
        }

        FrameLayout adLayout = holder.getViewOrNull(R.id.ad_container);
        if (feedAdManager == null) {
            return null;
        }

        AdHolder ad = obtainFeedAd(message.offset);
        if (ad != null) {
            f_2.c("feedAdEvent show " + message.offset);

            // The row keeps its ad holder as the view tag.
            holder.itemView.setTag(ad);

            // A View can have only one parent, so the ad view is detached from whatever row held
            // it before it is added here.
            adLayout.removeAllViews();
            ViewGroup existing = ((ViewGroup) ad.adView.getParent());
            if (existing != null) {
                existing.removeAllViews();
            }

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adLayout.addView(ad.adView, lp);

            // The render callback removes this message's ad row from the list.
            ad.render(getActivity(), () -> removeAdMessage(message, ad));

            return ad;
        } else {
            f_2.c("feedAdEvent empty " + message.offset);
            return null;
        }
    }

    public boolean chatVisible;
    public boolean adVisible;

    /**
     * The flag is stored even when bottomBar is still null, so it holds before views exist.
     */
    public void setAdVisible(boolean visible) {
        this.adVisible = visible;

        if (bottomBar == null) {
            return;
        }

        if (visible) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * adShowing is consumed by onResume to skip one delayed hideKeyboard; needsPopup, draftText
     * and pendingMessage select the popup onResume shows.
     */
    public boolean adShowing;
    public boolean needsPopup;
    public String draftText;
    public ChatsServiceBackend.Message pendingMessage;

    /**
     * Picks the dialog ad for a message: red packets use rewardCancelAd with type "1", all others
     * dlgCloseAd with type "". Nothing is shown if the message has showAd off or the chosen key is
     * empty.
     */
    public final void showMessageAd(final ChatsServiceBackend.Message message) {
        if (roomInfo == null) {
            return;
        }

        String ad;
        String type = "";
        if ("redpacket".equals(message.type)) {
            ad = roomInfo.rewardCancelAd;
            type = "1";
        } else {
            ad = roomInfo.dlgCloseAd;
        }

        if (!message.showAd || Strings.isNullOrEmpty(ad)) {
            return;
        }

        // The request is logged before the skip check, so skipped ads still appear in the log.
        AdEventLogger.logAdRequest(ImmutableMap.of(
                "roomType", Strings.nullToEmpty(roomType),
                "roomId", Strings.nullToEmpty(roomId),
                "msgId", "" + message.offset,
                "msgUid", "" + Strings.nullToEmpty(message.from)));

        // Example: a red packet at offset 42 gives shouldSkip(roomType, roomId, "42", "1", 1); a
        // true result ends here with no dialog.
        if (AdEventLogger.shouldSkip(
                Strings.nullToEmpty(roomType),
                Strings.nullToEmpty(roomId),
                "" + message.offset,
                type, 1)) {
            return;
        }

        onDialogAdStart();
        DialogAdManager.showAdWithCallback(
                this.getActivity(),
                "",
                ad,
                new DialogAdManager.AdCallback() {
                    @Override
                    public void onShow(String price) {
                        notifyDialogAdShown(ChatRoomFragment.this);
                    }

                    @Override
                    public void onEcpm(String price) {
                        AdCallbackHelper.dispatchEcpm(this, price);
                    }

                    @Override
                    public void onLoadResult(boolean success) {}

                    // On close the refresh flag is reset to false and the close is reported with
                    // the activity.
                    @Override
                    public void onClose() {
                        setRefreshFlag(ChatRoomFragment.this, false);
                        AdEventLogger.onAdClosed(ChatRoomFragment.this.getActivity());
                    }
                });
    }

    /**
     * Shows the share layout; both buttons call g() on the dialog, and the main button then posts
     * a ProfileOpenEvent with "share_wx" and the text on the default EventBus.
     */
    public final void showShareDialog(String text) {
        b_2.s((AppCompatActivity) getActivity(), R.layout.share_withwechat_dlg, new b_2.a_2() {
            @Override
            public void a(b_2 dialog, View v) {
                v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.g();
                    }
                });

                v.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.g();

                        EventBus.getDefault().post(new ProfileOpenEvent("share_wx", text));
                    }
                });
            }
        }).C();
    }

    /**
     * Share text comes from the argument, then the cached currentText; only when both are empty is
     * it fetched from the backend behind a loading popup.
     */
    public final void shareChatRoom(String text) {
        if (Strings.isNullOrEmpty(text)) {
            text = currentText;
        }

        if (Strings.isNullOrEmpty(text)) {
            final BasePopupView loadingDlg = new XPopup.Builder(getActivity())
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .k(false)
                    .l(Boolean.TRUE)
                    .j(Boolean.FALSE)
                    .g(null, R.layout.loading)
                    .K();

            ApiFactory.getInstance()
                    .create(ChatsServiceBackend.class)
                    .getShareInfo(roomType, roomId)
                    .enqueue(new ApiCallback<ChatsServiceBackend.GetShareRes>(getActivity()) {
                        @Override
                        public void handleFailure(
                                Call<ChatsServiceBackend.GetShareRes> call, Throwable throwable) {
                            // Both callback paths call r() on the loading popup before any early
                            // return.
                            loadingDlg.r();
                            ToastUtils.show(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                        }

                        @Override
                        public void handleResponse(
                                Call<ChatsServiceBackend.GetShareRes> call,
                                Response<ChatsServiceBackend.GetShareRes> response) {
                            loadingDlg.r();
                            // A failed call, a non-2xx response, a null body or a nonzero error
                            // field each show the same network error toast and open no dialog.
                            if (!response.isSuccessful() || response.body() == null) {
                                ToastUtils.show(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                                return;
                            }

                            if (response.body().error != 0) {
                                ToastUtils.show(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                                return;
                            }

                            // Caches the fetched text so later shares skip the request, then opens
                            // the share dialog with it.
                            setCurrentText(ChatRoomFragment.this, response.body().text);
                            openShareDialog(ChatRoomFragment.this, getCurrentText(ChatRoomFragment.this));
                        }
                    });

        } else {
            showShareDialog(text);
        }
    }

    /**
     * Makes a URL span in message text clickable over the same range and flags; zero-length spans,
     * empty URLs and schemes other than mychat, http and https are left as they are, so a "tel:"
     * link is untouched.
     */
    public final void handleUrlSpan(SpannableString spannable, URLSpan urlSpan) {
        int start = spannable.getSpanStart(urlSpan);
        int end = spannable.getSpanEnd(urlSpan);
        if (start == end) {
            return;
        }
        int flags = spannable.getSpanFlags(urlSpan);
        String link = urlSpan.getURL();

        if (Strings.isNullOrEmpty(link)) {
            return;
        }

        Uri uri = Uri.parse(link);
        if (!("mychat".equals(uri.getScheme()) || "http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return;
        }

        spannable.setSpan(
                new ClickableSpan() {
                    // Per-span time of the last accepted tap, for debouncing.
                    long clickTime = 0;

                    @Override
                    public void onClick(View widget) {
                        if (isBlocked(ChatRoomFragment.this)) {
                            return;
                        }

                        // Taps within 500 ms of the host's pending time are dropped too.
                        if ((getPendingTime(ChatRoomFragment.this) + 500) >= SystemClock.elapsedRealtime()) {
                            return;
                        }

                        // Ignore repeated taps within 500 ms
                        if ((clickTime + 500) >= SystemClock.elapsedRealtime()) {
                            return;
                        }

                        clickTime = SystemClock.elapsedRealtime();
                        report("onClick", "ATagOfText", ImmutableMap.of("url", Strings.nullToEmpty(link)));

                        if (Strings.isNullOrEmpty(link)) {
                            return;
                        }

                        // http and https open the full link as a "web" action; for mychat the host
                        // names the action and param0/param1 are its arguments, both null when
                        // absent from the query.
                        final Uri clickUri = Uri.parse(link);
                        if ("http".equals(clickUri.getScheme()) || "https".equals(clickUri.getScheme())) {
                            sendMessageBridge(ChatRoomFragment.this, "web", link, "", true);
                        } else if ("mychat".equals(clickUri.getScheme())) {
                            // Optional withMsg carries a message as JSON; malformed JSON is
                            // treated as absent, so the link falls back to the plain bridge call.
                            String withMsgData = clickUri.getQueryParameter("withMsg");
                            ChatsServiceBackend.Message withMsg = null;
                            if (!Strings.isNullOrEmpty(withMsgData)) {
                                Gson gson = new Gson();
                                try {
                                    withMsg = gson.fromJson(withMsgData, ChatsServiceBackend.Message.class);
                                } catch (JsonParseException e) {
                                    withMsg = null;
                                }
                            }

                            if (withMsg != null) {
                                openMessageAction(
                                        ChatRoomFragment.this,
                                        withMsg,
                                        null,
                                        clickUri.getHost(),
                                        clickUri.getQueryParameter("param0"),
                                        clickUri.getQueryParameter("param1"));
                            } else {
                                sendMessageBridge(
                                        ChatRoomFragment.this,
                                        clickUri.getHost(),
                                        clickUri.getQueryParameter("param0"),
                                        clickUri.getQueryParameter("param1"),
                                        true);
                            }
                        }
                    }
                },
                start,
                end,
                flags);
    }

    /**
     * Reloads room info only while the fragment is shown and attached and its activity is neither
     * finishing nor destroyed.
     */
    @Override
    public void refresh() {
        if ((isHidden()) || (isDetached()) || isActivityFinishing() || isActivityDestroyed()) {
            return;
        }
        needsRefresh = true;
        loadRoomInfo();
    }

    /**
     * Returns false when there is no activity, so a detached fragment is not treated as finishing.
     */
    public final boolean isActivityFinishing() {
        if (this.getActivity() == null) {
            return false;
        }

        return this.getActivity().isFinishing();
    }
}
