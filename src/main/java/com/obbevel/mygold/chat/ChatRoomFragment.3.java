/*
 * Part of a chat room fragment that loads the room's configuration from the chat backend, pages in
 * its messages and removes members. loadRoomInfo applies the info response to the header views,
 * hint animations, tip popups and two native feed ad loaders. It also adopts a new session id,
 * runs a queued action once, and can trigger a full message reload. loadMessages pages from the
 * offset of the last held message and uses the isScrolledToEnd flag to refuse a new request.
 * deleteMember reloads the messages when the server answers with error 0, and showWithdrawDialog
 * turns a JSON string into a withdraw config for a dialog.
 */
package com.obbevel.mygold.chat;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import app.core.common.ad.AdShowUtil;
import ads.nativefeed.FeedAdStats;
import ads.nativefeed.NativeFeedAdLoader;
import app.core.common.guide.TipPopup;
import app.core.common.util.AdHolder;
import app.core.common.util.ApiCallback;
import app.core.common.util.ApiFactory;
import app.core.common.util.ChatRoomHost;
import app.core.common.util.ScreenUtils;
import app.core.common.util.ToastUtils;
import app.media.feed.load.FeedLoader;
import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.dp.IDPElement;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mmkv.MMKV;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own NativeFeedAdLoader.LoadCallback: loadRoomInfo passes this fragment as
 * the callback of the message-feed ad loader, while the bottom-sheet loader is created with null.
 */
public class ChatRoomFragment extends BaseFragment implements ChatRoomHost, NativeFeedAdLoader.LoadCallback {

    /**
     * The public view and state fields below are shared with the rest of the class; the ones
     * commented here are read or written by the methods in this file.
     */
    public TextView subtitleText;
    public TextView badgeView;
    public LottieAnimationView helpAnimation;
    public LottieAnimationView savingBtnAnim;
    /**
     * Holds a backend ad response; loadRoomInfo hides the footer's float_box when the info
     * response disables this ad or has no code for it.
     */
    public ChatsServiceBackend.RequireQttFAdRes qttAd;
    public FeedAdStats adHelper;
    public View footerView;
    public TextView signDescText;
    public TextView nameText;
    public TextView inputText;
    public OnItemClickListener itemClickListener;
    public LottieAnimationView loadingAnimation;
    /**
     * Draft input kept across screen updates.
     */
    public String draftText;
    public long eventTime;
    public Runnable pendingRunnable;
    /**
     * Whether the fragment is currently paused.
     */
    public boolean paused;
    public EmojisQuickAdapter emojisAdapter;
    /**
     * Both roomType and roomId must be non-empty for loadRoomInfo or loadMessages to send
     * anything; deleteMember sends them without that check.
     */
    public String roomType;
    public String roomId;
    public Handler uiHandler2;
    public FeedLoader adLoader;
    public Handler adHandler;
    /**
     * loadMessages stores SystemClock.elapsedRealtime() here at the start of each message request.
     */
    public long lastClickTime;
    /**
     * Paging cursor source: loadMessages reads the offset of the last element to request the next
     * page.
     */
    public List<ChatsServiceBackend.Message> messages = new LinkedList<>();
    public int[] location = new int[2];
    public boolean isMicOn = false;
    public boolean adEnabled = true;
    public boolean feedEnabled = false;
    public List<AdHolder> adItems = new LinkedList<>();
    public Map<Integer, ChatsServiceBackend.Message> messageById = new HashMap<>();
    /**
     * While true, loadMessages returns at once; loadMessages sets it before sending, so a second
     * call cannot start while it stays set.
     */
    public boolean isScrolledToEnd = false;
    public boolean active = false;
    /**
     * When true, loadMessages skips fetching entirely.
     */
    public boolean fetchPaused = false;
    public LinkedList<IDPElement> dramaElements = new LinkedList<>();

    /**
     * Pairs an IDPElement with an int position.
     */
    public static class AdSlot2 {
        public int index;
        public IDPElement element;

        /**
         * The second argument is stored as index, not as a count of anything.
         */
        public AdSlot2(IDPElement element, int count) {
            this.index = count;
            this.element = element;
        }
    }

    /**
     * Nothing is requested unless both room identifiers are set; a failed call is ignored, so the
     * screen keeps its previous state.
     */
    public final void loadRoomInfo() {
        if(Strings.isNullOrEmpty(roomType) || Strings.isNullOrEmpty(roomId)) {
            return;
        }
        ApiFactory.getInstance().create(ChatsServiceBackend.class).getRoomInfo(roomType, roomId, false).enqueue(new ApiCallback<ChatsServiceBackend.GetInfoRes>(getActivity()) {
            @Override
            public void onFail(Call<ChatsServiceBackend.GetInfoRes> call, Throwable t) {

            }

            @Override
            public void onResult(Call<ChatsServiceBackend.GetInfoRes> call, Response<ChatsServiceBackend.GetInfoRes> response) {
                // The body is read once into res; getInfoResponse later returns this same response
                // after it is stored. For example, res.progress 50 sets the animation to 0.5 *
                // 0.66 + 0.17 = 0.50, 0 gives 0.17 and 100 gives 0.83.
                ChatsServiceBackend.GetInfoRes res = response.body();
                if (response.isSuccessful() && res != null) {
                    // The server's withdraw-version choice is saved in multi-process default MMKV
                    // under "useWithdrawV3" before any view is touched.
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("useWithdrawV3", res.useV3).commit();
                    ChatRoomFragment.setInfoResponse(ChatRoomFragment.this, res);
                    if(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).preLoadAd) {
                        AdShowUtil.preload(ChatRoomFragment.this.getActivity());
                    }
                    Strings.isNullOrEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).vad);
                    // An empty bottom ad code drops the loader; a new loader is built only when
                    // none exists or its code id differs. A repeated identical code keeps the
                    // current loader and does not call load again.
                    if(Strings.isNullOrEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).dlgBottomAd)) {
                        ChatRoomFragment.setBottomSheet(ChatRoomFragment.this, null);
                    } else if(ChatRoomFragment.getBottomSheet(ChatRoomFragment.this) == null || !ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).dlgBottomAd.equals(ChatRoomFragment.getBottomSheet(ChatRoomFragment.this).getCodeId())) {
                        ChatRoomFragment.setBottomSheet(ChatRoomFragment.this, new NativeFeedAdLoader(Application.get(), null, ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).dlgBottomAd, com.changliang.xixivideo.R.layout.native_ad));
                        // Image size is fixed at 375 by 260 dp, converted to pixels for this
                        // screen.
                        ChatRoomFragment.getBottomSheet(ChatRoomFragment.this).setImageSize(ScreenUtils.dp2px(ChatRoomFragment.this.getActivity(), 375.0F), ScreenUtils.dp2px(ChatRoomFragment.this.getContext(), 260.0F));
                        ChatRoomFragment.getBottomSheet(ChatRoomFragment.this).setExpressMode(true);
                        ChatRoomFragment.getBottomSheet(ChatRoomFragment.this).setRefreshInterval(10L);
                        ChatRoomFragment.getBottomSheet(ChatRoomFragment.this).setCacheLast(true);
                        ChatRoomFragment.getBottomSheet(ChatRoomFragment.this).load(ChatRoomFragment.this.getActivity());
                    }

                    // Each "hot" badge below is shown only when both its section flag and its hot
                    // flag are true.
                    ChatRoomFragment.getEmptyView(ChatRoomFragment.this).setVisibility(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).showWithdraw? View.VISIBLE: View.GONE);
                    // The hint animation plays only while "taskBtnClicked" is still false in MMKV,
                    // so once that key is set it is never started here again.
                    if(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).showWithdraw && ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).finger1 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("taskBtnClicked", false)) {
                        ChatRoomFragment.getLikeAnimation(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                        ChatRoomFragment.getLikeAnimation(ChatRoomFragment.this).o();
                    }
                    ChatRoomFragment.getLoadingView(ChatRoomFragment.this).setVisibility(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).showTasks? View.VISIBLE: View.GONE);
                    ChatRoomFragment.getBottomPanelView(ChatRoomFragment.this).setVisibility(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).showTasks && ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).taskHot? View.VISIBLE: View.GONE);
                    // The MMKV key is taskAction plus "ActionClicked"; a null taskAction gives the
                    // key "ActionClicked".
                    if (ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).showTasks && ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).finger3 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean(Strings.nullToEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).taskAction) + "ActionClicked", false)) {
                        ChatRoomFragment.getGiftAnimation(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                        ChatRoomFragment.getGiftAnimation(ChatRoomFragment.this).o();
                    }
                    ChatRoomFragment.getDividerView(ChatRoomFragment.this).setVisibility(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).showSign? View.VISIBLE: View.GONE);
                    ChatRoomFragment.getHintView(ChatRoomFragment.this).setVisibility(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).showSign && ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).signHot? View.VISIBLE: View.GONE);

                    ChatRoomFragment.getNameView(ChatRoomFragment.this).setText(Strings.nullToEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).signTitle));
                    ChatRoomFragment.getCountView(ChatRoomFragment.this).setText(Html.fromHtml(Strings.nullToEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).signDesc)));
                    // At most one tip is scheduled: the sign tip wins, and the withdraw tip is
                    // used only when the sign tip is not.
                    if(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).showSign && !Strings.isNullOrEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).sgTip)) {
                        ChatRoomFragment.getDividerView(ChatRoomFragment.this).postDelayed(() -> {
                            // The check runs after the 1000 ms delay, so a tip is skipped if
                            // loading or busy state began in the meantime.
                            if (!ChatRoomFragment.isLoadingMore(ChatRoomFragment.this) && !ChatRoomFragment.isBusy(ChatRoomFragment.this))
                                TipPopup.show(ChatRoomFragment.this.getActivity(), ChatRoomFragment.getDividerView(ChatRoomFragment.this), ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).sgTip, 1, 2);
                        }, 1000);
                    } else if(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).showWithdraw && !Strings.isNullOrEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).wdTip)) {
                        ChatRoomFragment.getEmptyView(ChatRoomFragment.this).postDelayed(() -> {
                            if (!ChatRoomFragment.isLoadingMore(ChatRoomFragment.this) && !ChatRoomFragment.isBusy(ChatRoomFragment.this))
                                TipPopup.show(ChatRoomFragment.this.getActivity(), ChatRoomFragment.getEmptyView(ChatRoomFragment.this), ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).wdTip, 0, 2);
                        }, 1000);
                    }
                    if(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).showSign && ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).finger2 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("signBtnClicked", false)) {
                        ChatRoomFragment.getFollowAnimation(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                        ChatRoomFragment.getFollowAnimation(ChatRoomFragment.this).o();
                    }
                    // The saving action view and its badge depend on savingAction being non-empty
                    // rather than on a separate flag.
                    ChatRoomFragment.getActionView(ChatRoomFragment.this).setVisibility(Strings.isNullOrEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).savingAction)? View.GONE: View.VISIBLE);
                    ChatRoomFragment.getTipView(ChatRoomFragment.this).setVisibility(!Strings.isNullOrEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).savingAction) && ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).savingHot? View.VISIBLE: View.GONE);
                    ChatRoomFragment.getTimeView(ChatRoomFragment.this).setText(Html.fromHtml(Strings.nullToEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).savingTitle)));
                    ChatRoomFragment.getStatusView(ChatRoomFragment.this).setText(Html.fromHtml(Strings.nullToEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).savingDesc)));
                    // As with the task hint, the key is savingAction plus "ActionClicked", and the
                    // animation stops appearing once that key is true.
                    if (!Strings.isNullOrEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).savingAction) && ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).finger4 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).savingAction + "ActionClicked", false)) {
                        ChatRoomFragment.getSendAnimation(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                        ChatRoomFragment.getSendAnimation(ChatRoomFragment.this).o();
                    }

                    // Concatenating with an empty string turns level into text before setText.
                    ChatRoomFragment.getEmptyText(ChatRoomFragment.this).setText("" + res.level);
                    ChatRoomFragment.getErrorText(ChatRoomFragment.this).setText(Strings.nullToEmpty(res.balance));
                    // progress is mapped into the 0.17..0.83 range of the animation
                    ChatRoomFragment.getLiveAnimation(ChatRoomFragment.this).setProgress(res.progress * 0.01F * 0.66F + 0.17F);
                    ChatRoomFragment.getTipText(ChatRoomFragment.this).setText(Strings.nullToEmpty(res.taskName));
                    ChatRoomFragment.getHintText(ChatRoomFragment.this).setText(Strings.nullToEmpty(res.taskDesc));
                    // The room key is only replaced by a non-empty type, so an empty value keeps
                    // the old key.
                    if (!Strings.isNullOrEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).type)) {
                        ChatRoomFragment.setRoomKey(ChatRoomFragment.this, ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).type);
                    }
                    // A session switch happens only for a non-empty id that differs from the
                    // current one. The current text is then cleared and active status 1 is
                    // reported with the possibly just-updated room key, so the order of these
                    // steps matters.
                    if(!Strings.isNullOrEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).id) && !ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).id.equals(ChatRoomFragment.getSessionId(ChatRoomFragment.this))) {
                        ChatRoomFragment.setSessionId(ChatRoomFragment.this, ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).id);
                        ChatRoomFragment.setCurrentText(ChatRoomFragment.this, null);
                        // The status report is sent without waiting for or acting on its result.
                        ApiFactory.getInstance().create(ChatsServiceBackend.class).updateActiveStatus(ChatRoomFragment.getRoomKey(ChatRoomFragment.this), ChatRoomFragment.getSessionId(ChatRoomFragment.this), 1).enqueue(new Callback<Void>() {
                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {

                            }

                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {

                            }
                        });
                    }
                    // Extra params are set after the session update so the bottom loader carries
                    // the current room key and session id.
                    if(ChatRoomFragment.getBottomSheet(ChatRoomFragment.this) != null) {
                        ChatRoomFragment.getBottomSheet(ChatRoomFragment.this).setExtraParams(ImmutableMap.of("roomType", ChatRoomFragment.getRoomKey(ChatRoomFragment.this), "roomId", ChatRoomFragment.getSessionId(ChatRoomFragment.this)));
                    }
                    // An existing message-feed loader is dropped when its code id no longer
                    // matches msgFeedAd; a null msgFeedAd compares as an empty string.
                    if(ChatRoomFragment.getTopSheet(ChatRoomFragment.this) != null && !Strings.nullToEmpty(res.msgFeedAd).equals(ChatRoomFragment.getTopSheet(ChatRoomFragment.this).getCodeId())) {
                        ChatRoomFragment.setTopSheet(ChatRoomFragment.this, null);
                    }
                    // The float box is only hidden here, never made visible again.
                    if(!res.showQttAd || Strings.isNullOrEmpty(res.qttAdCode)) {
                        ChatRoomFragment.getFooterView(ChatRoomFragment.this).findViewById(com.changliang.xixivideo.R.id.float_box).setVisibility(View.GONE);
                    }
                    // A fresh loader is built only when none is left and a code exists. Its height
                    // is width / 1.78, truncated, so a width of 1080 gives 606.
                    if(ChatRoomFragment.getTopSheet(ChatRoomFragment.this) == null && !Strings.isNullOrEmpty(res.msgFeedAd)) {
                        ChatRoomFragment.setTopSheet(ChatRoomFragment.this, new NativeFeedAdLoader(ChatRoomFragment.this.getActivity(), ChatRoomFragment.this, res.msgFeedAd, com.changliang.xixivideo.R.layout.chat_message_ad2, com.changliang.xixivideo.R.layout.native_ad_chat));
                        ChatRoomFragment.getTopSheet(ChatRoomFragment.this).setExtraParams(ImmutableMap.of("roomType", ChatRoomFragment.getRoomKey(ChatRoomFragment.this), "roomId", ChatRoomFragment.getSessionId(ChatRoomFragment.this)));
                        int width = ScreenUtils.getScreenWidth(ChatRoomFragment.this.getContext());
                        ChatRoomFragment.getTopSheet(ChatRoomFragment.this).setImageSize(width, (int) (width / 1.78));
                        ChatRoomFragment.getTopSheet(ChatRoomFragment.this).setExpressMode(true);
                    }
                    // Mute state, refresh interval and load are applied on every info response,
                    // whether the loader is new or kept.
                    if(ChatRoomFragment.getTopSheet(ChatRoomFragment.this) != null) {
                        ChatRoomFragment.getTopSheet(ChatRoomFragment.this).setMuted(res.feedAdMuted);
                        ChatRoomFragment.getTopSheet(ChatRoomFragment.this).setRefreshInterval(res.feedAdInterval);
                        ChatRoomFragment.getTopSheet(ChatRoomFragment.this).load(ChatRoomFragment.this.getActivity());
                    }
                    if(res.tools != null)
                        ChatRoomFragment.getToolsAdapter(ChatRoomFragment.this).setNewData(res.tools);

                    // A queued action runs only after a base login and is cleared afterward, so
                    // later info responses do not run it again.
                    if(AppServer.hasBaseLogged() && ChatRoomFragment.getPendingRunnable(ChatRoomFragment.this) != null) {
                        ChatRoomFragment.getPendingRunnable(ChatRoomFragment.this).run();
                        ChatRoomFragment.setPendingRunnable(ChatRoomFragment.this, null);
                    }

                    // A server-chosen action with its two parameters is sent automatically, with
                    // true as the last argument.
                    if(!Strings.isNullOrEmpty(ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).autoAction)) {
                        ChatRoomFragment.sendMessageBridge(ChatRoomFragment.this, ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).autoAction, ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).autoParam0, ChatRoomFragment.getInfoResponse(ChatRoomFragment.this).autoParam1, true);
                    }

                    ChatRoomFragment.onRoomInfoApplied(ChatRoomFragment.this);
                    // When the initialized flag is set, it is reset to false and the message list
                    // and adapter are emptied. Auto-scroll is then enabled before the reload so
                    // the new page ends up scrolled to the bottom.
                    if(ChatRoomFragment.isInitialized(ChatRoomFragment.this)) {
                        ChatRoomFragment.setInitialized(ChatRoomFragment.this, false);
                        ChatRoomFragment.getMessageList(ChatRoomFragment.this).clear();
                        ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).setNewData(null);
                        ChatRoomFragment.setAutoScroll(ChatRoomFragment.this, true);
                        ChatRoomFragment.reloadMessages(ChatRoomFragment.this);
                    }

                } else {
                    // A non-success status or empty body only shows a network-error toast; no view
                    // state changes.
                    ToastUtils.show(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                }
            }
        });
    }

    /**
     * Returns without showing anything when the JSON is null.
     */
    public final void showWithdrawDialog(String nickname, String nicknameColor, String restInfo) {
        // nicknameColor carries the withdraw config as JSON
        if(nicknameColor == null) {
            return;
        }
        ChatsServiceBackend.WithdrawConfigItem config = new Gson().fromJson(nicknameColor, ChatsServiceBackend.WithdrawConfigItem.class);
        // After the dialog calls back, refreshAfterWithdraw runs to update the screen.
        WithdrawOkDialog.show((AppCompatActivity) getActivity(), "pin", config, () -> refreshAfterWithdraw());
    }

    /**
     * Each guard returns without a request: missing ids, fetching paused, or the isScrolledToEnd
     * flag already set.
     */
    public final void loadMessages() {
        if(Strings.isNullOrEmpty(roomType) || Strings.isNullOrEmpty(roomId)) {
            return;
        }
        if(fetchPaused) {
            return;
        }
        if(isScrolledToEnd) {
            return;
        }
        isScrolledToEnd = true;
        // With no messages held, start is -1 and count -10. Otherwise count is 10 and start is the
        // last message's offset; for example, a last offset of 40 gives start 40, count 10.
        int start = -1;
        int count = -10;
        if(!messages.isEmpty()) {
            count = 10;
            start = messages.get(messages.size() - 1).offset;
        }
        long now = SystemClock.elapsedRealtime();
        lastClickTime = now;
        ApiFactory.getInstance().create(ChatsServiceBackend.class).getMessages(roomType, roomId, start, count).enqueue(new ApiCallback<ChatsServiceBackend.GetMessagesRes>(getActivity()) {

            // Failure only clears the loading flag; messages stay as they were.
            @Override
            public void onFail(Call<ChatsServiceBackend.GetMessagesRes> call, Throwable t) {
                ChatRoomFragment.setLoadingFlag(ChatRoomFragment.this, false);
            }

            @Override
            public void onResult(Call<ChatsServiceBackend.GetMessagesRes> call, Response<ChatsServiceBackend.GetMessagesRes> response) {
                // The loading flag is cleared before any check, so it is reset even when the body
                // is missing.
                ChatRoomFragment.setLoadingFlag(ChatRoomFragment.this, false);
                if (response.isSuccessful() && response.body() != null) {
                    ChatRoomFragment.getTitleView(ChatRoomFragment.this).setText(Html.fromHtml(Strings.nullToEmpty(response.body().title)));
                    List<ChatsServiceBackend.Message> items = response.body().items;
                    // A reset response may switch to the server's room type and id, then empties
                    // the list and adapter so the returned items replace the old ones.
                    if(response.body().reset) {
                        if(!Strings.isNullOrEmpty(response.body().roomId)) {
                            ChatRoomFragment.setSessionId(ChatRoomFragment.this, response.body().roomId);
                        }
                        if(!Strings.isNullOrEmpty(response.body().roomType)) {
                            ChatRoomFragment.setRoomKey(ChatRoomFragment.this, response.body().roomType);
                        }
                        ChatRoomFragment.getMessageList(ChatRoomFragment.this).clear();
                        ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).setNewData(null);
                    }
                    // A positive delayFetch schedules the next event that many seconds ahead; for
                    // example, 5 gives elapsedRealtime plus 5000 ms. A value of 0 or less leaves
                    // the event time as it was.
                    ChatRoomFragment.setCurrentIndex(ChatRoomFragment.this, response.body().delayFetch);
                    if(ChatRoomFragment.getCurrentIndex(ChatRoomFragment.this) > 0) {
                        ChatRoomFragment.setEventTime(
                                ChatRoomFragment.this,
                                SystemClock.elapsedRealtime() + ChatRoomFragment.getCurrentIndex(ChatRoomFragment.this) * 1000
                        );
                    }
                    // Empty or null items leave the list unchanged; otherwise the same list is
                    // appended and then handled, in that order.
                    if (items != null && !items.isEmpty()) {
                        ChatRoomFragment.appendMessages(ChatRoomFragment.this, response.body().items);
                        ChatRoomFragment.handleMessages(ChatRoomFragment.this, response.body().items);
                        // Auto-scroll fires once: the flag is cleared, then the list jumps to the
                        // last adapter position, getItemCount() - 1.
                        if (ChatRoomFragment.isAutoScroll(ChatRoomFragment.this)) {
                            ChatRoomFragment.setAutoScroll(ChatRoomFragment.this, false);
                            ChatRoomFragment.getChatRecyclerView(ChatRoomFragment.this).scrollToPosition(ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemCount() - 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * The request uses the fragment's current roomType and roomId together with the given member.
     */
    public final void deleteMember(String member) {
        ChatsServiceBackend.DeleteMembersReq req = new ChatsServiceBackend.DeleteMembersReq();
        req.roomType = roomType;
        req.roomId = roomId;
        req.member = member;


        ApiFactory.getInstance().create(ChatsServiceBackend.class).deleteMembers(req).enqueue(new ApiCallback<ChatsServiceBackend.BaseRes>(getActivity()) {

            @Override
            public void onFail(Call<ChatsServiceBackend.BaseRes> call, Throwable t) {
                // A transport failure only shows the network-error toast.
                ToastUtils.show(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
            }

            @Override
            public void onResult(Call<ChatsServiceBackend.BaseRes> call, Response<ChatsServiceBackend.BaseRes> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Error 0 is the one case that reloads the messages; the server message is
                    // shown either way.
                    if(response.body().error == 0) {
                        ChatRoomFragment.reloadMessages(ChatRoomFragment.this);
                    }
                    // Prefixing an empty string makes a null server message display as the text
                    // "null".
                    ToastUtils.show(ChatRoomFragment.this.getActivity(), "" + response.body().message);
                } else {
                    // A non-success status or empty body shows the network-error toast without
                    // reloading.
                    ToastUtils.show(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                }
            }
        });
    }


}
