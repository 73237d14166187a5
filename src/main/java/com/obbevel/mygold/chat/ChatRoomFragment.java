/*
 * Runs a chat room screen: a message list, an input bar, tool and emoji panels and ads placed
 * inside the message list, with most state kept in public fields. Many static invoke, get and set
 * methods forward to instance members, so code holding only a fragment reference can call them or
 * read and write its fields; the set methods that take a fragment return the value they store.
 * Read state for each message is stored in MMKV under a key built from room type, room id and
 * offset. Other helpers remove closed ads from the list, reload messages after a successful result
 * or an away timeout, and act on message menu choices.
 */
package com.obbevel.mygold.chat;
import android.net.Uri;
import android.os.Handler;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.dp.IDPElement;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mmkv.MMKV;
import ads.nativefeed.FeedAdStats;
import ads.nativefeed.NativeFeedAdLoader;
import app.core.base.chat.ChatAction;
import app.core.base.chat.ChatMenu;
import app.core.base.chat.KeyboardUtils;
import app.core.base.common.AdHolder;
import app.core.base.common.ApiFactory;
import app.core.base.common.ChatRoomHost;
import app.core.base.common.ToastUtils;
import e.l.b.a.w;
import e.o.a.c.e_2;
import e.v.a.f_2;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatRoomFragment extends BaseFragment implements NativeFeedAdLoader.LoadCallback, ChatRoomHost {

    public View toolsPanel;
    public TextView balanceMoneyText;
    public View emojiPanel;
    public TextView hintText;
    public TextView titleText;
    public LottieAnimationView followAnimation;
    public View inputBar;
    public LottieAnimationView helpAnimation;
    public ChatsServiceBackend.GetInfoRes roomInfo;
    public LottieAnimationView giftAnimation;
    public RecyclerView toolsList;
    public LottieAnimationView savingBtnAnim;
    public RecyclerView emojiList;
    public NativeFeedAdLoader feedAdLoader;
    public NativeFeedAdLoader backupAdLoader;
    public View adContainer;
    public View signInView;
    public ChatsServiceBackend.RequireQttFAdRes qttAd;
    public View signInButton;
    public FeedAdStats adHelper;
    public View savingView;
    public View helpView;
    public LinearLayoutManager layoutManager;
    public View followView;
    /**
     * One-shot flag for handleAfkOut: when true, the next call clears it and schedules a reset,
     * and later calls do nothing until something sets it true again.
     */
    public boolean adShown;
    public View giftView;
    public View noticeView;
    public TextView savingDescText;
    public BlockAcsView blockAcsView;
    public TextView signDescText;
    public int currentIndex;
    public TextView headerText;
    public RecyclerView messageList;
    public TextView subtitleText;
    public EditText inputEdit;
    public View hintView;
    public OnItemClickListener emojiClickListener;
    public LottieAnimationView energyAnimation;
    public View footerView;
    public boolean voiceMode;
    public String draftText;
    public long lastClickTime;
    public Runnable pendingRunnable;
    public QuickAdapter messageAdapter;
    public boolean active;
    public ToolsQuickAdapter toolsAdapter;
    public boolean blocked;
    public EmojisQuickAdapter emojisAdapter;
    public boolean recording;
    public boolean loaded;
    public ChatAction chatAction;
    public View loadingView;
    public long eventTime;
    public String roomType;
    public String roomId;
    public ChatsServiceBackend.Message pendingMessage;
    public TextView badgeView;
    public boolean needsRefresh;
    public long qttAdClickTime;
    public boolean chatVisible;
    public Handler uiHandler;
    public Handler workHandler;
    public e_2 adLoader;
    public Handler timerHandler;
    public ChatsServiceBackend.Message lastMessage;
    public Handler adHandler;
    public String currentText;
    public long pendingTime;
    public long lastNotifyTime;
    public View titleBar;
    public e.o.a.c.b_2 doubleCheckDialog;
    public View backButton;
    public TextView nameText;
    public View moreButton;
    public TextView balanceText;
    /**
     * Messages the fragment holds, kept apart from the adapter's own data; resetMessages clears
     * both before reloading. getMessages hands out this same list, so callers change it directly.
     */
    public List<ChatsServiceBackend.Message> messages = new LinkedList<>();
    public int[] location = new int[2];
    public boolean loading = false;
    public boolean micOn = false;
    /**
     * Set to true by handleResult on success before messages are reloaded, and readable or
     * writable from outside through isAutoScroll and setAutoScroll.
     */
    public boolean autoScroll = true;
    /**
     * scrollToBottom returns without scrolling while this is false, whatever the list holds.
     */
    public boolean adEnabled = true;
    public boolean feedEnabled = false;
    /**
     * Ad holders currently tracked; onAdClose removes the closed holder here after it tries to
     * drop that holder's row from the adapter.
     */
    public List<AdHolder> adItems = new LinkedList<>();
    /**
     * Messages keyed by integer; getMessageById returns this same map, not a copy.
     */
    public Map<Integer, ChatsServiceBackend.Message> messageById = new HashMap<>();
    public boolean fetchPaused = false;
    public boolean scrolledToEnd = false;
    public boolean inputFocus = false;
    public boolean adVisible = false;
    public long delayTime = 0L;
    /**
     * Queue of ad elements; getAdElements returns this same list, so callers add to and take from
     * the fragment's own queue.
     */
    public LinkedList<IDPElement> adElements = new LinkedList<>();
    public boolean calendarEnabled = false;
    public CalendarInfo calendarInfo = null;

    /**
     * Pairs an ad element with a position index; the constructor takes the element first and the
     * index second, the reverse of the field order.
     */
    public static class AdSlot2 {
        public int index;
        public IDPElement element;

        public AdSlot2(IDPElement element, int index) {
            this.index = index;
            this.element = element;
        }
    }

    // Static accessors for the fragment's fields and methods.

    public static void invokeOpenLink(ChatRoomFragment fragment, String link, String title, String extra, boolean enabled) {
        // Each invoke method passes its arguments unchanged to the matching instance method, so
        // callers outside the instance can reach it; this one passes link, title, extra and the
        // flag in that order.
        fragment.openLink(link, title, extra, enabled);
    }

    public static List getMessages(ChatRoomFragment fragment) {
        // Returns the live list rather than a copy, so adding or removing through it changes what
        // the fragment holds.
        return fragment.messages;
    }

    public static boolean invokeIsRead(ChatsServiceBackend.Message message) {
        return isRead(message);
    }

    public static void invokeSendTextMessage(ChatRoomFragment fragment, String text) {
        fragment.sendTextMessage(text);
    }

    /**
     * Like the other static set methods that take a fragment, this stores the value and returns
     * that same argument, so a call can stand where an assignment expression would.
     */
    public static boolean setFetchPaused(ChatRoomFragment fragment, boolean fetchPaused) {
        fragment.fetchPaused = fetchPaused;
        return fetchPaused;
    }

    private void scrollToBottom() {
        // Skips all work once the host activity is destroyed or finishing, so no view is touched
        // after teardown.
        if (!isActivityDestroyed() && !isActivityFinishing()) {
            if (!adEnabled) {
                return;
            }
            // Targets the last adapter position: with 10 items it scrolls to position 9.
            messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    public static QuickAdapter getMessageAdapter(ChatRoomFragment fragment) {
        return fragment.messageAdapter;
    }

    public static void invokeRefreshToolbar(ChatRoomFragment fragment) {
        fragment.refreshToolbar();
    }

    public static Size invokeComputeMediaSize(ChatRoomFragment fragment, int srcWidth, int srcHeight, int maxWidth,
            int maxHeight, int minWidth, int minHeight, boolean fill) {
        // Arguments keep their order: source width and height, then the maximum bounds, then the
        // minimum bounds, then the fill flag.
        return fragment.computeMediaSize(srcWidth, srcHeight, maxWidth, maxHeight, minWidth, minHeight, fill);
    }

    public static LinkedList getAdElements(ChatRoomFragment fragment) {
        return fragment.adElements;
    }

    public static ChatsServiceBackend.GetInfoRes getRoomInfo(ChatRoomFragment fragment) {
        return fragment.roomInfo;
    }

    public static TextView getBadgeView(ChatRoomFragment fragment) {
        return fragment.badgeView;
    }

    private void onChatMessageInput(ChatMessage message) {
        // The focus flag is cleared before the send, so it already reads false while
        // sendChatMessage runs.
        inputFocus = false;
        sendChatMessage(message);
    }

    public static void invokeSetReadState(ChatsServiceBackend.Message message, int state) {
        setReadState(message, state);
    }

    public static boolean invokeCanSend(ChatRoomFragment fragment) {
        return fragment.canSend();
    }

    public static int getCurrentIndex(ChatRoomFragment fragment) {
        return fragment.currentIndex;
    }

    public static void invokeUpdateInputPanel(ChatRoomFragment fragment, boolean show) {
        fragment.updateInputPanel(show);
    }

    public static ChatsServiceBackend.GetInfoRes setRoomInfo(ChatRoomFragment fragment, ChatsServiceBackend.GetInfoRes res) {
        fragment.roomInfo = res;
        return res;
    }

    public static int setCurrentIndex(ChatRoomFragment fragment, int index) {
        fragment.currentIndex = index;
        return index;
    }

    private void hideInputPanel() {
        // Same as calling updateInputPanel with false; invokeUpdateInputPanel reaches that method
        // with either value.
        updateInputPanel(false);
    }

    public static void invokeQuoteMessage(ChatRoomFragment fragment, ChatsServiceBackend.Message message) {
        fragment.quoteMessage(message);
    }

    public static long setLastNotifyTime(ChatRoomFragment fragment, long lastNotifyTime) {
        fragment.lastNotifyTime = lastNotifyTime;
        return lastNotifyTime;
    }

    public static long setLastClickTime(ChatRoomFragment fragment, long lastClickTime) {
        fragment.lastClickTime = lastClickTime;
        return lastClickTime;
    }

    public static void invokeRefreshNotice(ChatRoomFragment fragment) {
        fragment.refreshNotice();
    }

    public static View getAdContainer(ChatRoomFragment fragment) {
        return fragment.adContainer;
    }

    public static void invokeMergeMessages(ChatRoomFragment fragment, List list) {
        // The merge, append and prepend forwarders share one shape: each passes the raw list
        // straight to its instance method.
        fragment.mergeMessages(list);
    }

    private void hideKeyboard() {
        // Hides the soft keyboard for the host activity through KeyboardUtils; the message menu
        // path makes the same call directly.
        KeyboardUtils.hide(getActivity());
    }

    public static void invokeHandleMessage(ChatRoomFragment fragment, ChatsServiceBackend.Message message) {
        fragment.handleMessage(message);
    }

    public static ChatsServiceBackend.RequireQttFAdRes getQttAd(ChatRoomFragment fragment) {
        return fragment.qttAd;
    }

    public static void invokeAppendMessages(ChatRoomFragment fragment, List list) {
        fragment.appendMessages(list);
    }

    public static void invokeHandleAction(ChatRoomFragment fragment, String action) {
        fragment.handleAction(action);
    }

    public static boolean isAutoScroll(ChatRoomFragment fragment) {
        return fragment.autoScroll;
    }

    public static void invokeSendMessage(ChatRoomFragment fragment, ChatsServiceBackend.NewMessage message,
            ChatAction.SendCallback callback) {
        fragment.sendMessage(message, callback);
    }

    private void resetMessages() {
        // Clears the local list first and then the adapter, so the reload that follows starts with
        // nothing in messages and nothing on screen.
        messages.clear();
        messageAdapter.setNewData(null);
        loadMessages();
    }

    public static FeedAdStats getAdHelper(ChatRoomFragment fragment) {
        return fragment.adHelper;
    }

    public static boolean setAutoScroll(ChatRoomFragment fragment, boolean autoScroll) {
        fragment.autoScroll = autoScroll;
        return autoScroll;
    }

    public static void invokeSendMediaMessage(ChatRoomFragment fragment, ChatsServiceBackend.NewMessage message,
            String path, String cover, ChatAction.SendCallback callback) {
        fragment.sendMediaMessage(message, path, cover, callback);
    }

    public static void invokeShowTip(ChatRoomFragment fragment, String tip) {
        fragment.showTip(tip);
    }

    public static void invokeLoadMessages(ChatRoomFragment fragment) {
        fragment.loadMessages();
    }

    public static boolean isChatVisible(ChatRoomFragment fragment) {
        return fragment.chatVisible;
    }

    private void handleAfkOut() {
        // Acts only when an ad was shown; clearing adShown before scheduling makes repeat calls
        // during the wait do nothing.
        if (adShown) {
            adShown = false;
            f_2.c("Afk out");
            // After 2000 ms on timerHandler, the messages are cleared and reloaded; timerHandler
            // is dereferenced here, so it must be set before this runs.
            timerHandler.postDelayed(() -> resetMessages(), 2000L);
        }
    }

    public static Map getMessageById(ChatRoomFragment fragment) {
        return fragment.messageById;
    }

    public static void invokeMarkRead(ChatsServiceBackend.Message message) {
        markRead(message);
    }

    public static boolean setChatVisible(ChatRoomFragment fragment, boolean chatVisible) {
        fragment.chatVisible = chatVisible;
        return chatVisible;
    }

    public static boolean isFeedEnabled(ChatRoomFragment fragment) {
        return fragment.feedEnabled;
    }

    public static boolean setNeedsRefresh(ChatRoomFragment fragment, boolean needsRefresh) {
        fragment.needsRefresh = needsRefresh;
        return needsRefresh;
    }

    public static long getQttAdClickTime(ChatRoomFragment fragment) {
        return fragment.qttAdClickTime;
    }

    public static View getNoticeView(ChatRoomFragment fragment) {
        return fragment.noticeView;
    }

    public static void invokeTrackMessage(ChatRoomFragment fragment, ChatsServiceBackend.Message message) {
        fragment.trackMessage(message);
    }

    public static long setQttAdClickTime(ChatRoomFragment fragment, long qttAdClickTime) {
        fragment.qttAdClickTime = qttAdClickTime;
        return qttAdClickTime;
    }

    public static boolean invokeIsActivityDestroyed(ChatRoomFragment fragment) {
        return fragment.isActivityDestroyed();
    }

    public static ChatsServiceBackend.Message setPendingMessage(ChatRoomFragment fragment, ChatsServiceBackend.Message message) {
        fragment.pendingMessage = message;
        return message;
    }

    public static void invokeShowSignInInfo(ChatRoomFragment fragment, ChatsServiceBackend.Message message,
            ChatsServiceBackend.GetSignInInfoRes res) {
        fragment.showSignInInfo(message, res);
    }

    private void handleResult(boolean success, String tip, String code) {
        // Nothing happens once the activity is destroyed or finishing, not even the toast.
        if (!isActivityDestroyed() && !isActivityFinishing()) {
            if (success) {
                // autoScroll is set before loadMessages, so the flag already reads true when the
                // reload begins.
                autoScroll = true;
                loadMessages();
            } else if (!w.a(tip)) {
                ToastUtils.show(getActivity(), tip);
            }
        }
    }

    public static boolean invokeIsActivityFinishing(ChatRoomFragment fragment) {
        return fragment.isActivityFinishing();
    }

    public static void invokeShowMessageMenu(ChatRoomFragment fragment, View view, ChatsServiceBackend.Message message) {
        fragment.showMessageMenu(view, message);
    }

    public static void invokeSendVoiceMessage(ChatRoomFragment fragment, Uri uri, int duration) {
        fragment.sendVoiceMessage(uri, duration);
    }

    public static boolean setVoiceMode(ChatRoomFragment fragment, boolean voiceMode) {
        fragment.voiceMode = voiceMode;
        return voiceMode;
    }

    public static boolean isLoaded(ChatRoomFragment fragment) {
        return fragment.loaded;
    }

    public static String getCurrentText(ChatRoomFragment fragment) {
        return fragment.currentText;
    }

    private void onAdClose(ChatsServiceBackend.Message message, AdHolder holder) {
        // Searches the adapter data with a predicate that compares offsets with the closed ad
        // message; only a non-negative index leads to a row removal.
        int index = e.l.b.b.d1.o(messageAdapter.getData().iterator(), other -> message.offset == other.offset);
        if (index >= 0) {
            messageAdapter.remove(index);
        }
        // The holder leaves adItems whether or not a row was found, and the close is reported in
        // both cases.
        adItems.remove(holder);
        reportEvent("onAdCloseButtonClick", "ChatFeedAd", null);
    }

    public static void invokeShowAd(ChatRoomFragment fragment, AdHolder holder) {
        fragment.showAd(holder);
    }

    public static String setCurrentText(ChatRoomFragment fragment, String currentText) {
        fragment.currentText = currentText;
        return currentText;
    }

    public static RecyclerView getMessageList(ChatRoomFragment fragment) {
        return fragment.messageList;
    }

    public static void invokeOpenUrl(ChatRoomFragment fragment, String url) {
        fragment.openUrl(url);
    }

    // Actions from the message menu: 1 quotes the message, 2 and 3 reply with a thumbs up or down.
    private void onMessageMenuAction(ChatsServiceBackend.Message message, int action) {
        // Menu and keyboard are closed before any action is chosen, so action codes other than 1,
        // 2 and 3 do nothing beyond closing them.
        ChatMenu.dismiss();
        KeyboardUtils.hide(getActivity());
        if (action == 1) {
            quoteMessage(message);
        } else if (action == 2) {
            // lastMessage is assigned before sending, so it holds the chosen message while
            // sendTextMessage runs; action 3 follows the same order.
            lastMessage = message;
            sendTextMessage("\ud83d\udc4d");
        } else if (action == 3) {
            lastMessage = message;
            sendTextMessage("\ud83d\udc4e");
        }
    }

    public static void invokeSetToolsVisible(ChatRoomFragment fragment, boolean visible) {
        fragment.setToolsVisible(visible);
    }

    public static void invokePrependMessages(ChatRoomFragment fragment, List list) {
        fragment.prependMessages(list);
    }

    public static String getRoomType(ChatRoomFragment fragment) {
        return fragment.roomType;
    }

    public static boolean setCalendarEnabled(ChatRoomFragment fragment, boolean enabled) {
        fragment.calendarEnabled = enabled;
        return enabled;
    }

    public static String setRoomType(ChatRoomFragment fragment, String roomType) {
        fragment.roomType = roomType;
        return roomType;
    }

    public static View getLoadingView(ChatRoomFragment fragment) {
        return fragment.loadingView;
    }

    public static String getRoomId(ChatRoomFragment fragment) {
        return fragment.roomId;
    }

    public static NativeFeedAdLoader getBackupAdLoader(ChatRoomFragment fragment) {
        return fragment.backupAdLoader;
    }

    public static String setRoomId(ChatRoomFragment fragment, String roomId) {
        fragment.roomId = roomId;
        return roomId;
    }

    public static NativeFeedAdLoader setBackupAdLoader(ChatRoomFragment fragment, NativeFeedAdLoader loader) {
        fragment.backupAdLoader = loader;
        return loader;
    }

    public static void invokeRefreshRoomInfo(ChatRoomFragment fragment) {
        fragment.refreshRoomInfo();
    }

    public static View getSignInView(ChatRoomFragment fragment) {
        return fragment.signInView;
    }

    public static boolean setRecording(ChatRoomFragment fragment, boolean recording) {
        fragment.recording = recording;
        return recording;
    }

    public static View getSavingView(ChatRoomFragment fragment) {
        return fragment.savingView;
    }

    public static void invokeLoadMoreMessages(ChatRoomFragment fragment) {
        fragment.loadMoreMessages();
    }

    public static View getGiftView(ChatRoomFragment fragment) {
        return fragment.giftView;
    }

    public static LottieAnimationView getHelpAnimation(ChatRoomFragment fragment) {
        return fragment.helpAnimation;
    }

    public static CharSequence invokeFormatText(ChatRoomFragment fragment, String text, View anchor) {
        return fragment.formatText(text, anchor);
    }

    public static LottieAnimationView getGiftAnimation(ChatRoomFragment fragment) {
        return fragment.giftAnimation;
    }

    public static View getHelpView(ChatRoomFragment fragment) {
        return fragment.helpView;
    }

    public static LottieAnimationView getEnergyAnimation(ChatRoomFragment fragment) {
        return fragment.energyAnimation;
    }

    public static View getFollowView(ChatRoomFragment fragment) {
        return fragment.followView;
    }

    public static AdHolder invokeBindAdHolder(ChatRoomFragment fragment, BaseViewHolder holder, ChatsServiceBackend.Message message) {
        return fragment.bindAdHolder(holder, message);
    }

    public static TextView getSavingDescText(ChatRoomFragment fragment) {
        return fragment.savingDescText;
    }

    public static LottieAnimationView getSavingBtnAnim(ChatRoomFragment fragment) {
        return fragment.savingBtnAnim;
    }

    public static TextView getSignDescText(ChatRoomFragment fragment) {
        return fragment.signDescText;
    }

    public static boolean setAdVisible(ChatRoomFragment fragment, boolean adVisible) {
        fragment.adVisible = adVisible;
        return adVisible;
    }

    public static View getHintView(ChatRoomFragment fragment) {
        return fragment.hintView;
    }

    public static ChatsServiceBackend.Message setLastMessage(ChatRoomFragment fragment, ChatsServiceBackend.Message message) {
        fragment.lastMessage = message;
        return message;
    }

    public static View getFooterView(ChatRoomFragment fragment) {
        return fragment.footerView;
    }

    // Read state is stored per message under "read:<roomType>:<roomId><offset>".
    public static int getReadState(ChatsServiceBackend.Message message) {
        // A missing key reads as 0. The roomId and offset are joined with no separator: roomType
        // "group", roomId "12" and offset 3 give "read:group:123".
        return MMKV.defaultMMKV(2, null).getInt("read:" + message.roomType + ":" + message.roomId + message.offset, 0);
    }

    public static View getEmojiPanel(ChatRoomFragment fragment) {
        return fragment.emojiPanel;
    }

    public static TextView getHeaderText(ChatRoomFragment fragment) {
        return fragment.headerText;
    }

    public static boolean isAdEnabled(ChatRoomFragment fragment) {
        return fragment.adEnabled;
    }

    public static TextView getSubtitleText(ChatRoomFragment fragment) {
        return fragment.subtitleText;
    }

    public static LinearLayoutManager getLayoutManager(ChatRoomFragment fragment) {
        return fragment.layoutManager;
    }

    public static TextView getNameText(ChatRoomFragment fragment) {
        return fragment.nameText;
    }

    public static void invokeClosePanels(ChatRoomFragment fragment) {
        fragment.closePanels();
    }

    public static TextView getBalanceText(ChatRoomFragment fragment) {
        return fragment.balanceText;
    }

    public static View getBackButton(ChatRoomFragment fragment) {
        return fragment.backButton;
    }

    /**
     * The read-state helpers are static and need no fragment; this forwarder and the other
     * read-state ones just call them.
     */
    public static int invokeGetReadState(ChatsServiceBackend.Message message) {
        return getReadState(message);
    }

    public static View getTitleBar(ChatRoomFragment fragment) {
        return fragment.titleBar;
    }

    public static LottieAnimationView getFollowAnimation(ChatRoomFragment fragment) {
        return fragment.followAnimation;
    }

    public static boolean isLoading(ChatRoomFragment fragment) {
        return fragment.loading;
    }

    public static TextView getBalanceMoneyText(ChatRoomFragment fragment) {
        return fragment.balanceMoneyText;
    }

    public static boolean setLoading(ChatRoomFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    public static TextView getHintText(ChatRoomFragment fragment) {
        return fragment.hintText;
    }

    public static void markRead(ChatsServiceBackend.Message message) {
        // Marks a message as read by storing state 1; isRead treats any stored value above 0 as
        // read.
        setReadState(message, 1);
    }

    public static void invokeReleaseAd(ChatRoomFragment fragment, AdHolder holder) {
        fragment.releaseAd(holder);
    }

    public static NativeFeedAdLoader getFeedAdLoader(ChatRoomFragment fragment) {
        return fragment.feedAdLoader;
    }

    public static boolean isRead(ChatsServiceBackend.Message message) {
        // A stored 2 counts as read just like 1; only 0 or a missing key counts as unread.
        return getReadState(message) > 0;
    }

    public static void setReadState(ChatsServiceBackend.Message message, int state) {
        // Builds the same key as getReadState, so both must change together or stored states will
        // no longer be found; commit is called on the result of putInt.
        MMKV.defaultMMKV(2, null).putInt("read:" + message.roomType + ":" + message.roomId + message.offset, state)
                .commit();
    }

    public static boolean invokeIsKeyboardShown(ChatRoomFragment fragment) {
        return fragment.isKeyboardShown();
    }

    public static NativeFeedAdLoader setFeedAdLoader(ChatRoomFragment fragment, NativeFeedAdLoader loader) {
        fragment.feedAdLoader = loader;
        return loader;
    }

    public static EditText getInputEdit(ChatRoomFragment fragment) {
        return fragment.inputEdit;
    }

    public static ToolsQuickAdapter getToolsAdapter(ChatRoomFragment fragment) {
        return fragment.toolsAdapter;
    }

    public static void invokeInsertText(ChatRoomFragment fragment, String text) {
        fragment.insertText(text);
    }

    public static Runnable getPendingRunnable(ChatRoomFragment fragment) {
        return fragment.pendingRunnable;
    }

    private void showKeyboard() {
        ((InputMethodManager) getContext().getSystemService("input_method")).showSoftInput(inputEdit, 0);
    }

    public static void invokeClearInput(ChatRoomFragment fragment) {
        fragment.clearInput();
    }

    public static Runnable setPendingRunnable(ChatRoomFragment fragment, Runnable runnable) {
        fragment.pendingRunnable = runnable;
        return runnable;
    }

    public static void invokeResetInputBar(ChatRoomFragment fragment) {
        fragment.resetInputBar();
    }

    public static void invokeUpdateHint(ChatRoomFragment fragment) {
        fragment.updateHint();
    }

    private void onLoadMore() {
        loadMoreMessages();
    }

    public static boolean invokeOnInputTouch(ChatRoomFragment fragment, View view, MotionEvent event) {
        return fragment.onInputTouch(view, event);
    }

    public static boolean isActive(ChatRoomFragment fragment) {
        return fragment.active;
    }

    public static void invokeHandleMessageClick(ChatRoomFragment fragment, ChatsServiceBackend.Message message, View view,
            String action, String video, String image) {
        fragment.handleMessageClick(message, view, action, video, image);
    }

    public static boolean setActive(ChatRoomFragment fragment, boolean active) {
        fragment.active = active;
        return active;
    }

    private void onSendText(String text) {
        sendText(text);
    }

    /**
     * Holder for calendar settings; calendarInfo starts as null and calendarEnabled as false until
     * something sets them.
     */
    public static class CalendarInfo {
        public String type;
        public String desc;
        public String rule;
        public int start;
        public int end;
        public String title;
        public String local;
    }

    /**
     * Binds each tool to the list_item_chat_room_tool layout, showing its name and, when the tool
     * has one, its image.
     */
    public static final class ToolsQuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Tool, BaseViewHolder> {

        public ToolsQuickAdapter(final List<ChatsServiceBackend.Tool> data) {
            // The layout id is fixed; the list passed in becomes the adapter's starting data.
            super(com.changliang.xixivideo.R.layout.list_item_chat_room_tool, data);
        }

        @Override
        public void convert(final BaseViewHolder helper, final ChatsServiceBackend.Tool item) {
            // The title is set on every row, including rows whose layout has no image view.
            helper.setText(butterknife.R.id.title, item.name);
            // getViewOrNull gives null when the row has no such view, and binding then sets only
            // the title.
            ImageView imageView = helper.getViewOrNull(com.kwad.sdk.R.id.image);
            if (imageView != null) {
                // The old drawable is cleared first, so a recycled row does not keep the previous
                // tool's image when this tool has none or while the new one loads.
                imageView.setImageDrawable(null);
                // An image is loaded only when w.a(item.image) is false; the load goes through the
                // loader from ApiFactory.get() into this row's view.
                if (!w.a(item.image)) {
                    ApiFactory.get().load(item.image).into(imageView);
                }
            }
        }
    }
}
