/*
 * Runs a chat room screen: it tracks which room is shown, picks sounds and notifications for
 * incoming messages, sends text and uploaded-file messages through ChatsServiceBackend, records
 * voice clips through AudioRecordManager, and shows a reward video ad after the user returns from
 * a video page. The current room is the pair roomType and roomId. switchRoom replaces that pair,
 * and the message sends, the MMKV keys and the ad records all read it. notifyNewMessages keeps the
 * last seen offset for each room in multi-process MMKV, so a sound plays only for messages newer
 * than that offset. sendText goes through sendMessage, which adds the latest known offset and
 * reports back through a ChatFileUploader.OnResultListener, while uploadAndSend uploads first and
 * then hands the message to postMessage.
 */
package com.obbevel.mygold.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.bytedance.sdk.dp.IDPElement;
import com.changliang.xixivideo.R;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.permission.RequestPermissionModel;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mmkv.MMKV;
import app.core.common.ActivityResultCallback;
import ads.nativefeed.FeedAdStats;
import ads.nativefeed.NativeFeedAdLoader;
import app.core.common.ads.RewardVideoAd;
import app.core.common.chat.AdEventLogger;
import app.core.common.chat.ChatFileUploader;
import app.core.common.chat.ChatSoundPlayer;
import app.core.common.event.NotificationEvent;
import app.core.common.util.ApiCallback;
import app.core.common.util.ApiFactory;
import app.core.common.util.ChatRoomHost;
import app.core.common.util.ToastUtils;
import app.media.audio.AudioRecordListener;
import app.media.audio.AudioRecordManager;
import app.sdk.ads.loader.AdLoader;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts both as the native feed ad load callback and as the ChatRoomHost that other code uses to
 * switch rooms; its state is held in public fields that the static helpers used below take this
 * instance to reach.
 */
public class ChatRoomFragment extends BaseFragment implements NativeFeedAdLoader.LoadCallback, ChatRoomHost {

    public View bottomBar;
    public ChatsServiceBackend.GetInfoRes roomInfo;
    public RecyclerView messageList;
    public RecyclerView emojiRecyclerView;
    public NativeFeedAdLoader bottomSheet;
    public FeedAdStats adHelper;
    public View footerView;
    public View rootView;
    public TextView nameText;
    public TextView signDescText;
    public TextView subtitleText;
    public EditText inputEdit;
    public QuickAdapter messageAdapter;
    public boolean needsRefresh;
    public ToolsQuickAdapter toolsAdapter;
    public EmojisQuickAdapter emojisAdapter;
    public boolean chatVisible;
    public ChatFileUploader chatAction;
    public View sendButton;
    /**
     * Holds the SystemClock.elapsedRealtime value, in milliseconds, of the last notification
     * posted for another room, and is used as a 3 second throttle.
     */
    public long lastNotifyTime;
    public String roomType;
    public String roomId;
    public boolean adShowing;
    public Handler uiHandler;
    public AdLoader adLoader;
    public Handler timerHandler;
    public ChatsServiceBackend.Message lastMessage;
    public Handler adHandler;
    public String currentText;
    public View emptyView2;
    /**
     * Emptied by switchRoom so that messages from the previous room never stay in the list.
     */
    public List<ChatsServiceBackend.Message> messages = new LinkedList<>();
    public int[] location = new int[2];
    public boolean isMicOn = false;
    public boolean feedEnabled = false;
    /**
     * Cleared by exitSelectMode, which drops every selection made in select mode.
     */
    public Map<Integer, ChatsServiceBackend.Message> messageById = new HashMap<>();
    /**
     * Set by the first onChatMessage event for the current room. While it is true, later events
     * for that room are ignored, so a burst of events leads to one delayed handleChatMessage call.
     */
    public boolean active = false;
    public LinkedList<IDPElement> adElements = new LinkedList<>();

    /**
     * Moves to the room whose type is o and whose id is o2. A null type or id, or the room already
     * shown, changes nothing. The list is emptied even when the fragment is hidden or has no view,
     * but the server call and the reload only run when it is visible and has a view.
     */
    @Override
    public void switchRoom(Object o, Object o2, Object o3) {
        if (o == null || o2 == null) {
            return;
        }
        if (o.equals(roomType) && o2.equals(roomId)) {
            return;
        }

        // The casts throw ClassCastException if a caller passes anything other than Strings.
        roomType = (String) o;
        roomId = (String) o2;

        messages.clear();
        if (messageAdapter != null) {
            messageAdapter.setNewData(null);
        }

        if (isHidden()) {
            return;
        }

        if (rootView == null) {
            return;
        }

        // Marks this room as active on the backend with status 1. Both the response and the
        // failure are ignored, so the reload below never waits for this call.
        ApiFactory.getInstance().create(ChatsServiceBackend.class).updateActiveStatus(roomType, roomId, 1).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });

        // Set before loadRoomInfo so that the reload runs as a full refresh of the emptied list.
        needsRefresh = true;
        loadRoomInfo();
    }

    /**
     * Picks at most one sound for a batch of messages, based on the messages newer than the offset
     * stored for this room. An empty list returns at once and leaves the stored offset unchanged.
     */
    public final void notifyNewMessages(List<ChatsServiceBackend.Message> getMessages) {
        if (getMessages.size() == 0) {
            return;
        }

        ChatsServiceBackend.Message lastMessage = getMessages.get(getMessages.size() - 1);

        // For example, type "group" and id "42" give the key "lastmsg:group:42".
        String key = "lastmsg:" + roomType + ":" + roomId;

        // The default of -1 means that on the first batch for a room, every message with an offset
        // of 0 or more counts as new.
        int lastOffset = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt(key, -1);
        // 0: nothing new, 1: a new red packet, 2: other new messages
        int t = 0;
        // A red packet outranks everything, so once t is 1 it stays 1. Example: stored offset 10
        // and offsets 9 (text), 11 (text), 12 (redpacket) give: 9 skipped, 11 sets t to 2, 12 sets
        // t to 1.
        for (ChatsServiceBackend.Message m : getMessages) {
            if (m.offset <= lastOffset) {
                continue;
            }
            if ("redpacket".equals(m.type)) {
                t = 1;
            } else {
                if (t != 1) {
                    t = 2;
                }
            }
        }
        // Stores the offset of the last element, not the largest one seen, and does so before the
        // silent and visibility checks. A batch that plays no sound still moves the stored offset
        // forward.
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt(key, lastMessage.offset).commit();

        // When the room's "rooom_silent:" flag is true, no sound plays for any batch.
        boolean isAppShow = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("rooom_silent:" + roomId, false);
        if (isAppShow) {
            return;
        }

        // No sound plays while the chat is on screen.
        if (chatVisible) {
            return;
        }

        // The sender of the last message decides the sound. For messages from others, a red packet
        // sound plays when t is 1, and a message sound plays when t is 2. For the user's own
        // message, a send sound plays whenever anything was new. The message and send sounds are
        // skipped when the AppServer variant check returns true.
        if (!getMessages.get(getMessages.size() - 1).self) {
            if (t == 1) {
                ChatSoundPlayer.playRedPacketSound(getActivity());
            } else if (t == 2) {
                if (!AppServer.isDuoduoVersion()) {
                    ChatSoundPlayer.playMessageSound(getActivity());
                }
            }
        } else {
            if (t != 0) {
                if (!AppServer.isDuoduoVersion()) {
                    ChatSoundPlayer.playSendSound(getActivity());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The ad flow runs only for request 7001 when the room info is loaded, result data is
        // present, the video page reports isAdShow false, the room has a videoStopAd unit, and
        // AdEventLogger has no record for this room, msgId and adPos at position 1.
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the video page without an ad: show the room's stop-video ad once per message
        if (requestCode == 7001 && roomInfo != null && data != null && !data.getBooleanExtra("isAdShow", false)
                && !Strings.isNullOrEmpty(roomInfo.videoStopAd)
                && !AdEventLogger.isAdShown(Strings.nullToEmpty(roomType), Strings.nullToEmpty(roomId),
                data.getStringExtra("msgId"), data.getStringExtra("adPos"), 1)) {
            // Pending adHandler callbacks are dropped before the ad opens, so nothing scheduled
            // there runs while the ad plays. The event is recorded with adPos "1", which is the
            // position checked in the condition above.
            adShowing = true;
            adHandler.removeCallbacksAndMessages(null);
            AdEventLogger.recordAdShown(ImmutableMap.of("roomType", Strings.nullToEmpty(roomType),
                    "roomId", Strings.nullToEmpty(roomId),
                    "msgId", Strings.nullToEmpty(data.getStringExtra("msgId")),
                    "msgUid", Strings.nullToEmpty(data.getStringExtra("msgUid")),
                    "adPos", "1"));
            pauseForAd();
            // The ad unit comes from roomInfo.videoStopAd. Only onClose clears adShowing, and
            // completion and show events are ignored.
            RewardVideoAd.show(getActivity(), "", roomInfo.videoStopAd, new RewardVideoAd.Listener() {
                @Override
                public void onClose() {
                    AdEventLogger.onAdClosed(ChatRoomFragment.this.getActivity());
                    setAdShowing(ChatRoomFragment.this, false);
                }

                @Override
                public void onComplete(boolean success) {
                }

                @Override
                public void onShow(String s) {
                }
            });
        }
    }

    /**
     * Main-thread EventBus handler. A message for another room becomes a throttled
     * NotificationEvent, while a message for the current room schedules one delayed
     * handleChatMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessage(ChatMessage chat) {
        // A null chat.roomId counts as an empty string. When roomId itself is null, no event
        // matches, so every event takes the notification branch.
        if (!Strings.nullToEmpty(chat.roomId).equals(roomId)) {
            boolean isAppShow = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("rooom_silent:" + chat.roomId, false);
            if (isAppShow) {
                return;
            }
            // Example: last post at 10,000 ms; an event at 12,500 ms is dropped because 13,000 is
            // later, and an event at 13,001 ms is posted and resets the timer.
            if (lastNotifyTime + 3000 > SystemClock.elapsedRealtime()) {
                return;
            }
            lastNotifyTime = SystemClock.elapsedRealtime();

            NotificationEvent event = new NotificationEvent();
            event.icon = chat.icon;
            event.title = chat.title;
            event.desc = chat.desc;
            event.channel = "chat";
            event.roomType = chat.roomType;
            event.roomId = chat.roomId;

            EventBus.getDefault().post(event);

            return;
        }

        if (active) {
            return;
        }

        active = true;
        // The delay is 2000 ms plus elapsedRealtime modulo 1000, so it falls between 2000 and 2999
        // ms; at 123,456 ms it is 2456 ms. Only this first event is passed on, and events dropped
        // while active is true are not queued.
        uiHandler.postDelayed(() -> {
            handleChatMessage(chat);
        }, 2000 + (SystemClock.elapsedRealtime() % 1000));
    }

    /**
     * Leaves select mode: it clears the selections, hides emptyView2, shows the bottom bar again,
     * turns feedEnabled off, redraws the list, hides the keyboard and enables input again.
     */
    public final void exitSelectMode() {
        messageById.clear();

        emptyView2.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);

        feedEnabled = false;

        messageAdapter.notifyDataSetChanged();

        // getActivity must be non-null here; a detached fragment throws NullPointerException.
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(getActivity().getWindow().peekDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        setInputEnabled(true);
    }

    /**
     * Uploads the text or image through chatAction. On success the returned file is put into
     * sendMessage, which then goes to postMessage with the same callback. On failure nothing is
     * posted and the callback, if any, gets the uploader's result as is.
     */
    public final void uploadAndSend(ChatsServiceBackend.NewMessage sendMessage, String text, String image, ChatFileUploader.OnResultListener callback) {
        chatAction.upload(getActivity(), text, image, (success, msg1, file) -> {
            if (success) {
                sendMessage.file = file;
                postMessage(ChatRoomFragment.this, sendMessage, callback);
            } else {
                if (callback != null) {
                    callback.onResult(success, msg1, file);
                }
            }
        });
    }

    /**
     * Returns true when the recording listener is installed now or was installed before. It
     * returns false when setup throws or the microphone permission is missing. After a grant, the
     * caller has to call again, because the permission result only shows a toast on denial.
     */
    public final boolean startVoiceRecord() {
        try {
            // The limit of 120 is passed to AudioRecordManager in whatever unit it uses, and clips
            // go to the MYCHAT_AUDIO folder under the app's external files directory.
            AudioRecordManager.getInstance(getActivity()).setMaxDuration(120);
            File f = new File(getActivity().getExternalFilesDir(null), "MYCHAT_AUDIO");
            if (!f.exists()) {
                f.mkdirs();
            }
            AudioRecordManager.getInstance(getActivity()).setAudioDir(f.getAbsolutePath());
        } catch (Exception e) {
            ToastUtils.show(getActivity(), "启动录音失败");
            return false;
        }

        // Runtime permissions apply from API 23, so on older versions the check is skipped.
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                RequestPermissionModel requestPermissionModel = new RequestPermissionModel(Manifest.permission.RECORD_AUDIO, "录音权限使用说明", "用于录制语音输入", R.drawable.microphone2);
                ((BaseActivity) getActivity()).requestOnePermission(requestPermissionModel, new ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean grantResult) {
                        if (!grantResult) {
                            ToastUtils.show(ChatRoomFragment.this.getActivity(), "没有获得录音权限");
                        }
                    }
                });
                // Returns false even if the user grants the permission in the dialog that follows.
                return false;
            }
        }

        // After the first successful call sets isMicOn, the listener is not installed again.
        if (isMicOn) {
            return true;
        }

        isMicOn = true;
        AudioRecordManager.getInstance(getActivity()).setAudioRecordListener(new AudioRecordListener() {
            // Hold the popup's views. They stay null while no popup is shown, and every tip method
            // checks this before touching them.
            PopupWindow popupWindow;
            ImageView stateImage;
            TextView stateText;
            TextView timerText;

            @Override
            public void onFinish(Uri uri, int i) {
                // Reports the finished clip and sends it with its duration i.
                ChatRoomFragment.this.report("onFinish", "AudioRecord", ImmutableMap.of("uri", uri.toString(), "duration", "" + i));
                sendVoice(ChatRoomFragment.this, uri, i);
            }

            @Override
            public void onStartRecord() {
                ChatRoomFragment.this.report("onStartRecord", "AudioRecord", null);
            }

            @Override
            public void setCancelTipView() {
                if (timerText != null) {
                    timerText.setVisibility(View.GONE);
                }

                if (stateImage != null) {
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.mipmap.ic_volume_cancel);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("松开手指，取消发送");
                    stateText.setBackgroundResource(R.drawable.corner_voice_style);
                }
            }

            @Override
            public void destroyTipView() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    stateImage = null;
                    stateText = null;
                    timerText = null;
                }
            }

            @Override
            public void setQuietTipView() {
                if (stateImage != null) {
                    stateImage.setImageResource(R.mipmap.ic_volume_wraning);
                    stateText.setText("声音太轻了");
                }
            }

            @Override
            public void setTimeoutTipView(int i) {
                // Checks popupWindow rather than stateImage. initTipView sets all four fields
                // together and destroyTipView clears them together, so the views are present
                // whenever the popup is.
                if (popupWindow != null) {
                    stateImage.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("手指上滑，取消发送");
                    stateText.setBackgroundResource(R.drawable.bg_voice_popup);
                    timerText.setText(String.format("%s", i));
                    timerText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void initTipView() {
                // The popup appears only when the footer view exists and the fragment is neither
                // busy nor loading more. Otherwise the views stay null, and the other tip methods
                // do nothing.
                if (getFooterView(ChatRoomFragment.this) != null) {
                    if (!isBusy(ChatRoomFragment.this)) {
                        if (!isLoadingMore(ChatRoomFragment.this)) {
                            View view = View.inflate(ChatRoomFragment.this.getActivity(), R.layout.popup_audio_wi_vo, null);
                            stateImage = view.findViewById(R.id.rc_audio_state_image);
                            stateText = view.findViewById(R.id.rc_audio_state_text);
                            timerText = view.findViewById(R.id.rc_audio_timer);

                            // Full screen and centred over the footer. setTouchable(false) stops
                            // the popup from taking touches, so the gesture keeps reaching the
                            // views below it.
                            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            popupWindow.showAtLocation(getFooterView(ChatRoomFragment.this), Gravity.CENTER, 0, 0);
                            popupWindow.setFocusable(true);
                            popupWindow.setOutsideTouchable(false);
                            popupWindow.setTouchable(false);
                        }
                    }
                }
            }

            @Override
            public void setAudioShortTipView() {
                if (stateImage != null) {
                    stateImage.setImageResource(R.mipmap.ic_volume_wraning);
                    stateText.setText("录音时间太短");
                }
            }

            @Override
            public void onAudioDBChanged(int i) {
                if (stateImage == null) {
                    return;
                }
                // Each level covers 5 units: 0–4 shows ic_volume_1, 17 gives 3 and shows
                // ic_volume_4, and 35 or more shows ic_volume_8. A value below -4 gives a negative
                // bucket, which also reaches the default case.
                int data = (i / 5);
                switch (data) {
                    case 0:
                        stateImage.setImageResource(R.mipmap.ic_volume_1);
                        break;
                    case 1:
                        stateImage.setImageResource(R.mipmap.ic_volume_2);
                        break;
                    case 2:
                        stateImage.setImageResource(R.mipmap.ic_volume_3);
                        break;
                    case 3:
                        stateImage.setImageResource(R.mipmap.ic_volume_4);
                        break;
                    case 4:
                        stateImage.setImageResource(R.mipmap.ic_volume_5);
                        break;
                    case 5:
                        stateImage.setImageResource(R.mipmap.ic_volume_6);
                        break;
                    case 6:
                        stateImage.setImageResource(R.mipmap.ic_volume_7);
                        break;
                    case 7:
                    default:
                        stateImage.setImageResource(R.mipmap.ic_volume_8);
                        break;
                }

            }

            @Override
            public void setRecordingTipView() {
                if (stateImage != null) {
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.mipmap.ic_volume_1);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("手指上滑，取消发送");
                    stateText.setBackgroundResource(R.drawable.bg_voice_popup);
                }

                if (timerText != null) {
                    timerText.setVisibility(View.GONE);
                }
            }
        });

        return true;
    }

    /**
     * Locks the send button and the input until the request finishes, so the same text can't be
     * sent twice.
     */
    public final void sendText(String text) {
        sendButton.setEnabled(false);
        inputEdit.setEnabled(false);

        ChatsServiceBackend.NewMessage sendMessage = new ChatsServiceBackend.NewMessage();
        sendMessage.roomId = roomId;
        sendMessage.roomType = roomType;
        sendMessage.text = text;
        sendMessage.type = "text";

        // The callback runs on success and on failure alike: it shows the server message as a
        // toast on failure, then clears the input and unlocks it in both cases.
        sendMessage(sendMessage, new ChatFileUploader.OnResultListener() {
            @Override
            public void onResult(boolean success, String msg, String file) {
                if (!success) {
                    ToastUtils.show(ChatRoomFragment.this.getActivity(), msg);
                }

                getSendButton(ChatRoomFragment.this).setEnabled(true);
                getInputEdit(ChatRoomFragment.this).getText().clear();
                getInputEdit(ChatRoomFragment.this).setEnabled(true);
                setAutoScroll(ChatRoomFragment.this, true);
                onMessageSent(ChatRoomFragment.this);
            }
        });
    }

    /**
     * Sends the message through the backend and reports the outcome to callback, which may be
     * null.
     */
    public final void sendMessage(ChatsServiceBackend.NewMessage sendMessage, ChatFileUploader.OnResultListener callback) {
        // The offset of the latest known message goes along as a string; offset 57 becomes "57".
        // The field stays unset when no message has arrived yet.
        if (lastMessage != null) {
            sendMessage.withMsgId = "" + lastMessage.offset;
        }
        ApiFactory.getInstance().create(ChatsServiceBackend.class).postMessages(sendMessage)
                .enqueue(new ApiCallback<ChatsServiceBackend.NewMessageRes>(getActivity()) {
                    // On a network failure the callback gets false with an empty message, and a
                    // generic network error toast is shown.
                    @Override
                    public void onApiFailure(Call<ChatsServiceBackend.NewMessageRes> call, Throwable t) {
                        if (callback != null) {
                            callback.onResult(false, "", "");
                        }
                        ToastUtils.show(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                    }

                    @Override
                    public void onApiResponse(Call<ChatsServiceBackend.NewMessageRes> call, Response<ChatsServiceBackend.NewMessageRes> response) {
                        // For a successful HTTP response with a body, the pending reaction is
                        // cleared and the header is hidden even when body.error is not 0. The
                        // callback reports success only when error is 0, and passes on the
                        // server's message.
                        if (response.isSuccessful() && response.body() != null) {
                            setPendingReaction(ChatRoomFragment.this, null);
                            getHeaderView(ChatRoomFragment.this).setVisibility(View.GONE);
                            if (callback != null) {
                                callback.onResult(response.body().error == 0,
                                        response.body().message,
                                        "");
                            }
                        } else {
                            // A non-2xx status or an empty body is reported as a failure with a
                            // generic network error message.
                            if (callback != null) {
                                callback.onResult(false, "网络异常，请稍后再试", "");
                            }
                        }
                    }
                });

    }
}
