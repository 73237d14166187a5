/*
 * Part of a chat room fragment that keeps the room's message list and its list adapter in step. It
 * loads older pages on demand, folds "modify" messages into entries it already holds, and prepares
 * reply previews, image sizes and a message action menu. It also writes calendar reminders from
 * calendarInfo and reports them to the tasks backend. It shows a permission note driven by
 * roomInfo.reqPms, throttled to once a day through a timestamp kept in MMKV, and moves a floating
 * ad view into a second prompt. Most methods read shared state set elsewhere: roomInfo, qttAd,
 * calendarInfo and views under rootView, and several check roomInfo for null before use.
 */
package com.obbevel.mygold.chat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.changliang.xixivideo.R;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import ads.nativefeed.NativeFeedAdLoader;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.event.CalendarUpdatedEvent;
import com.obbevel.mygold.message.MessageMenu;
import com.obbevel.mygold.message.MessageTracker;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.TasksServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.ApiCallback;
import com.obbevel.mygold.utils.ApiFactory;
import com.obbevel.mygold.utils.ChatRoomHost;
import com.obbevel.mygold.utils.NotificationHelper;
import com.obbevel.mygold.utils.ScreenUtils;
import com.obbevel.mygold.utils.StatusBarHelper;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.calendar.CalendarEvent;
import com.obbevel.mygold.utils.calendar.CalendarWriter;
import com.tencent.mmkv.MMKV;
import e.o.a.c.b_2;
import e.o.a.c.e_2;
import e.v.a.f_2;
import java.util.LinkedList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * messages and messageAdapter must change together, because appendMessages computes adapter
 * positions as getHeaderLayoutCount() plus the index in messages.
 */
public class ChatRoomFragment extends BaseFragment implements NativeFeedAdLoader.LoadCallback, ChatRoomHost {
    /**
     * Request code passed to requestPermissions when addCalendarReminder asks for WRITE_CALENDAR.
     */
    private static final int CALENDAR_REQUEST = 2;

    /**
     * Null until set, so showMessageMenu, refreshPermissionNote and showDoubleCheckAd all test it
     * before reading it.
     */
    public ChatsServiceBackend.GetInfoRes roomInfo;
    public TextView subtitleView;
    public TextView badgeView;

    public View rootView;

    public String roomType;
    public String roomId;

    /**
     * Mirror of the adapter's data rows, oldest first: prependMessages inserts at index 0,
     * appendMessages adds at the end, and upFetchMessages reads the first entry's offset as its
     * paging anchor.
     */
    public List<ChatsServiceBackend.Message> messages = new LinkedList<>();

    public int[] location = new int[2];
    public EditText inputEdit;

    public View footerView;
    public View adHintView;

    public QuickAdapter messageAdapter;
    public EmojisQuickAdapter emojisAdapter;

    /**
     * Message chosen as the reply target by setReplyTarget.
     */
    public ChatsServiceBackend.Message lastMessage;

    public Handler adHandler;

    public e_2 adLoader;
    public boolean active = false;

    /**
     * upFetchMessages uses this as its in-flight flag: it is set true before the request, and
     * every outcome passes false to setInputFocus.
     */
    public boolean inputFocus = false;

    public ChatsServiceBackend.RequireQttFAdRes qttAd;
    public b_2 doubleCheckDialog;
    /**
     * Reset to 0 by showDoubleCheckAd.
     */
    public long qttAdClickTime;

    /**
     * Reminder data read by addCalendarReminder; null means there is nothing to add.
     */
    public CalendarInfo calendarInfo = null;

    public static class CalendarInfo {
        public String title;
        public String desc;
        public String local;
        public String rule;
        /**
         * Seconds; addCalendarReminder multiplies start and end by 1000L to get milliseconds.
         */
        public int start;
        public int end;
        /**
         * Sent to updateCalendar after a successful write.
         */
        public String type;
    }

    /**
     * v may be null, in which case no row flag is touched. The voice dialog ad is passed only when
     * the message has showAd and roomInfo is set, otherwise null. Any chosen reaction goes to
     * handleReaction with the same message.
     */
    public final void showMessageMenu(final ChatsServiceBackend.Message message, View v) {
        // 标记该消息为已读
        markRead(message);

        if (null != v) {
            final View marker = v.findViewById(R.id.unread_flag);
            marker.setVisibility(View.GONE);
        }

        MessageTracker.stop();

        String voiceDlgAd = null;
        if (message.showAd && roomInfo != null) {
            voiceDlgAd = roomInfo.voiceDlgAd;
        }

        MessageMenu.show((AppCompatActivity)getActivity(), message, voiceDlgAd, new MessageMenu.OnReaction() {
            @Override
            public void doReaction(int reaction) {
                handleReaction(message, reaction);
            }
        }, true);
    }

    /**
     * Every exit path, including the early return and the empty-list case, calls
     * setUpFetching(false), so the up-fetch module is never left in its fetching state.
     */
    public final void upFetchMessages() {
        if (inputFocus) {
            // 正在加载中，不重复请求
            this.messageAdapter.getUpFetchModule().setUpFetching(false);
            return;
        }

        if (!messages.isEmpty()) {
            // The oldest held entry's offset anchors the request.
            final int offset = messages.get(0).offset;
            f_2.g("upFetch start " + offset);
            inputFocus = true;
            // 加载更早的消息
            ApiFactory.getInstance().create(ChatsServiceBackend.class).getMessages(roomType, roomId, offset, -10)
                    .enqueue(new ApiCallback<ChatsServiceBackend.GetMessagesRes>(getActivity()) {
                        @Override
                        public void onSuccess(Call<ChatsServiceBackend.GetMessagesRes> call, Response<ChatsServiceBackend.GetMessagesRes> response) {
                            // Non-successful responses and empty bodies are handled like network
                            // errors. An empty items list only ends the fetch and leaves the list
                            // unchanged.
                            if (response.isSuccessful() && (null != response.body())) {
                                // This local shadows the messages field; only the server's list is
                                // checked here.
                                final List<ChatsServiceBackend.Message> messages = response.body().items;
                                if (null != messages && !messages.isEmpty()) {
                                    prependFetchedMessages(ChatRoomFragment.this, response.body().items);
                                    f_2.g("upFetch end " + response.body().items.size());
                                    messageAdapter.getUpFetchModule().setUpFetching(false);
                                } else {
                                    messageAdapter.getUpFetchModule().setUpFetching(false);
                                }
                                setInputFocus(ChatRoomFragment.this, false);
                            } else {
                                messageAdapter.getUpFetchModule().setUpFetching(false);
                                setInputFocus(ChatRoomFragment.this, false);

                                ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                            }
                        }

                        @Override
                        public void onError(Call<ChatsServiceBackend.GetMessagesRes> call, Throwable t) {
                            messageAdapter.getUpFetchModule().setUpFetching(false);
                            setInputFocus(ChatRoomFragment.this, false);

                            ToastUtils.show(getActivity(), "网络异常，请稍后再试");
                        }
                    });
        } else {
            // messages为空
            messageAdapter.getUpFetchModule().setUpFetching(false);
        }
    }

    // 将日历提醒写入系统日历，需要时先申请权限
    public final void addCalendarReminder(boolean request) {
        if (calendarInfo == null) return;
        // Runtime permissions exist from API 23. With request true and the permission missing,
        // this only asks for it and returns. With request false, no permission check is made here.
        if (Build.VERSION.SDK_INT >= 23) {
            if (request &&
                    getActivity().checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, CALENDAR_REQUEST);
                return;
            }
        }

        // Multiplying by the long 1000L avoids int overflow: start 2,000,000 becomes 2,000,000,000
        // ms, and any value above 2,147,483 seconds would overflow if multiplied as int.
        CalendarEvent ev = new CalendarEvent(
                Strings.nullToEmpty(calendarInfo.title),
                Strings.nullToEmpty(calendarInfo.desc),
                Strings.nullToEmpty(calendarInfo.local),
                calendarInfo.start * 1000L, calendarInfo.end * 1000L, 0, calendarInfo.rule);
        long result;
        try {
            result = CalendarWriter.addEvent(getActivity(), ev);
            // A result of 0 is treated as success; any other value counts as failure.
            if (result == 0) {
                u("OK",
                        "WRITE_CALENDAR", null);
                ToastUtils.show(getActivity(), "已为你添加提醒");
                // 回报
                ApiFactory.getInstance().create(TasksServiceBackend.class).updateCalendar(calendarInfo.type)
                        .enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                EventBus.getDefault().post(new CalendarUpdatedEvent());
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {

                            }
                        });
            } else {
                u("fail",
                        "WRITE_CALENDAR", null);
                ToastUtils.show(getActivity(), "添加提醒失败");
            }
        } catch (Exception e) {
            u("Exception",
                    "WRITE_CALENDAR", ImmutableMap.of("msg", Strings.nullToEmpty(e.getMessage())));
            ToastUtils.show(getActivity(), "添加提醒失败");
        }

    }

    /**
     * "modify" entries are never added to the list; they patch held messages instead. Every other
     * message is appended to both messages and the adapter in arrival order.
     */
    public final void appendMessages(List<ChatsServiceBackend.Message> messages) {
        final List<ChatsServiceBackend.Message> plain = new LinkedList<>();
        
        for (ChatsServiceBackend.Message msg : messages) {
            if ("modify".equals(msg.type)) {
                // 修改消息
                if (!Strings.isNullOrEmpty(msg.value)) {
                    final Gson gson = new Gson();
                    // The value holds a JSON Message. Every held message whose offset equals its
                    // offset is patched, since the loop does not stop at the first match.
                    ChatsServiceBackend.Message msg0 = gson.fromJson(msg.value, ChatsServiceBackend.Message.class);
                    if (null != msg0) {
                        for (int i = 0; i < this.messages.size(); i++) {
                            ChatsServiceBackend.Message msg1 = this.messages.get(i);
                            if (msg0.offset == msg1.offset) {
                                // Only set fields overwrite: null strings and zero numbers keep
                                // the old value, so a modify cannot clear a field or set a size to
                                // 0.
                                if (null != msg0.type)
                                    msg1.type = msg0.type;
                                if (null != msg0.text)
                                    msg1.text = msg0.text;
                                if (null != msg0.desc)
                                    msg1.desc = msg0.desc;
                                if (null != msg0.value)
                                    msg1.value = msg0.value;
                                if (null != msg0.action)
                                    msg1.action = msg0.action;
                                if (null != msg0.param0)
                                    msg1.param0 = msg0.param0;
                                if (null != msg0.param1)
                                    msg1.param1 = msg0.param1;
                                if (null != msg0.file)
                                    msg1.file = msg0.file;
                                if (0 != msg0.width)
                                    msg1.width = msg0.width;
                                if (0 != msg0.height)
                                    msg1.height = msg0.height;
                                if (0 != msg0.duration)
                                    msg1.duration = msg0.duration;

                                // Adapter positions include header rows: with one header, messages
                                // index 3 is adapter position 4.
                                messageAdapter.notifyItemChanged(messageAdapter.getHeaderLayoutCount() + i);
                            }
                        }
                    }
                }
            } else {
                plain.add(msg);
            }
        }

        // Both lists get the same items in the same order, which keeps their indexes aligned.
        this.messages.addAll(plain);
        this.messageAdapter.addData(plain);
    }
    
    /**
     * Inserts older messages ahead of the current ones in their given order. "modify" entries are
     * dropped here, since only appendMessages applies them to held messages.
     */
    public final void prependMessages(List<ChatsServiceBackend.Message> messages) {
        final List<ChatsServiceBackend.Message> plain = new LinkedList<>();

        // 修改消息不插入到列表头部
        for (ChatsServiceBackend.Message msg : messages) {
            if (!"modify".equals(msg.type)) {
                plain.add(msg);
            }
        }

        this.messages.addAll(0, plain);
        this.messageAdapter.addData(0, plain);
    }

    /**
     * Fills badgeView with a reply preview, reveals the footer and focuses the input.
     */
    public final void setReplyTarget(ChatsServiceBackend.Message message) {
        lastMessage = message;

        // The reply preview is parsed as HTML; the name is escaped, so only markup in the text is
        // rendered. Unlisted types show only the name prefix.
        String replyText = Html.escapeHtml(Strings.nullToEmpty(message.name)) + ": ";
        if ("text".equals(message.type)) {
            replyText += message.text;
        } else if ("voice".equals(message.type)) {
            replyText += "[语音]";
        } else if ("redpacket".equals(message.type)) {
            replyText += "[红包]";
        } else if ("image".equals(message.type)) {
            replyText += "[图片]";
        } else if ("video".equals(message.type)) {
            replyText += "[视频]";
        }

        badgeView.setText(Html.fromHtml(replyText));

        footerView.setVisibility(View.VISIBLE);
        inputEdit.requestFocus();
        // The keyboard is shown 100 ms later through the view's message queue rather than right
        // after requestFocus.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 100);
    }

    /**
     * Works in dp: w and h are converted from px, while screenW, screenH, maxW and maxH are
     * compared directly with dp values. The result is converted back to px and truncated. Example
     * where dp equals px: w 100, h 400, screenW and screenH 50, maxW 300, maxH 200. Width starts
     * at 100, height 400 is capped to 200 so width becomes 50, then fillWidth widens it to
     * 200/1.337, about 149.6, giving 149 by 200.
     */
    public final Size calcImageSize(int w, int h, int screenW, int screenH, int maxW, int maxH, boolean fillWidth) {
        final float width = ScreenUtils.pxToDp(getContext(), w);
        final float height = ScreenUtils.pxToDp(getContext(), h);

        // Start at the larger of the image width and screenW.
        float viewWidth = width < screenW ? screenW : width;
        // If the height at that width would fall below screenH, widen until the height reaches
        // screenH.
        if (height * viewWidth / width < screenH) {
            viewWidth = screenH * width / height;
        }
        if (viewWidth > maxW) {
            viewWidth = maxW;
        }
        float viewHeight = height * viewWidth / width;
        // When too tall, height is fixed at maxH and width is rescaled to keep the ratio, which
        // may take it back under maxW or screenW.
        if (viewHeight > maxH) {
            viewWidth = width * maxH / height;
            viewHeight = maxH;
        }

        // 限制高宽比不超过 1.337
        if (fillWidth) {
            double dh = viewHeight;
            // Only the width grows here and viewHeight stays, so the source aspect ratio is no
            // longer kept.
            if (dh > viewWidth * 1.337) {
                viewWidth = (float) (dh / 1.337);
            }
        }

        viewWidth = ScreenUtils.dpToPx(getActivity(), viewWidth);
        viewHeight = ScreenUtils.dpToPx(getActivity(), viewHeight);

        return new Size((int) viewWidth, (int) viewHeight);
    }
    
    public void restoreStatusBar() {
        // A hidden fragment leaves the activity window alone. Otherwise the status bar is set
        // light and the window leaves fullscreen.
        if (isHidden()) return;
        StatusBarHelper.setStatusBarLight(getActivity(), true);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A note for a permission that is already granted is hidden. In every other nonzero case, the
     * note is shown once more than a day has passed since the stored check time, and left as it is
     * otherwise.
     */
    public final void refreshPermissionNote() {
        if (!AppServer.hasBaseLogged())
            return;

        if (null == roomInfo)
            return;

        //reqPms 1  消息， 2 安装
        if (roomInfo.reqPms == 0)
            return;

        if (roomInfo.reqPms == 1 && NotificationHelper.isNotificationEnabled(getActivity())) {
            View noteBox = rootView.findViewById(R.id.note_box);
            // Only a visible note triggers the report and the optional ChatService start, so these
            // happen once per shown note rather than on every refresh.
            if (noteBox.getVisibility() == View.VISIBLE) {
                noteBox.setVisibility(View.GONE);
                u("pushEnabled", "requirePermission", null);
                if (AppServer.getConfig(getActivity()).enableService)
                    ChatService.start(getActivity());
            }
            return;
        }

        // canRequestPackageInstalls exists from API 26 (O); below it, the note is hidden without a
        // check.
        if (roomInfo.reqPms == 2 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || getActivity().getPackageManager().canRequestPackageInstalls())) {

            View noteBox = rootView.findViewById(R.id.note_box);
            //安装的权限，直接隐藏
            noteBox.setVisibility(View.GONE);
            return;
        }
        // 距上次检查超过一天才显示
        final long l0 = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                .getLong("checkPermissionTime:" + roomInfo.reqPms, 0);
        if (System.currentTimeMillis() > l0 + 24 * 3600 * 1000) {
            View noteBox = rootView.findViewById(R.id.note_box);
            TextView tv = (TextView) rootView.findViewById(R.id.note_title);
            tv.setText(Html.fromHtml(Strings.nullToEmpty(roomInfo.pmsTitle)));
            // The money view is shown only when pmsReward is non-empty; money_note gets the reward
            // text either way.
            if (Strings.isNullOrEmpty(roomInfo.pmsReward)) {
                rootView.findViewById(R.id.money).setVisibility(View.GONE);
                // remove icon
                tv = (TextView)rootView.findViewById(R.id.money_note);
                tv.setText(Html.fromHtml(Strings.nullToEmpty(roomInfo.pmsReward)));
            } else {
                rootView.findViewById(R.id.money).setVisibility(View.VISIBLE);
                tv = (TextView)rootView.findViewById(R.id.money_note);
                tv.setText(Html.fromHtml(Strings.nullToEmpty(roomInfo.pmsReward)));
            }
            tv = (TextView) rootView.findViewById(R.id.note_desc);
            tv.setText(Html.fromHtml(Strings.nullToEmpty(roomInfo.pmsDesc)));
            noteBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the first child of float_ad into the qtt_float_ad_double_check layout built by b_2.B
     * and keeps the result in doubleCheckDialog. Returns false when roomInfo or qttAd is null or
     * float_ad has no child, and true once the view is handed over.
     */
    public final boolean showDoubleCheckAd() {
        // The clicked flag, the click-time reset and hiding the hint and finger happen before any
        // check, so they apply even when this returns false.
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                    .putBoolean("qttadClicked", true);

        qttAdClickTime = 0;
        adHintView.setVisibility(View.GONE);
        rootView.findViewById(R.id.ad_finger).setVisibility(View.GONE);

        if (null == roomInfo || null == qttAd)
            return false;

        // 取出广告
        final FrameLayout adContainer0 = rootView.findViewById(R.id.float_ad);
        final View adView = adContainer0.getChildAt(0);

        if (null == adView)
            return false;

        // A View can have only one parent, so the ad view must leave float_ad before addView puts
        // it into ad_container, or addView throws IllegalStateException.
        adContainer0.removeAllViews();
        doubleCheckDialog = b_2.B((AppCompatActivity)getActivity(), R.layout.qtt_float_ad_double_check, new b_2.a_2() {
            @Override
            public void a(final b_2 dialog, View v) {
                u("doubleCheckShow", "QttPullAliveAd", null);
                final TextView tv = (TextView) v.findViewById(com.pangrowth.empay.R.id.desc);
                // The desc text is replaced only when qttAd has a non-empty title, which is
                // rendered as HTML.
                if (null != qttAd && !Strings.isNullOrEmpty(qttAd.title))
                    tv.setText(Html.fromHtml(qttAd.title));

                LinearLayout ll = (LinearLayout) v.findViewById(R.id.ad_container);
                ll.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Dismissal and the close button each report their own event; the close button
                // also calls g on the b_2 instance.
                dialog.z(new e.o.a.a.d_2() {
                    @Override
                    public void onDismiss() {
                        u("doubleCheckClose", "QttPullAliveAd", null);
                    }
                });
                v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.g();
                        u("doubleCheckCancel", "QttPullAliveAd", null);
                    }
                });
            }
        });

        return true;
    }
}
