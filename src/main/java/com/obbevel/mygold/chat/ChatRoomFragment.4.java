/*
 * Runs a chat room screen. Its methods send delete, report and sign-in requests for room messages
 * through ChatsServiceBackend, build the long-press menu for a message, and track how long native
 * feed ads stay on screen. scheduleTick re-posts itself every second through uiHandler2 and
 * reloads messages unless a recent click, the idle timeout or an event delay holds it back.
 * roomType and roomId name the room in every request. roomInfo gates owner-only actions, and
 * adEnabled decides autoScroll before each load. uiHandler2, layoutManager and messageAdapter must
 * be assigned before the tick or the visible-row scans run.
 */
package com.obbevel.mygold.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.core.base.events.OpenChatEvent;
import ads.nativefeed.FeedAdStats;
import ads.nativefeed.NativeFeedAdLoader;
import app.core.base.utils.AdHolder;
import app.core.base.utils.ApiCallback;
import app.core.base.utils.ApiFactory;
import app.core.base.utils.AppInfoProvider;
import app.core.base.utils.ChatRoomHost;
import app.core.base.utils.ToastUtils;
import com.bytedance.sdk.dp.IDPElement;
import com.google.gson.Gson;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mmkv.MMKV;
import e.l.b.a.w;
import e.l.b.b.q0;
import e.o.a.c.e_2;
import e.o.a.c.g_2;
import e.v.a.f_2;

import j.a.a.c_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import l.l_2;

public class ChatRoomFragment extends BaseFragment implements NativeFeedAdLoader.LoadCallback, ChatRoomHost {
    /**
     * Sent with roomId in every request and in the openChat event; openUserChat only acts when it
     * is "room" or "user".
     */
    public String roomType;
    public String roomId;

    public View rootView;
    public View emojiBox;
    public View emptyView;
    public RecyclerView messageList;
    public TextView badgeView;
    public View dividerView;
    public View bottomBar;
    public LinearLayoutManager layoutManager;

    /**
     * Null until the room info is loaded, so every reader checks it first; its owner flag adds the
     * withdraw-member and remove-from-group menu items.
     */
    public ChatsServiceBackend.GetInfoRes roomInfo;
    /**
     * Set by pauseFetching; when roomInfo.videoStopAd passes the w.a check, needsPopup is raised,
     * pendingMessage is cleared and draftText receives that text.
     */
    public boolean fetchPaused = false;
    public boolean needsPopup = false;

    public ChatsServiceBackend.Message pendingMessage;
    public String draftText;
    public QuickAdapter messageAdapter;
    public int[] location = new int[2];

    public NativeFeedAdLoader feedAdManager;

    /**
     * True from the moment the message menu opens until its dismiss listener runs.
     */
    public boolean blocked;

    /**
     * Stamped with elapsedRealtime both when the message menu opens and when it is dismissed.
     */
    public long pendingTime;

    /**
     * Recomputed from adEnabled right before each load in onNewMessage and scheduleTick.
     */
    public boolean autoScroll = true;

    /**
     * Switched only through setAutoScrollFlag; while false, scheduleTick sets it back to true once
     * no touch has been seen for 60 seconds.
     */
    public boolean adEnabled = true;
    public EmojisQuickAdapter emojisAdapter;
    /**
     * Compared with elapsedRealtime in scheduleTick; 0 disables the event path, and currentIndex
     * sets the spacing of later events in seconds.
     */
    public long eventTime;
    public RecyclerView chatRecycler;
    public int currentIndex;
    public View bottomView;
    public e.o.a.c.b_2 doubleCheckDialog;
    public RecyclerView emojiRecyclerView;
    /**
     * Messages picked through the report menu item, keyed by offset so a repeated report of one
     * message overwrites it; submitReport sends the whole map.
     */
    public Map<Integer, ChatsServiceBackend.Message> messageById = new HashMap<>();
    /**
     * scheduleTick skips a load while this plus 5 or 10 seconds is still ahead of elapsedRealtime.
     */
    public long lastClickTime;
    public boolean active = false;
    /**
     * Lets the idle handler be installed only once per idle spell in scheduleTick.
     */
    public boolean adShown;
    public NativeFeedAdLoader secondFeedAdLoader;
    public FeedAdStats feedAdStats;

    public LinkedList<IDPElement> adElements = new LinkedList<>();
    public Handler uiHandler2;
    public TextView titleView;
    public e_2 popupDialog;
    public Handler adHandler;
    public BlockAcsView blockAcsView;

    /**
     * Filled from the sign-in calendar JSON when the user taps the remind button after a
     * successful sign-in.
     */
    public CalendarInfo calendarInfo = null;

    /**
     * Gson target: each field is filled from the JSON key of the same name, and keys that are
     * missing leave defaults (null, or 0 for start and end).
     */
    public static class CalendarInfo {
        public String title;
        public String desc;
        public String rule;
        public String type;
        public String local;
        public int start;
        public int end;
    }

    /**
     * 隐藏信息流广告，展示超过1.5秒才算已展示过
     */
    public final void hideFeedAd(AdHolder adHolder) {
        // A null holder is ignored, so calling this for a row without an ad is harmless.
        if (adHolder == null) {
            return;
        }
        // showing is always cleared, but hasShow is only ever set here. Example: shown at 10,000
        // ms and hidden at 11,200 ms gives 1,200, which is not above 1,500, so the ad is not
        // counted; exactly 1,500 ms is not counted either.
        adHolder.showing = false;
        if ((SystemClock.elapsedRealtime() - adHolder.showTime) > (long)(1500)) {
            adHolder.hasShow = true;
            f_2.c("feedAdEvent hide hasShow");
        } else {
            f_2.c("feedAdEvent hide");
        }
    }

    /**
     * Identifies the message by its offset inside roomType/roomId; a failed call and a response
     * that fails e() or has a null a() both show the same network-error toast.
     */
    public final void deleteMessage(ChatsServiceBackend.Message message) {
        ChatsServiceBackend.DeleteMessageReq deleteMessageReq = new ChatsServiceBackend.DeleteMessageReq();
        deleteMessageReq.roomType = roomType;
        deleteMessageReq.roomId = roomId;
        deleteMessageReq.offset = message.offset;
        ApiFactory.getInstance().create(ChatsServiceBackend.class)
                .delMessage(deleteMessageReq)
                .c(new ApiCallback<ChatsServiceBackend.BaseRes>(getActivity()) {
                    @Override
                    public void a(l.b_2<ChatsServiceBackend.BaseRes> call, Throwable t) {
                        ToastUtils.show(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                    }

                    @Override
                    public void b(l.b_2<ChatsServiceBackend.BaseRes> call, l_2<ChatsServiceBackend.BaseRes> response) {
                        if (response.e() && response.a() != null) {
                            if (response.a().error == 0) {
                                // Auto-scroll is turned off before the refresh, so the reload
                                // after a delete runs with autoScroll false and the view is not
                                // pulled to the bottom.
                                ChatRoomFragment.setAutoScroll(ChatRoomFragment.this, false);
                                ChatRoomFragment.refreshMessages(ChatRoomFragment.this);
                            }
                            // The server's message text is toasted whenever w.a rejects it as
                            // absent, after both success and error codes.
                            if (!w.a(response.a().message)) {
                                ToastUtils.show(ChatRoomFragment.this.getActivity(), "" + response.a().message);
                            }
                        } else {
                            ToastUtils.show(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                        }
                    }
                });
    }

    public final void showMessageMenu(View convertView, ChatsServiceBackend.Message message) {
        // Items depend on type and ownership. A text message from someone else in a room the user
        // owns gives copy, reply, withdraw-member, report and remove; a notify message gives only
        // copy; an ad message gives an empty list.
        pendingTime = SystemClock.elapsedRealtime();
        List<String> dataList = new ArrayList<>();
        if ("text".equals(message.type) || "notify".equals(message.type)) {
            dataList.add("复制");
        }
        if (!"notify".equals(message.type) && !"ad".equals(message.type)) {
            dataList.add("回复");
            if (message.self) {
                dataList.add("撤回");
            } else {
                if (roomInfo != null && roomInfo.owner) {
                    dataList.add("撤回成员信息");
                }
            }
            if (!message.self) {
                dataList.add("举报");
            }
            if (roomInfo != null && roomInfo.owner && !message.self) {
                dataList.add("移出群聊");
            }
        }
        // blocked stays true while the menu is open; the dismiss listener below resets it.
        blocked = true;
        e.o.a.c.a_2.n0((AppCompatActivity) getActivity(), dataList.toArray(new String[]{}), new e.o.a.a.f_2() {
            @Override
            public void a(String item, int index) {
                // The chosen item is matched by its label string, so every label added to dataList
                // above must match a branch here exactly.
                if ("回复".equals(item)) {
                    ChatRoomFragment.replyToMessage(ChatRoomFragment.this, message);
                }
                else if ("复制".equals(item)) {
                    try {
                        // Copies the text shown in the row's text view rather than a message
                        // field; a row without that view returns silently, and any exception is
                        // only printed.
                        TextView title = (TextView) convertView.findViewById(butterknife.R.id.text);
                        if (title == null) {
                            return;
                        }
                        ClipboardManager cm = (ClipboardManager)
                                getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData data = ClipData.newPlainText(title.getText(), title.getText());
                        cm.setPrimaryClip(data);
                        ToastUtils.show(getActivity(), "已复制");
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                else if ("举报".equals(item)) {
                    // The message is stored under its offset before the report panel opens,
                    // because submitReport sends messageById.
                    ChatRoomFragment.getMessageMap(ChatRoomFragment.this).put(message.offset, message);
                    ChatRoomFragment.openReportPanel(ChatRoomFragment.this);
                }
                else if ("移出群聊".equals(item)) {
                    // kick
                    e.o.a.c.d_2.I((AppCompatActivity) getActivity(),
                            "移出用户", Html.fromHtml("是否确认将用户\"" + Html.escapeHtml(message.name == null ? "" : message.name) + "\"移出群聊"), "确定移出", "取消")
                            .E((dialog, v) -> {
                                // kick user
                                ChatRoomFragment.removeMember(ChatRoomFragment.this, message.from);
                                return false;
                            })
                            .C((dialog, v) -> {
                                return false;
                            })
                            .A(new e.o.a.b.e_2().g(Gravity.CENTER))
                            .y(new e.o.a.b.e_2().e(false)
                                    .f(getResources().getColor(com.changliang.xixivideo.R.color.main_color)))
                            .z(new e.o.a.b.e_2().e(false).f(Color.rgb(128, 128, 128)));
                }
                else if ("撤回".equals(item) || "撤回成员信息".equals(item)) {
                    // Withdrawing one's own message and the owner's withdraw-member share this
                    // confirm dialog and the same withdrawMessage call.
                    e.o.a.c.d_2.I((AppCompatActivity) getActivity(),
                            "是否撤回消息", "", "确定", "取消")
                            .E((dialog, v1) -> {
                                ChatRoomFragment.withdrawMessage(ChatRoomFragment.this, message);
                                return false;
                            })
                            .C(((dialog, v1) -> {
                                // cancel
                                return false;
                            }))
                            .y(new e.o.a.b.e_2().e(false)
                                    .f(getResources().getColor(com.changliang.xixivideo.R.color.main_color)))
                            .z(new e.o.a.b.e_2().e(false).f(Color.rgb(128, 128, 128)));
                }
            }
        }).j0(new e.o.a.a.d_2() {
            @Override
            public void onDismiss() {
                // Dismissal stamps pendingTime again and clears blocked, whichever item was chosen
                // or none.
                ChatRoomFragment.setPendingTime(ChatRoomFragment.this, SystemClock.elapsedRealtime());
                ChatRoomFragment.setBlocked(ChatRoomFragment.this, false);
            }
        });
    }

    @Override
    public void onAdReady(NativeFeedAdLoader loader) {
        // 当信息流广告SDK已经加载完广告之后，尝试刷新列表中的广告
        if (isActivityDestroyed() || isActivityFinishing()) {
            return;
        }
        f_2.c("feedAdEvent onAdLoaded");
        if (layoutManager == null) {
            return;
        }
        // Only the primary loader triggers rebinding; callbacks from any other loader,
        // secondFeedAdLoader included, return here.
        if (loader != feedAdManager) {
            return;
        }
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        if (firstVisiblePos < 0 || lastVisiblePos < 0) {
            return;
        }
        // Scans from the last visible row upward; cnt reaches 20 on the twentieth pass and breaks
        // first, so at most 19 rows are checked. Example: visible rows 0 to 30 checks rows 30 down
        // to 12.
        int cnt = 0;
        for (int i = lastVisiblePos; i >= firstVisiblePos; --i) {
            if ((++cnt) >= 20) {
                break;
            }
            ChatsServiceBackend.Message message = messageAdapter.getItemOrNull(i);
            if (message == null || !"ad".equals(message.type)) {
                continue;
            }
            ViewGroup adContainer = (ViewGroup)messageAdapter.getViewByPosition(i, com.changliang.xixivideo.R.id.ad_container);
            if (adContainer == null) {
                continue;
            }
            // Only an ad row whose container is still empty is rebound, so ads already on screen
            // are left in place.
            if (adContainer.getChildCount() == 0) {
                messageAdapter.notifyItemChanged(i);
                f_2.c("feedAdEvent notifyItemChanged " + i);
                // When the rebound row is the last visible one and adEnabled is on, the list
                // scrolls to the bottom 100 ms later.
                if (adEnabled && i == lastVisiblePos){
                    chatRecycler.postDelayed(() -> scrollToBottom(), 100);
                }
            }
        }
    }

    public final void closePopupDialog() {
        // chatVisible becomes true even when there is no dialog; popupDialog is nulled after i(),
        // so a second call only sets the flag.
        chatVisible = true;
        e_2 dialog = popupDialog;
        if (dialog != null) {
            dialog.i();
            popupDialog = null;
        }
    }

    public final void markFeedAdShown(AdHolder adHolder) {
        // showCount is logged before the increment, so the first show logs 0; showTime is what
        // hideFeedAd measures the 1.5-second rule from.
        f_2.c("feedAdEvent show:" + adHolder.showCount);
        adHolder.showTime = SystemClock.elapsedRealtime();
        adHolder.showCount++;
        adHolder.showing = true;
    }

    public final void onNewMessage(ChatMessage chatMessage) {
        // The message argument is not read: a new message only sets autoScroll from adEnabled and
        // triggers a full load, the same as a tick.
        if (adEnabled) {
            autoScroll = true;
        } else {
            autoScroll = false;
        }
        loadMessages();
    }

    public boolean chatVisible = false;

    public final void notifyVisibleVideos() {
        if (isActivityDestroyed() || isActivityFinishing()) {
            return;
        }
        if (layoutManager == null) {
            return;
        }
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        if (firstVisiblePos < 0 || lastVisiblePos < 0) {
            return;
        }
        // Same bounded scan as onAdReady, at most 19 rows from the bottom; only rows with action
        // "video" and value "useTTVideo" whose content_image container is empty are rebound.
        int cnt = 0;
        for (int i = lastVisiblePos; i >= firstVisiblePos; --i) {
            if ((++cnt) >= 20) {
                break;
            }
            ChatsServiceBackend.Message message = messageAdapter.getItemOrNull(i);
            if (message == null) {
                continue;
            }
            if (!"video".equals(message.action) || !"useTTVideo".equals(message.value)) {
                continue;
            }
            ViewGroup parentLayout = (ViewGroup)messageAdapter.getViewByPosition(i, com.changliang.xixivideo.R.id.content_image);
            if (parentLayout == null) {
                continue;
            }
            if (parentLayout.getChildCount() == 0) {
                messageAdapter.notifyItemChanged(i);
            }
        }
    }

    public final void submitReport() {
        RadioGroup rg = (RadioGroup) bottomView.findViewById(com.changliang.xixivideo.R.id.radios);
        // With nothing checked, getCheckedRadioButtonId returns -1, findViewById finds no view and
        // the user is asked to pick a type.
        RadioButton radioButton = (RadioButton)(rg.findViewById(rg.getCheckedRadioButtonId()));
        if (radioButton == null) {
            ToastUtils.show(getActivity(), "请选择投诉内容的类型");
            return;
        }
        ChatsServiceBackend.SendReportReq sendReportReq = new ChatsServiceBackend.SendReportReq();
        EditText reportInput = (EditText) bottomView.findViewById(com.changliang.xixivideo.R.id.report_text_input);
        sendReportReq.roomId = roomId;
        sendReportReq.roomType = roomType;
        sendReportReq.desc = reportInput.getText().toString();
        // The report type sent is the checked button's visible label, and the description may be
        // empty.
        sendReportReq.type = radioButton.getText().toString();
        // The whole map goes with the request and is not cleared here, so earlier reported
        // messages are sent again in later reports.
        sendReportReq.messages = messageById;

        ApiFactory.getInstance().create(ChatsServiceBackend.class)
                .sendTipOff(sendReportReq)
                .c(new ApiCallback<Void>(getActivity()) {
                    @Override
                    public void a(l.b_2<Void> call, Throwable t) {
                        ToastUtils.show(ChatRoomFragment.this.getActivity(), "网络异常请稍后再试");
                    }

                    @Override
                    public void b(l.b_2<Void> call, l_2<Void> response) {
                        // Only a response passing e() closes the panel and thanks the user;
                        // anything else shows the network-error toast.
                        if (response.e()) {
                            ChatRoomFragment.closeReportPanel(ChatRoomFragment.this);
                            ToastUtils.show(ChatRoomFragment.this.getActivity(), "我们已收到你的投诉，感谢你的支持");
                        } else {
                            ToastUtils.show(ChatRoomFragment.this.getActivity(), "网络异常请稍后再试");
                        }
                    }
                });
    }

    public final void pauseFetching() {
        // Does nothing once the activity is destroyed or finishing.
        if (isActivityDestroyed() || isActivityFinishing()) {
            return;
        }
        this.fetchPaused = true;
        if (roomInfo != null && !w.a(roomInfo.videoStopAd)) {
            needsPopup = true;
            pendingMessage = null;
            draftText = roomInfo.videoStopAd;
        }
    }

    public final void signIn(ChatsServiceBackend.Message message, ChatsServiceBackend.GetSignInInfoRes signInInfo) {
        ChatsServiceBackend.SignInReq signInReq = new ChatsServiceBackend.SignInReq();
        signInReq.roomId = roomId;
        signInReq.roomType = roomType;
        // param0 of the sign-in message is the key, the same value fetchSignInInfo passes when
        // loading sign-in info.
        signInReq.key = message.param0;
        ApiFactory.getInstance().create(ChatsServiceBackend.class)
                .singIn(signInReq)
                .c(new ApiCallback<ChatsServiceBackend.SignInRes>(getActivity()) {
                    @Override
                    public void a(l.b_2<ChatsServiceBackend.SignInRes> call, Throwable t) {
                        ToastUtils.show(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                    }

                    @Override
                    public void b(l.b_2<ChatsServiceBackend.SignInRes> call, l_2<ChatsServiceBackend.SignInRes> response) {
                        if (response.e() && response.a() != null) {
                            if (response.a().error == 0) {
                                // On error 0 the message is marked with state 1. signInInfo is
                                // read only here, so it must be non-null for a successful
                                // response.
                                ChatRoomFragment.markReadState(message, 1);
                                if (!w.a(signInInfo.calendar)) {
                                    e.o.a.c.d_2.I((AppCompatActivity) ChatRoomFragment.this.getActivity(),
                                            "签到成功", "获得" + response.a().amount + "活跃度", "明天提醒我", "关闭")
                                            .E((dialog, v) -> {
                                                // The calendar JSON is parsed only when the user
                                                // taps the remind button, then addCalendarReminder
                                                // runs with true.
                                                ChatRoomFragment.this.calendarInfo = new Gson().fromJson(signInInfo.calendar, CalendarInfo.class);
                                                ChatRoomFragment.addCalendarReminder(ChatRoomFragment.this, true);
                                                return false;
                                            })
                                            .C((dialog, v) -> {
                                                return false;
                                            })
                                            .A(new e.o.a.b.e_2().e(false).g(Gravity.CENTER)
                                                    .f(ChatRoomFragment.this.getResources().getColor(com.changliang.xixivideo.R.color.main_color)))
                                            .y(new e.o.a.b.e_2().e(false)
                                                    .f(ChatRoomFragment.this.getResources().getColor(com.changliang.xixivideo.R.color.main_color)))
                                            .z(new e.o.a.b.e_2().e(false).f(Color.rgb(128, 128, 128)));
                                } else {
                                    e.o.a.c.d_2.H((AppCompatActivity) ChatRoomFragment.this.getActivity(),
                                            "签到成功",  "获得" + response.a().amount + "活跃度", "关闭")
                                            .E((dialog, v) -> {
                                                return false;
                                            })
                                            .A(new e.o.a.b.e_2().e(false)
                                                    .g(Gravity.CENTER)
                                                    .f(ChatRoomFragment.this.getResources().getColor(com.changliang.xixivideo.R.color.main_color)))
                                            .y(new e.o.a.b.e_2().e(false)
                                                    .f(Color.rgb(128, 128, 128)));
                                }
                            }
                            else {
                                // A non-zero error code is stored on the message as its state, so
                                // the row can show why sign-in failed.
                                ChatRoomFragment.markReadState(message, response.a().error);
                                if (!w.a(response.a().message)) {
                                    ToastUtils.show(ChatRoomFragment.this.getActivity(), response.a().message);
                                }
                            }
                            // The whole adapter is refreshed after any valid response, so the
                            // sign-in row redraws with its new state.
                            ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).notifyDataSetChanged();
                        } else {
                            ToastUtils.show(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                        }
                    }
                });
    }

    public final void scheduleTick() {
        if (isActivityDestroyed() || isActivityFinishing()) {
            return;
        }

        // 每秒执行一次
        uiHandler2.removeCallbacksAndMessages(null);
        uiHandler2.postDelayed(() -> {
            scheduleTick();
        }, 1000);

        if (roomInfo != null && roomInfo.showQttAd) {
            w.a(roomInfo.qttAdCode);
        }

        boolean scrollToIndex = false;
        // When the event time has passed, the next one is set currentIndex seconds ahead, or
        // turned off when currentIndex is 0. Example: currentIndex 3 moves eventTime to now plus
        // 3,000 ms. Either way this tick skips the click throttle.
        if ((eventTime > 0) && SystemClock.elapsedRealtime() > eventTime) {
            if (currentIndex > 0) {
                eventTime = SystemClock.elapsedRealtime() + currentIndex * 1000;
            }
            else {
                eventTime = 0;
            }
            scrollToIndex = true;
        }
        // Touch times are compared with AppInfoProvider.currentTimeMillis, while lastClickTime and
        // eventTime use elapsedRealtime, so the two kinds of value must not be mixed.
        if (!adEnabled && AppInfoProvider.currentTimeMillis() > (BaseActivity.getLastTouchTime() + (long)(60000))) {
            setAutoScrollFlag(true);
        }
        if (!scrollToIndex) {
            // The throttle is 10 seconds, cut to 5 when there was a touch within the last minute
            // and w.a(pushCid) is true. Example: lastClickTime 100,000 with a 10,000 wait skips
            // every tick before 110,000.
            String pushCid = MMKV.defaultMMKV(2, null).getString("pushcid", "");
            long skipTime = 10000;
            if (AppInfoProvider.currentTimeMillis() < BaseActivity.getLastTouchTime() + 60000 && w.a(pushCid)) {
                skipTime = 5000;
            }
            if (lastClickTime + skipTime > SystemClock.elapsedRealtime()) {
                return;
            }
        }
        if (adEnabled) {
            autoScroll = true;
        } else {
            autoScroll = false;
        }
        // afkTime is in seconds and 0 or less disables the check. Example: 300 means no load after
        // 300,000 ms without a touch; the first idle tick installs handleAfkOut as the pending
        // touch action, and later idle ticks just return.
        int afkTime =  AppServer.getConfig(getContext()).afkTime;
        if (afkTime > 0 && AppInfoProvider.currentTimeMillis() > (BaseActivity.getLastTouchTime() + (long)(afkTime * 1000))) {
            if (!adShown) {
                adShown = true;
                blockAcsView.setPendingTouchAction(() -> {
                    handleAfkOut();
                });
                f_2.c("Afk in");
            }
            return;
        }
        loadMessages();
    }

    public final void setAutoScrollFlag(boolean autoScrollFlag) {
        this.adEnabled = autoScrollFlag;
        // Turning the flag off shows dividerView; turning it back on does not hide it again.
        if (autoScrollFlag) {
            f_2.c("autoScroll on");
        }
        else {
            dividerView.setVisibility(View.VISIBLE);
            f_2.c("autoScroll off");
        }
    }

    public final void openUserChat(String fromId) {
        // The event is reported before any checks, so it is sent even when no chat opens.
        reportEvent("openChat", "", q0.of("uid", fromId,
                "roomType", roomType, "roomId", roomId));
        if (roomInfo != null) {
            if (roomInfo.chatToUser) {
                if ("room".equals(roomType)) {
                    // In a "room" with chatToUser set, the duoduo build closes this fragment first
                    // and opens "user_home"; other builds open "user" directly. A "user" room adds
                    // "1" as a third argument, and any other roomType opens nothing.
                    if (AppServer.isDuoduoVersion()) {
                        notifyClose();
                        c_2.c().l(new OpenChatEvent("user_home", fromId));
                    } else {
                        c_2.c().l(new OpenChatEvent("user", fromId));
                    }
                }
                else if ("user".equals(roomType)) {
                    c_2.c().l(new OpenChatEvent("user", fromId, "1"));
                }
            }
        }
    }

    public final void notifyClose() {
        // The listener is read into a local once; with no listener set, nothing happens.
        BaseFragment.OnCloseListener listener = closeListener;
        if (listener != null) {
            listener.onClose(this);
        }
    }

    public final void fetchSignInInfo(ChatsServiceBackend.Message message) {
        // The dialog is created before the request and handed with the message to
        // SignInInfoCallback; the info is looked up by message.param0.
        e.o.a.c.f_2 dialog = g_2.E((AppCompatActivity) getActivity(), "");
        ApiFactory.getInstance().create(ChatsServiceBackend.class)
                .getSingInInfo(roomType, roomId, message.param0)
                .c(new ChatRoomFragment.SignInInfoCallback(this, getActivity(), dialog, message));
    }
}
