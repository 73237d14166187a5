/*
 * Handles what a user does in a chat room. Taps on messages go to a video or image viewer, a
 * red-packet dialog, or a string-keyed action router. The fragment also sends text, reply and
 * media messages, hands out native feed ad holders for list rows, and refreshes the balance views
 * from bus events. handleChatRoomAction picks a branch by message.action and then by value, and
 * passes whatever it does not handle to handleRoomAction. Each send builds a NewMessage from
 * roomId and roomType, and its callback turns on auto-scroll and loads new messages. Several paths
 * set shared fields (roomInfo, adItems, location, fetchPaused, needsPopup and pendingMessage) that
 * other code reads later.
 */
package com.obbevel.mygold.chat;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.dp.IDPElement;
import com.changliang.xixivideo.R;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.LongVideoFullscreenActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mmkv.MMKV;

import shared.core.module.ui.reward.RewardTipManager;
import shared.core.app.TipPopup;
import shared.core.app.ad.AdController;
import ads.nativefeed.DialogAdManager;
import ads.nativefeed.NativeFeedAdLoader;
import shared.core.app.event.BalanceUpdateEvent;
import shared.core.app.event.LoginEvent;
import shared.core.app.event.ProfileOpenEvent;
import shared.core.app.task.ActionFeedback;
import shared.core.app.task.AdEventLogger;
import shared.core.app.task.ChatSender;
import shared.core.app.util.AdConfig;
import shared.core.app.util.AdHolder;
import shared.core.app.util.ChatRoomHost;
import shared.core.app.util.HtmlUtils;
import shared.core.app.util.ToastUtils;
import shared.core.app.widget.BubbleTip;
import e.o.a.c.e_2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat room screen. It receives native feed ad load callbacks and acts as the ChatRoomHost.
 */
public class ChatRoomFragment extends BaseFragment implements NativeFeedAdLoader.LoadCallback, ChatRoomHost {
    public View topBar;
    public View bottomBar;
    public TextView titleText;
    public LottieAnimationView energyProgressView;
    public LottieAnimationView guideAnimView;
    /**
     * Server info for the room, which may be absent; every read of this field below is guarded by
     * a null check before its ad slots are used.
     */
    public ChatsServiceBackend.GetInfoRes roomInfo;
    public RecyclerView messageList;
    public NativeFeedAdLoader feedAdManager;
    /**
     * Ad loader that is preloaded just before the red-packet dialog opens and then handed to that
     * dialog; it may be null, so it is checked before load.
     */
    public NativeFeedAdLoader bottomSheet;
    public View balanceTipAnchor;
    public View energyAnchor;
    public AdController adController;
    public View dividerView;
    public LinearLayoutManager layoutManager;
    public boolean adShown;
    public View emptyView;
    public TextView nameText;
    public BlockAcsView blockAcsView;
    public TextView signDescText;
    public TextView descText;
    public RecyclerView emojiRecyclerView;
    public TextView savingDescText;
    public View actionView;
    /**
     * Set together with pendingMessage by the image branch, and only when the message shows ads
     * and a dialog close ad is configured.
     */
    public boolean needsPopup;
    /**
     * Holds the share that was requested before login; a later request replaces an earlier one.
     */
    public Runnable pendingRunnable;
    public QuickAdapter messageAdapter;
    public ToolsQuickAdapter toolsAdapter;
    public EmojisQuickAdapter emojisAdapter;
    public boolean chatVisible;
    public ChatSender chatAction;
    public String roomType;
    public String roomId;
    public ChatsServiceBackend.Message pendingMessage;
    public Handler handler;
    public e_2 tipDialog;
    public Handler timerHandler;
    public Handler adHandler;
    public String currentText;
    public TextView balanceText;
    public TextView balanceMoneyText;
    /**
     * Shared scratch point for the reward tip: showSavingTip and showSignTip each overwrite it
     * with the centre of their anchor view.
     */
    public int[] location = new int[2];
    public boolean isLoading = false;
    public boolean adEnabled = true;
    /**
     * Ad holders already bound to list rows. obtainFeedAd trims this list, looks holders up in it
     * and adds new ones to it.
     */
    public List<AdHolder> adItems = new LinkedList<>();
    /**
     * Set to true when the red-packet dialog opens.
     */
    public boolean fetchPaused = false;
    public LinkedList<IDPElement> adElements = new LinkedList<>();

    /**
     * The sticky subscription means the last posted ProfileOpenEvent is delivered on registration
     * as well as live. Passing last=false means an action the router does not recognise is not
     * posted again, which stops a repost loop. The casts need param and extra to be strings or
     * null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void gotoPage(ProfileOpenEvent event) {
        handleRoomAction(event.getAction(), (String) event.getParam(), (String) event.getExtra(), false);
    }

    /**
     * Parses the HTML through HtmlUtils and copies the result into a SpannableString so its spans
     * can be changed. Each URLSpan found on the parsed text is then passed to handleUrlSpan
     * together with that mutable copy, and the copy is returned.
     */
    public final CharSequence toClickableText(String text, View view) {
        Spanned spanned = HtmlUtils.fromHtml(text, view);
        SpannableString spannableString = new SpannableString(spanned);
        for (final URLSpan span : spanned.getSpans(0, spanned.length(),
                URLSpan.class)) {
            handleUrlSpan(spannableString, span);
        }
        return spannableString;
    }

    /**
     * Shows a reward tip that starts at the centre of actionView. When the tip finishes,
     * savingDescText shows args rendered as HTML, but only if args is non-empty. Example:
     * actionView with its top-left at (100, 400) and size 200x60 gives the point (200, 430).
     */
    public final void showSavingTip(String action, String param, String args) {
        // getLocationInWindow writes the top-left corner into this local array; the centre is then
        // stored in the shared location field.
        int[] location2 = new int[2];
        // The view is captured now so the completion lambda updates this exact TextView.
        TextView textView = savingDescText;
        actionView.getLocationInWindow(location2);
        location[0] = location2[0] + actionView.getWidth() / 2;
        location[1] = location2[1] + actionView.getHeight() / 2;
        RewardTipManager.getInstance().show((AppCompatActivity) getActivity(), param, "", location, "",
                null, null, () -> {
                    if (!Strings.isNullOrEmpty(args)) {
                        textView.setText(Html.fromHtml(args));
                    }
                });
    }

    /**
     * Only updates when the page is open, its view exists and the fragment is visible, so views
     * are not touched after they are destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateBalance(BalanceUpdateEvent event) {
        if (!isPageClosed() && !isViewDestroyed() && !isHidden()) {
            if (!isHidden() && !isDetached() && !Strings.isNullOrEmpty(event.tip)) {
                BubbleTip.show(getActivity(), balanceTipAnchor, event.tip, 3, 2);
            }
            if (!Strings.isNullOrEmpty(event.energyTip)) {
                TipPopup.show(getActivity(), event.energyText, energyAnchor, R.mipmap.popup_icon_energy);
            }
            // Converts the coin count to a String before setting it as text.
            balanceText.setText("" + event.coins);
            balanceMoneyText.setText(Strings.nullToEmpty(event.money));
            // Maps a 0–100 progress onto the 0.17–0.83 band of the animation. For example, 0 gives
            // 0.17, 50 gives 0.5 × 0.66 + 0.17 = 0.50, and 100 gives 0.83.
            energyProgressView.setProgress(event.progress * 0.01F * 0.66F + 0.17F);
        }
    }

    /**
     * Returns an ad holder for list row pos, or null when none is ready. The order is: the holder
     * already bound to pos, then a reusable idle holder, then a new holder from feedAdManager. The
     * chosen holder is then rebound to pos, so the next call for the same row finds it in the
     * first lookup.
     */
    public final AdHolder obtainFeedAd(int pos) {
        // Keep the cache small: drop the holder with the smallest timestamp
        if (adItems.size() > 5) {
            AdHolder removeItem = null;
            for (AdHolder bindItem : adItems) {
                // The strict comparison keeps the first holder among equal timestamps.
                if (removeItem == null || removeItem.timestamp > bindItem.timestamp) {
                    removeItem = bindItem;
                }
            }
            adItems.remove(removeItem);
            // The holder is taken out of the list before it is released, so the lookups below
            // cannot return it.
            NativeFeedAdLoader.releaseHolder(removeItem);
        }
        for (int i = 0; i < adItems.size(); i++) {
            AdHolder bindItem = adItems.get(i);
            if (bindItem.position == pos) {
                return bindItem;
            }
        }
        // Reuse a detached, still fresh holder that was not bound too often
        AdHolder bindItem = null;
        for (int i = 0; i < adItems.size(); i++) {
            AdHolder candidate = adItems.get(i);
            // A holder qualifies only if it is off screen, was created within the last 600000 ms
            // (10 minutes), has been bound at most 10 times and is not marked invalid.
            if (!candidate.adView.isAttachedToWindow() && SystemClock.elapsedRealtime() < candidate.createTime + 600000L
                    && candidate.bindCount <= 10 && !candidate.invalid) {
                bindItem = candidate;
                break;
            }
        }
        if (bindItem == null) {
            // With no ready ad, a load is started and null is returned, so this row shows no ad on
            // this call.
            if (!feedAdManager.hasReadyAd()) {
                feedAdManager.load(getActivity());
                return null;
            }
            // pollAd can still return null; in that case nothing is cached and null is returned.
            bindItem = feedAdManager.pollAd();
            if (bindItem != null) {
                e.v.a.f_2.c("feedAdEvent new");
                adItems.add(bindItem);
            }
        }
        if (bindItem != null) {
            bindItem.position = pos;
        }
        return bindItem;
    }

    /**
     * Same flow as showSavingTip, but the tip starts at the centre of dividerView and the
     * completion updates signDescText.
     */
    public final void showSignTip(String action, String param, String args) {
        int[] location2 = new int[2];
        TextView textView = signDescText;
        dividerView.getLocationInWindow(location2);
        location[0] = location2[0] + dividerView.getWidth() / 2;
        location[1] = location2[1] + dividerView.getHeight() / 2;
        RewardTipManager.getInstance().show((AppCompatActivity) getActivity(), param, "", location, "",
                null, null, () -> {
                    if (!Strings.isNullOrEmpty(args)) {
                        textView.setText(Html.fromHtml(args));
                    }
                });
    }

    /**
     * Sends a "reply" message that carries both the text and a value. The callback ignores the
     * success flag: it always clears and re-enables the input, turns on auto-scroll and reloads
     * new messages, and shows a toast only when the server message is non-empty.
     */
    public final void sendReply(String text, String value) {
        ChatsServiceBackend.NewMessage message = new ChatsServiceBackend.NewMessage();
        message.roomId = roomId;
        message.roomType = this.roomType;
        message.type = "reply";
        message.text = text;
        message.value = value;
        sendMessage(message, new ChatSender.SendCallback() {
            @Override
            public void onResult(boolean b, String s, String s1) {
                ChatRoomFragment.getInputField(ChatRoomFragment.this).getText().clear();
                ChatRoomFragment.getInputField(ChatRoomFragment.this).setEnabled(true);
                ChatRoomFragment.setAutoScroll(ChatRoomFragment.this, true);
                ChatRoomFragment.loadNewMessages(ChatRoomFragment.this);
                if (!Strings.isNullOrEmpty(s)) {
                    ToastUtils.show(ChatRoomFragment.this.getActivity(), s);
                }
            }
        });
    }

    /**
     * Routes a tap on a message. message.action is checked first ("sign-in", then "voice"), and
     * only then the value argument. For "video" and "image", action is the media path; for video,
     * val2 is the cover image. Anything left over goes to handleRoomAction with last=true.
     */
    public final void handleChatRoomAction(ChatsServiceBackend.Message message, View view, String value, String action, String val2) {
        logEvent(value, "handleChatRoomAction", ImmutableMap.of(
                "param0", Strings.nullToEmpty(action),
                "param1", Strings.nullToEmpty(val2)
        ));
        if ("sign-in".equals(message.action)) {
            signIn(message);
        } else if ("voice".equals(message.action)) {
            showMessageMenu(message, view);
        } else if ("video".equals(value)) {
            // Messages whose value is "useTTVideo" are not opened in the fullscreen player.
            if ("useTTVideo".equals(message.value)) {
                return;
            }
            FeedVideoItem item = new FeedVideoItem();
            item.img = val2;
            item.video = action;
            Intent intent = new Intent(getActivity(), LongVideoFullscreenActivity.class);
            intent.putExtra("info", new Gson().toJson(item));
            intent.putExtra("pos", 0);
            // Start and stop ad slots are passed only when the message itself shows ads; room info
            // is passed whenever it is known.
            if (roomInfo != null && message.showAd) {
                intent.putExtra("videoStartAd", roomInfo.videoStartAd);
                intent.putExtra("videoStopAd", roomInfo.videoStopAd);
            }
            if (roomInfo != null) {
                intent.putExtra("roomInfo", new Gson().toJson(roomInfo));
            }
            intent.putExtra("roomType", this.roomType);
            intent.putExtra("roomId", this.roomId);
            intent.putExtra("msgId", message.offset);
            intent.putExtra("msgUid", message.from);
            onLeavePage();
            // The player is started for a result under request code 7001, and onLeavePage runs
            // just before it opens.
            startActivityForResult(intent, 7001);
        } else {
            ActionFeedback.perform(getActivity());
            if ("redpacket".equals(value)) {
                // The finger hint is hidden only when a view is given. The flag saying the hint
                // was shown is saved only for a logged-in user, with commit writing it at once.
                if (view != null) {
                    LottieAnimationView help = view.findViewById(R.id.help_finger);
                    if (help != null) {
                        help.setVisibility(View.GONE);
                        help.g();
                    }
                    if (AppServer.hasBaseLogged()) {
                        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("redpackFingerShow", true).commit();
                    }
                }
                onLeavePage();
                fetchPaused = true;
                if (bottomSheet != null)
                    bottomSheet.load(getActivity());
                // The anonymous callback's fields carry state from onResult to onClose: cancelAd
                // holds the cancel ad slot chosen when the result arrives.
                RedpackDialog.show((AppCompatActivity) getActivity(), message, new RedpackDialog.Callback() {
                    public boolean action = false;
                    public String cancelAd = "";

                    @Override
                    public void onClose() {
                        // Both callbacks do nothing while a load-more or busy state is active, so
                        // they do not act on a list that is reloading.
                        if (ChatRoomFragment.isLoadingMore(ChatRoomFragment.this) || ChatRoomFragment.isBusy(ChatRoomFragment.this)) {
                            return;
                        }
                        ChatRoomFragment.setRefreshFlag(ChatRoomFragment.this, false);
                        ChatRoomFragment.setInitialized(ChatRoomFragment.this, false);
                        // A cancel ad is shown right away only if this activity is on top.
                        // Otherwise the message and a scroll flag are saved so the ad can be
                        // handled later; the cast requires the host activity to be a BaseActivity.
                        if (((BaseActivity) ChatRoomFragment.this.getActivity()).isTopShowing()) {
                            if (!Strings.isNullOrEmpty(cancelAd)) {
                                ChatRoomFragment.showRewardCancelAd(ChatRoomFragment.this, message);
                            } else {
                                AdEventLogger.afterDialogClose(ChatRoomFragment.this.getActivity());
                            }
                        } else {
                            if (!Strings.isNullOrEmpty(cancelAd)) {
                                ChatRoomFragment.setPendingMessage(ChatRoomFragment.this, message);
                                ChatRoomFragment.setScrollFlag(ChatRoomFragment.this, true);
                            }
                        }
                        ChatRoomFragment.onDialogClosed(ChatRoomFragment.this);
                    }

                    @Override
                    public void onResult(int code, String msg) {
                        if (ChatRoomFragment.isLoadingMore(ChatRoomFragment.this) || ChatRoomFragment.isBusy(ChatRoomFragment.this)) {
                            return;
                        }
                        action = true;
                        // Result codes 0, 1 and 2 mark the message as read; any other code leaves
                        // it unread.
                        if (code == 0 || code == 1 || code == 2) {
                            ChatRoomFragment.markReadStatic(message);
                        }
                        if (message.showAd && ChatRoomFragment.getInfoResponse(ChatRoomFragment.this) != null
                                && !Strings.isNullOrEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).rewardCancelAd)) {
                            cancelAd = ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).rewardCancelAd;
                        }
                        // The room's noAd4Opened option clears the cancel ad only for code 0.
                        // Example: with a rewardCancelAd set, code 0 ends with no ad and code 1
                        // keeps it.
                        if (ChatRoomFragment.getInfoResponse(ChatRoomFragment.this) != null
                                && ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).noAd4Opened && code == 0) {
                            cancelAd = "";
                        }
                        if (!Strings.isNullOrEmpty(cancelAd)) {
                            AdEventLogger.setExtraParams(ImmutableMap.of(
                                    "roomType", Strings.nullToEmpty(ChatRoomFragment.getRoomKey(ChatRoomFragment.this)),
                                    "roomId", Strings.nullToEmpty(ChatRoomFragment.getSessionId(ChatRoomFragment.this)),
                                    "msgId", "" + message.offset, "msgUid", Strings.nullToEmpty(message.from)));
                            boolean result = AdEventLogger.isShowed(Strings.nullToEmpty(ChatRoomFragment.getRoomKey(ChatRoomFragment.this)),
                                    Strings.nullToEmpty(ChatRoomFragment.getSessionId(ChatRoomFragment.this)), "" + message.offset, "1", 1);
                            // The dialog ad is preloaded only if the logger reports it has not
                            // already been shown for this room and message.
                            if (!result) {
                                DialogAdManager.preload(ChatRoomFragment.this.getActivity(), cancelAd);
                            }
                        }
                        // Full refresh so the clicked item redraws in its new read state.
                        ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).notifyDataSetChanged();
                    }

                    @Override
                    public void onAdShow() {
                        ChatRoomFragment.setRetryFlag(ChatRoomFragment.this, true);
                    }

                }, bottomSheet);
            } else if ("image".equals(value)) {
                // When a close ad is configured, the ad is preloaded if it has not been shown yet,
                // and needsPopup and pendingMessage record this message for later.
                if (message.showAd) {
                    if (roomInfo != null && !Strings.isNullOrEmpty(roomInfo.dlgCloseAd)) {
                        AdEventLogger.setExtraParams(ImmutableMap.of(
                                "roomType", Strings.nullToEmpty(roomType),
                                "roomId", Strings.nullToEmpty(roomId),
                                "msgId", "" + message.offset, "msgUid", Strings.nullToEmpty(message.from)));
                        boolean result = AdEventLogger.isShowed(Strings.nullToEmpty(roomType), Strings.nullToEmpty(roomId), "" + message.offset, "", 1);
                        if (!result) {
                            DialogAdManager.preload(getActivity(), roomInfo.dlgCloseAd);
                        }
                        needsPopup = true;
                        pendingMessage = message;
                    }
                }
                ArrayList<LocalMedia> previewSelectList = new ArrayList<>();
                // Wraps the tapped image path as the single item in the preview list.
                previewSelectList.add(new LocalMedia(action, 0L, false, 0, 0, 0));
                PictureSelector.create(this)
                        .themeStyle(com.luck.picture.lib.R.style.picture_WeChat_style)
                        .isGif(true)
                        .isNotPreviewDownload(true)
                        .imageEngine(AdConfig.getImageEngine());
                final Intent intent = new Intent(getActivity(), ChatImagePreviewActivity.class);
                intent.putExtra("pos", 0);
                if (roomInfo != null) {
                    intent.putExtra("roomInfo", new Gson().toJson(roomInfo));
                }
                intent.putExtra("roomType", roomType);
                intent.putExtra("roomId", roomId);
                intent.putExtra("msgId", message.offset);
                intent.putExtra("msgUid", message.from);
                intent.putParcelableArrayListExtra("previewSelectList", previewSelectList);
                intent.putExtra(PictureConfig.EXTRA_POSITION, 0);
                onLeavePage();
                startActivity(intent);
                // handleRoomAction has no "image" branch, so with last=true it posts a
                // ProfileOpenEvent. gotoPage handles that event with last=false, so it is not
                // posted again.
                handleRoomAction(value, action, val2, true);
            } else {
                handleRoomAction(value, action, val2, true);
            }

        }
    }

    /**
     * Opens the gallery for one image or video, with the camera and compression turned on, and
     * sends the pick as a "file" message.
     */
    public void pickMedia() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .imageEngine(AdConfig.getImageEngine())
                .isWithVideoImage(true)
                .isPreviewVideo(true)
                .isGif(true)
                .isUseCustomCamera(false)
                .isWeChatStyle(true)
                .setRequestedOrientation(1)
                .queryMaxFileSize(100F)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isCamera(true)
                .isCompress(true)
                .cutOutQuality(90)
                .minimumCompressSize(500)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A cancelled or empty pick sends nothing.
                        if (result.isEmpty()) {
                            return;
                        }
                        LocalMedia media = result.get(0);
                        String path;
                        // GIFs always use the original path so the file is sent as picked. Other
                        // media prefer the cropped path, then the compressed path, then the
                        // original.
                        if (Strings.nullToEmpty(media.getMimeType()).contains("gif")) {
                            path = media.getPath();
                        } else if (media.isCut()) {
                            path = media.getCutPath();
                        } else if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                        ChatsServiceBackend.NewMessage message = new ChatsServiceBackend.NewMessage();
                        message.type = "file";
                        message.roomId = ChatRoomFragment.getSessionId(ChatRoomFragment.this);
                        message.roomType = ChatRoomFragment.getRoomKey(ChatRoomFragment.this);
                        // The media duration is narrowed to int for the message.
                        message.duration = (int) media.getDuration();
                        message.width = media.getWidth();
                        message.height = media.getHeight();
                        // Builds a loading popup from R.layout.loading that covers the upload.
                        BasePopupView loading = new XPopup.Builder(ChatRoomFragment.this.getActivity()).n(PopupAnimation.NoAnimation)
                                .k(false).l(Boolean.TRUE).j(Boolean.FALSE).g(null, R.layout.loading).K();
                        ChatRoomFragment.sendFileMessage(ChatRoomFragment.this, message, path, media.getMimeType(), (code, msg, data) -> {
                            if (ChatRoomFragment.isBusy(ChatRoomFragment.this) || ChatRoomFragment.isLoadingMore(ChatRoomFragment.this)) {
                                return;
                            }
                            loading.r();
                            // On success the list scrolls and loads new messages; on failure only
                            // a non-empty server message is shown as a toast.
                            if (code) {
                                ChatRoomFragment.setAutoScroll(ChatRoomFragment.this, true);
                                ChatRoomFragment.loadNewMessages(ChatRoomFragment.this);
                            } else if (!Strings.isNullOrEmpty(msg)) {
                                ToastUtils.show(ChatRoomFragment.this.getActivity(), msg);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Dispatches a named action. param and args mean different things per action: chat type and
     * id, reply text and value, share target, or tip text. When last is true, an action matched by
     * no branch is posted as a ProfileOpenEvent; when it is false, that action is dropped.
     */
    public final void handleRoomAction(String action, String param, String args, boolean last) {
        logEvent(action, "handleChatRoomAction2", ImmutableMap.of(
                "param0", Strings.nullToEmpty(param),
                "param1", Strings.nullToEmpty(args)
        ));
        if ("chat".equals(action)) {
            Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
            intent.putExtra("type", param);
            intent.putExtra("id", args);
            startActivity(intent);
            // afterOpenChat runs after the new chat activity has been started.
            afterOpenChat();
        } else if ("pin".equals(action)) {
            // The close ad is preloaded before the dialog opens, so it can be shown once the pin
            // is confirmed.
            if (roomInfo != null && !Strings.isNullOrEmpty(roomInfo.dlgCloseAd)) {
                AdEventLogger.setExtraParams(ImmutableMap.of("roomType", Strings.nullToEmpty(roomType), "roomId", Strings.nullToEmpty(roomId)));
                DialogAdManager.preload(getActivity(), roomInfo.dlgCloseAd);
            }
            WithdrawOkDialog.show((AppCompatActivity) getActivity(), "pin", new Runnable() {
                @Override
                public void run() {
                    // The room is marked pinned first; the close ad is shown afterwards, only if
                    // room info still has a close ad slot.
                    ChatRoomFragment.markPinned(ChatRoomFragment.this);
                    if (ChatRoomFragment.getInfoResponse(ChatRoomFragment.this) != null
                            && !Strings.isNullOrEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).dlgCloseAd)) {
                        DialogAdManager.showAdWithCallback(ChatRoomFragment.this.getActivity(), "",
                                ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).dlgCloseAd, new DialogAdManager.AdCallback() {
                            @Override
                            public void onClose() {
                                AdEventLogger.afterDialogClose(ChatRoomFragment.this.getActivity());
                                // When the ad closes, the close is logged and the refresh flag is
                                // reset.
                                ChatRoomFragment.setRefreshFlag(ChatRoomFragment.this, false);
                            }

                            @Override
                            public void onLoadResult(boolean success) {

                            }

                            @Override
                            public void onShow(String reqId) {

                            }
                        });
                    }
                }
            });

        } else if ("vad".equals(action)) {
            // no action for "vad"
        } else if ("message".equals(action)) {
            e.o.a.c.d_2.G((AppCompatActivity) getActivity(), Strings.nullToEmpty(param),
                    Html.fromHtml(Strings.nullToEmpty(args)))
                    .A(new e.o.a.b.e_2().g(Gravity.CENTER)
                            .f(getResources().getColor(R.color.main_color))).B("关闭");
        } else if ("share_wx".equals(action)) {
            // A logged-out user is sent to login and the share is kept as pendingRunnable; a
            // logged-in user shares at once.
            if (!AppServer.hasBaseLogged()) {
                pendingRunnable = () -> {
                    shareAfterLogin(param);
                };
                EventBus.getDefault().post(new LoginEvent(false));
            } else {
                shareChatRoom(param);
            }
        } else if ("reply".equals(action)) {
            // For a reply, param is the message text and args is its value.
            sendReply(param, args);
        } else if ("report".equals(action)) {
            showEmptyState();
        } else if ("send_redpack".equals(action)) {
            Intent intent = new Intent(getActivity(), SendRedpacketActivity.class);
            intent.putExtra("roomType", roomType);
            intent.putExtra("roomId", roomId);
            onLeavePage();
            startActivity(intent);
        } else if ("send_media".equals(action)) {
            pickMedia();
        } else if ("putInSaving".equals(action)) {
            showSavingTip(action, param, args);
        } else if ("putInSign".equals(action)) {
            showSignTip(action, param, args);
        } else if ("confirmWithdraw".equals(action)) {
            showWithdrawDialog(action, param, args);
        } else if (last) {
            // Any other action is posted on the bus only when last is true.
            EventBus.getDefault().post(new ProfileOpenEvent(action, param, args));
        }
    }

    /**
     * Sends a plain "text" message. A toast appears only on failure. Either way the list turns on
     * auto-scroll and reloads new messages; unlike sendReply, the input field is left as it is.
     */
    public final void sendTextMessage(String text) {
        ChatsServiceBackend.NewMessage message = new ChatsServiceBackend.NewMessage();
        message.roomId = roomId;
        message.roomType = this.roomType;
        message.text = text;
        message.type = "text";
        sendMessage(message, new ChatSender.SendCallback() {
            @Override
            public void onResult(boolean b, String s, String s1) {
                if (!b) {
                    ToastUtils.show(ChatRoomFragment.this.getActivity(), s);
                }
                ChatRoomFragment.setAutoScroll(ChatRoomFragment.this, true);
                ChatRoomFragment.loadNewMessages(ChatRoomFragment.this);
            }
        });
    }
}
