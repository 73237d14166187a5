/*
 * Builds the chat room screen: it inflates the layout, binds dozens of views into fields, creates
 * helper objects and four handlers, then wires click, focus, touch, text and scroll listeners
 * before returning the root view. Most listeners do not touch fields directly; they call helper
 * methods that take the fragment itself as an argument, and open other screens by posting
 * ProfileOpenEvent or LoginEvent on the default EventBus. Messages, tools and emojis are shown in
 * three RecyclerViews, each with its own BaseQuickAdapter. Several buttons record that they were
 * tapped as booleans in multi-process MMKV. Every listener only runs after onCreateView has
 * returned, so fields assigned late in the method, such as the adapters, are already set when a
 * listener first fires.
 */
package com.obbevel.mygold.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.core.ad.AdAnalyticsCallbacks;
import ads.nativefeed.DialogAdManager;
import ads.nativefeed.FeedAdStats;
import ads.nativefeed.NativeFeedAdLoader;
import app.main.core.event.LoginEvent;
import app.main.core.event.ProfileOpenEvent;
import app.main.core.stats.AdEventLogger;
import app.main.core.stats.ChatActionHandler;
import app.main.core.stats.VoiceTracker;
import app.main.core.util.ChatRoomHost;
import app.main.core.util.ImageLoader;
import app.main.core.util.PermissionHelper;
import app.main.core.util.RoomItem;
import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnUpFetchListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.changliang.xixivideo.R;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mmkv.MMKV;
import e.o.a.c.e_2;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * Chat room fragment that also acts as a NativeFeedAdLoader.LoadCallback and a ChatRoomHost, so
 * the loader and host contract can call back into it; the view fields are filled in onCreateView
 * and stay null until it runs.
 */
public class ChatRoomFragment extends BaseFragment implements
        NativeFeedAdLoader.LoadCallback, ChatRoomHost {
    public View bottomBar;
    public TextView nameText2;
    public View inputBarView;
    public TextView hintText;
    public TextView subtitleView;
    public LottieAnimationView followLottieAnim;
    public View footerView;
    public LottieAnimationView lottieAnimView;
    public LottieAnimationView followBox;
    public RecyclerView contentView2;
    public LottieAnimationView lvLottieAnim;
    public RecyclerView emojiRecyclerView;
    public View adFloatBox;
    public View withdrawBox;
    public View progressBox;
    public FeedAdStats adHelper;
    public View seekBox;
    public View hintContainer;
    public LinearLayoutManager layoutManager;
    public View hintBox2;
    public View refreshView;
    public View rootView;
    public TextView blockText;
    public BlockAcsView blockAcsView;
    public TextView signText;
    public int pageIndex;
    public TextView hintText2;
    public RecyclerView chatRecycler;
    public TextView savingText;
    public EditText inputEdit;
    public View savingBox;
    public OnItemClickListener itemClickListener;
    public LottieAnimationView lottieAnimView2;
    public View hintBox;
    public String draftText;
    public long lastNotifyTime;
    public Runnable pendingRunnable;
    public QuickAdapter messageAdapter;
    public ToolsQuickAdapter toolsAdapter;
    public boolean adPlaying;
    public EmojisQuickAdapter emojisAdapter;
    public boolean initialized;
    public ChatActionHandler chatAction;
    public View sendButton;
    public long lastClickTime;
    public String roomId;
    public ChatsServiceBackend.Message pendingMessage;
    public TextView titleHintView;
    public boolean adShowing;
    public Handler uiHandler2;
    public Handler uiHandler;
    public e_2 adLoader;
    public Handler timerHandler;
    public ChatsServiceBackend.Message lastMessage;
    public Handler adHandler;
    public String currentText;
    public long startTime;
    public View toolbarView;
    public e.o.a.c.b_2 adSession;
    public View reportPanel;
    public TextView balanceText;
    public View reportBox;
    public TextView balanceText2;
    /**
     * Two-element int buffer allocated once per fragment instance instead of on every use.
     */
    public int[] location = new int[2];
    /**
     * Defaults for a fresh fragment: nothing loaded yet, first load still pending, no recording or
     * request in progress, ad box hidden and a zero delay.
     */
    public boolean hasLoaded = false;
    public boolean isFirstLoad = true;
    /**
     * Starts as an empty list rather than null, so code can iterate it before any room data
     * arrives.
     */
    public List<RoomItem> roomItems = new LinkedList<>();
    public boolean scrolledToEnd = false;
    public boolean recording = false;
    public boolean requesting = false;
    public boolean adBoxShown = false;
    public long delayTime = 0L;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // attaching here as well would add it to the container twice.
        rootView = inflater.inflate(R.layout.fragment_chat_room, container, false);
        // The generic findViewById result is assigned to a BlockAcsView, so the view with this id
        // must be of that type or the assignment throws ClassCastException.
        blockAcsView = rootView.findViewById(R.id.root);
        //初始化
        adHelper = new FeedAdStats();
        // The stats helper's ready and done actions call back into this fragment, so the helper
        // must exist before anything can trigger those callbacks.
        adHelper.setReadyAction((Runnable)(() -> onAdHelperReady()));
        adHelper.setDoneAction((Runnable)(() -> onAdHelperDone()));
        chatAction = new ChatActionHandler();
        // The no-argument Handler constructor binds to the looper of the calling thread;
        // onCreateView runs on the main thread, so all four handlers post work to the UI thread.
        uiHandler = new Handler();
        adHandler = new Handler();
        uiHandler2 = new Handler();
        timerHandler = new Handler();
        withdrawBox = rootView.findViewById(R.id.withdraw_box);
        lottieAnimView = rootView.findViewById(R.id.withdraw_finger);
        savingBox = rootView.findViewById(R.id.saving_box);
        lottieAnimView2 = rootView.findViewById(R.id.saving_finger);
        hintBox = rootView.findViewById(R.id.saving_hot);
        hintText2 = rootView.findViewById(R.id.saving_name);
        savingText = rootView.findViewById(R.id.saving_desc);
        followBox = rootView.findViewById(R.id.sign_finger);
        lvLottieAnim = rootView.findViewById(R.id.task_finger);
        seekBox = rootView.findViewById(R.id.task_box);
        adFloatBox = rootView.findViewById(R.id.float_box);
        hintContainer = rootView.findViewById(R.id.sign_box);
        hintBox2 = rootView.findViewById(R.id.sign_hot);
        refreshView = rootView.findViewById(R.id.task_hot);
        blockText = rootView.findViewById(R.id.sign_name);
        signText = rootView.findViewById(R.id.sign_desc);
        balanceText = rootView.findViewById(R.id.lv_text);
        // Looked up inside withdrawBox rather than rootView, so the balance id only has to be
        // unique within that box.
        balanceText2 = withdrawBox.findViewById(R.id.balance);
        progressBox = rootView.findViewById(R.id.progress_box);
        followLottieAnim = rootView.findViewById(R.id.progress);
        // Task name and description are searched only within seekBox, the same way the balance
        // text is searched within the withdraw box.
        nameText2 = seekBox.findViewById(R.id.task_name);
        hintText = seekBox.findViewById(R.id.task_desc);
        inputEdit = rootView.findViewById(R.id.text_input);
        titleHintView = rootView.findViewById(R.id.title);
        chatRecycler = rootView.findViewById(R.id.recycler_view);
        contentView2 = rootView.findViewById(R.id.tools);
        emojiRecyclerView = rootView.findViewById(R.id.emojis);
        toolbarView = rootView.findViewById(R.id.tools_box);
        reportPanel = rootView.findViewById(R.id.emoji_box);
        reportBox = rootView.findViewById(R.id.report_box);
        bottomBar = rootView.findViewById(R.id.bottom);
        inputBarView = rootView.findViewById(R.id.reference_box);
        subtitleView = rootView.findViewById(R.id.reference_text);
        footerView = rootView.findViewById(R.id.return_to_bottom);
        // Toggles by passing the negation of getReloadFlag to setAdVisible: a false flag asks for
        // visible, a true flag for hidden.
        rootView.findViewById(R.id.showInput).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer fragment is passed explicitly because inside this anonymous listener a
                // bare this would be the OnClickListener.
                setAdVisible(!getReloadFlag(ChatRoomFragment.this));
            }
        });
        //初始化
        setAdVisible(false);
        // Jumps to the last message index, getItemCount() minus 1, and then sets stick-to-bottom
        // to true; messageAdapter is assigned further down in this method, which is fine because a
        // click can only happen after onCreateView returns.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getChatRecyclerView(ChatRoomFragment.this).scrollToPosition(getMessageAdapter(ChatRoomFragment.this).getItemCount() - 1);
                setStickToBottom(ChatRoomFragment.this, true);
            }
        });
        // Withdraw flow: report the tap, preload the close-dialog ad when the info response names
        // one so it is ready later, show the "level" dialog, hide the like animation if it is on
        // screen, and persist the tap flag.
        withdrawBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("click", "withdrawBtn", null);
                // Both the null check and the empty check are needed: a missing response or an
                // empty dlgCloseAd skips the ad request and the preload entirely.
                if (ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).dlgCloseAd))  {
                    // Strings.nullToEmpty is required because ImmutableMap.of throws
                    // NullPointerException on null values, so a null room key or session id would
                    // crash the click.
                    AdEventLogger.logDialogAdRequest(ImmutableMap.of("roomType", Strings.nullToEmpty(getRoomKey(ChatRoomFragment.this)), "roomId", Strings.nullToEmpty(getSessionId(ChatRoomFragment.this))));
                    DialogAdManager.preload(getActivity(), ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).dlgCloseAd);
                }
                // The Runnable is the dialog's confirm action: it calls onDialogConfirmed, shows
                // the preloaded ad if one is configured, then calls onDialogFinished.
                WithdrawOkDialog.show((AppCompatActivity) getActivity(), "level", new Runnable() {
                    @Override
                    public void run() {
                        onDialogConfirmed(ChatRoomFragment.this);
                        if (ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).dlgCloseAd)) {
                            // showAdWithCallback returns before the ad is dismissed, so
                            // onDialogFinished runs straight after the ad starts; only onClose,
                            // which fires later, clears the refresh flag.
                            DialogAdManager.showAdWithCallback(getActivity(), "", ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).dlgCloseAd, new DialogAdManager.AdCallback() {
                                @Override
                                public void onClose() {
                                    AdEventLogger.onDialogAdClosed(getActivity());
                                    ChatRoomFragment.this.setRefreshFlag(ChatRoomFragment.this, false);
                                }

                                @Override
                                public void onLoadResult(boolean success) {
                                }

                                @Override
                                public void onEcpm(String ecpmJson) {
                                    // Here this is the anonymous AdCallback, not the fragment, so
                                    // the callback object itself is passed along with the eCPM
                                    // JSON.
                                    AdAnalyticsCallbacks.dispatchEcpm(this, ecpmJson);
                                }

                                @Override
                                public void onShow(String ecpm) {
                                }
                            });
                        }
                        onDialogFinished(ChatRoomFragment.this);
                    }
                });
                // The animation is hidden and then g() is called on it only when it exists and is
                // visible, so repeated taps do nothing extra.
                if (ChatRoomFragment.this.getLikeAnimation(ChatRoomFragment.this) != null  && ChatRoomFragment.this.getLikeAnimation(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.this.getLikeAnimation(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.this.getLikeAnimation(ChatRoomFragment.this).g();
                }
                // Written in multi-process mode so the flag is visible to every process of the app
                // that opens the default MMKV the same way.
                MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("taskBtnClicked", true).commit();
            }
        });
        // Sign button: the dialog ad is preloaded first, then a null info response ends the
        // handler; an empty signAction shows the "signin" dialog, otherwise the action and its two
        // params are posted as a ProfileOpenEvent.
        hintContainer.setOnClickListener(new c.b.b_2() {
            @Override
            public void a(View v) {
                report("click", "signBtn", null);
                if (ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).dlgCloseAd))  {
                    AdEventLogger.logDialogAdRequest(ImmutableMap.of("roomType", Strings.nullToEmpty(getRoomKey(ChatRoomFragment.this)), "roomId", Strings.nullToEmpty(getSessionId(ChatRoomFragment.this))));
                    DialogAdManager.preload(getActivity(), ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).dlgCloseAd);
                }
                if (ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this) == null) {
                    return;
                }
                if (Strings.isNullOrEmpty(ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).signAction)) {
                    WithdrawOkDialog.show((AppCompatActivity) getActivity(), "signin", new Runnable() {
                        @Override
                        public void run() {
                            onDialogConfirmed(ChatRoomFragment.this);
                            if (ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).dlgCloseAd)) {
                                DialogAdManager.showAdWithCallback(getActivity(), "", ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).dlgCloseAd, new DialogAdManager.AdCallback() {
                                    @Override
                                    public void onClose() {
                                        AdEventLogger.onDialogAdClosed(getActivity());
                                        ChatRoomFragment.this.setRefreshFlag(ChatRoomFragment.this, false);
                                    }

                                    @Override
                                    public void onLoadResult(boolean success) {
                                    }

                                    @Override
                                    public void onEcpm(String ecpmJson) {
                                        AdAnalyticsCallbacks.dispatchEcpm(this, ecpmJson);
                                    }

                                    @Override
                                    public void onShow(String ecpm) {
                                    }
                                });
                            }
                            onDialogFinished(ChatRoomFragment.this);
                        }
                    });
                } else {
                    // Any non-empty signAction bypasses the dialog and is forwarded unchanged
                    // together with signParam0 and signParam1.
                    EventBus.getDefault().post(new ProfileOpenEvent(ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).signAction, ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).signParam0, ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).signParam1));
                }
                if (ChatRoomFragment.this.getFollowAnimation(ChatRoomFragment.this) != null && ChatRoomFragment.this.getFollowAnimation(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.this.getFollowAnimation(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.this.getFollowAnimation(ChatRoomFragment.this).g();
                }
                MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("signBtnClicked", true).commit();
            }
        });
        // Saving box: hides the send animation if it is showing, then, when an info response
        // exists, posts savingAction with its params and stores a per-action flag.
        savingBox.setOnClickListener(new c.b.b_2() {
            @Override
            public void a(View v) {
                report("click", "savingBox", null);
                if (ChatRoomFragment.this.getSendAnimation(ChatRoomFragment.this) != null && ChatRoomFragment.this.getSendAnimation(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.this.getSendAnimation(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.this.getSendAnimation(ChatRoomFragment.this).g();
                }
                if (ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this) != null) {
                    EventBus.getDefault().post(new ProfileOpenEvent(ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).savingAction, ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).savingParam0, ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).savingParam1));
                    // The key is the action name plus "ActionClicked": an action "wallet" gives
                    // "walletActionClicked", while a null action gives just "ActionClicked".
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean(Strings.nullToEmpty(ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).savingAction) + "ActionClicked", true).commit();
                }
            }
        });
        // Task button: a non-empty taskAction other than "tasks" is posted as is; a null, empty or
        // "tasks" action marks the fragment initialized and posts a plain "tasks" event.
        seekBox.setOnClickListener(new c.b.b_2() {
            @Override
            public void a(View v) {
                report("click", "taskBtn", null);
                if (ChatRoomFragment.this.getGiftAnimation(ChatRoomFragment.this) != null && ChatRoomFragment.this.getGiftAnimation(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.this.getGiftAnimation(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.this.getGiftAnimation(ChatRoomFragment.this).g();
                }

                if (ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this) != null) {
                    if (!Strings.isNullOrEmpty(ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).taskAction) && !"tasks".equals(ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).taskAction)) {
                        EventBus.getDefault().post(new ProfileOpenEvent(ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).taskAction, ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).taskParam0, ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).taskParam1));
                    } else {
                        setInitialized(ChatRoomFragment.this, true);
                        EventBus.getDefault().post(new ProfileOpenEvent("tasks"));
                    }
                    // The flag key follows the raw taskAction, so null yields "ActionClicked" and
                    // "tasks" yields "tasksActionClicked", even though both open the same task
                    // screen.
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean(Strings.nullToEmpty(ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).taskAction) + "ActionClicked", true).commit();
                }
            }
        });
        // The adapters are created before they are attached; toolsAdapter starts with no tool
        // list.
        messageAdapter = new QuickAdapter();
        toolsAdapter = new ToolsQuickAdapter(null);
        emojisAdapter = new EmojisQuickAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        chatRecycler.setLayoutManager(layoutManager);
        // Closing the reference box clears the pending reaction by passing null and hides the
        // subtitle view.
        rootView.findViewById(R.id.reference_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomFragment.this.setPendingReaction(ChatRoomFragment.this, null);
                ChatRoomFragment.this.getSubtitleView(ChatRoomFragment.this).setVisibility(View.GONE);
            }
        });

        // The two callbacks depend on opposite values of isAdEnabled: when it is false, an idle
        // scroll that ends on the last item turns stick-to-bottom on; when it is true, scrolling
        // upward turns it off.
        chatRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isAdEnabled(ChatRoomFragment.this) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = getLinearLayoutManager(ChatRoomFragment.this).findLastCompletelyVisibleItemPosition();
                    // An empty list also counts as at the bottom; with 20 items, a last fully
                    // visible index of 19 turns sticking on, while 18 leaves the flag unchanged.
                    if (ChatRoomFragment.this.getMessageAdapter(ChatRoomFragment.this).getItemCount() == 0 ||
                            lastVisibleItemPosition == ChatRoomFragment.this.getMessageAdapter(ChatRoomFragment.this).getItemCount() - 1) {
                        setStickToBottom(ChatRoomFragment.this, true);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative dy means content moved down because the user scrolled toward older
                // messages.
                if (isAdEnabled(ChatRoomFragment.this) && dy < 0) {
                    setStickToBottom(ChatRoomFragment.this, false);
                }
            }
        });

        // A touch on the message list takes focus away from whatever view holds it, which sends
        // the input box through its lose-focus path and hides the keyboard; this is skipped while
        // detached, loading more or busy.
        chatRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isDetached() && (!isLoadingMore(ChatRoomFragment.this)) && (!isBusy(ChatRoomFragment.this))) {
                    View targetView = ChatRoomFragment.this.getActivity().getCurrentFocus();
                    if (targetView != null && targetView != v) {
                        targetView.clearFocus();
                    }
                }
                // Returning false lets the RecyclerView still handle the touch, so scrolling works
                // as usual.
                return false;
            }
        });

        //返回
        final View backBtn = rootView.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("back", "ButtonClick", null);
                goBack(ChatRoomFragment.this);
            }
        });

        //表情
        rootView.findViewById(R.id.emoji_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("emoji", "ButtonClick", null);
                // Showing the panel also requests focus for it, so the focus listeners below can
                // hide panels again once focus moves away.
                if (ChatRoomFragment.this.getToolbarView(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.this.getToolbarView(ChatRoomFragment.this).setVisibility(View.GONE);
                } else {
                    ChatRoomFragment.this.getToolbarView(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                    ChatRoomFragment.this.getToolbarView(ChatRoomFragment.this).requestFocus();
                }
            }
        });

        //更多工具
        rootView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("more", "ButtonClick", null);
                if (ChatRoomFragment.this.getContentView(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.this.getContentView(ChatRoomFragment.this).setVisibility(View.GONE);
                } else {
                    ChatRoomFragment.this.getContentView(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                    ChatRoomFragment.this.getContentView(ChatRoomFragment.this).requestFocus();
                }
            }
        });

        // Losing focus hides the keyboard and, 500 ms later, scrolls to the last message and sets
        // stick-to-bottom; gaining focus only scrolls, after 100 ms. The delays let the layout
        // settle after the keyboard opens or closes, so the scroll lands on the real last row.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private void scrollToEndWithAd() {
                ChatRoomFragment.this.getChatRecyclerView(ChatRoomFragment.this)
                        .scrollToPosition(ChatRoomFragment.this.getMessageAdapter(ChatRoomFragment.this)
                                .getItemCount() - 1);
                setStickToBottom(ChatRoomFragment.this, true);
            }
            private void scrollToEnd() {
                ChatRoomFragment.this.getChatRecyclerView(ChatRoomFragment.this)
                        .scrollToPosition(ChatRoomFragment.this.getMessageAdapter(ChatRoomFragment.this)
                                .getItemCount() - 1);
            }
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imm;
                if (!hasFocus) {
                    // 失去焦点时处理
                    imm = (InputMethodManager) ChatRoomFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    v.postDelayed(() -> scrollToEndWithAd(), 500);
                } else {
                    // 获得焦点时处理
                    v.postDelayed(() -> scrollToEnd(), 100);
                }
            }
        });

        // Losing focus on the report panel hides the view returned by getToolbarView.
        reportPanel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // 失去焦点时处理
                    ChatRoomFragment.this.getToolbarView(ChatRoomFragment.this).setVisibility(View.GONE);
                }
            }
        });

        // Losing focus on the tools box hides the view returned by getContentView, which is the
        // panel the more button toggles.
        toolbarView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // 失去焦点时处理
                    ChatRoomFragment.this.getContentView(ChatRoomFragment.this).setVisibility(View.GONE);
                }
            }
        });

        //语音输入
        rootView.findViewById(R.id.microphone).setOnClickListener(new View.OnClickListener() {
            // Logged-out users get a LoginEvent and no toggle; otherwise recording flips, a
            // permission check runs only when turning on, and the microphone icon plus the
            // voice/text input swap follow the new state.
            @Override
            public void onClick(View v) {
                report("microphone", "ButtonClick", null);
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginEvent(false));
                    return;
                }

                setRecording(ChatRoomFragment.this, !isRecording(ChatRoomFragment.this));

                if (isRecording(ChatRoomFragment.this)) {
                    checkRecordPermission(ChatRoomFragment.this);
                }

                ChatRoomFragment.this.getFooterView(ChatRoomFragment.this).findViewById(R.id.microphone_img).setSelected(isRecording(ChatRoomFragment.this));
                // Recording true shows voice_input and hides text_input; false does the opposite,
                // so exactly one of the two is visible.
                ChatRoomFragment.this.getFooterView(ChatRoomFragment.this).findViewById(R.id.voice_input).setVisibility(isRecording(ChatRoomFragment.this) ? View.VISIBLE : View.GONE);
                ChatRoomFragment.this.getFooterView(ChatRoomFragment.this).findViewById(R.id.text_input).setVisibility(isRecording(ChatRoomFragment.this) ? View.GONE : View.VISIBLE);
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (Strings.isNullOrEmpty(s.toString())) {
                    ChatRoomFragment.this.getFooterView(ChatRoomFragment.this)
                            .findViewById(R.id.send).setVisibility(View.GONE);
                    ChatRoomFragment.this.getFooterView(ChatRoomFragment.this).findViewById(R.id.more).setVisibility(View.VISIBLE);
                } else {
                    ChatRoomFragment.this.getFooterView(ChatRoomFragment.this).findViewById(R.id.send).setVisibility(View.VISIBLE);
                    ChatRoomFragment.this.getFooterView(ChatRoomFragment.this).findViewById(R.id.more).setVisibility(View.GONE);
                }
            }
        });

        //send
        sendButton = rootView.findViewById(R.id.send);
        // Logged-out users are sent to login; otherwise a non-empty text hides the keyboard and
        // goes to sendInputText. Only null or empty is rejected, so text made only of spaces is
        // still sent.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("send", "ButtonClick", null);
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginEvent(false));
                    return;
                }
                String text = ChatRoomFragment.this.getInputField(ChatRoomFragment.this).getText().toString();
                if (!Strings.isNullOrEmpty(text)) {
                    InputMethodManager imm = (InputMethodManager) ChatRoomFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    sendInputText(ChatRoomFragment.this, text);
                }
            }
        });

        rootView.findViewById(R.id.send_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReport(ChatRoomFragment.this);
            }
        });

        rootView.findViewById(R.id.cancle_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelReport(ChatRoomFragment.this);
            }
        });

        // Behaviour depends on the room key: "room" opens room settings with the key and session
        // id, "user" opens that user's profile with "1" as the second param, and any other key,
        // including null, does nothing.
        rootView.findViewById(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginEvent(false));
                    return;
                }
                if ("room".equals(ChatRoomFragment.this.getRoomKey(ChatRoomFragment.this))) {
                    EventBus.getDefault().post(new ProfileOpenEvent("room_setting", ChatRoomFragment.this.getRoomKey(ChatRoomFragment.this), ChatRoomFragment.this.getSessionId(ChatRoomFragment.this)));
                } else if ("user".equals(ChatRoomFragment.this.getRoomKey(ChatRoomFragment.this))) {
                    EventBus.getDefault().post(new ProfileOpenEvent("user", ChatRoomFragment.this.getSessionId(ChatRoomFragment.this), "1"));
                }
            }
        });

        Button voiceIn = rootView.findViewById(R.id.voice_input);
        // Press starts only if the permission check passes, release always ends through onRelease,
        // O() and x(), and moves choose P() or v() based on handleTouchStatic.
        voiceIn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (checkRecordPermission(ChatRoomFragment.this)) {
                            VoiceTracker.onPress();
                            e.q.a.b_2.A(ChatRoomFragment.this.getActivity()).M();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        VoiceTracker.onRelease();
                        e.q.a.b_2.A(ChatRoomFragment.this.getActivity()).O();
                        e.q.a.b_2.A(ChatRoomFragment.this.getActivity()).x();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (handleTouchStatic(ChatRoomFragment.this, v, event)) {
                            e.q.a.b_2.A(ChatRoomFragment.this.getActivity()).P();
                        } else {
                            e.q.a.b_2.A(ChatRoomFragment.this.getActivity()).v();
                        }
                        break;
                }
                // 返回false继续传递事件给其他监听器
                return false;
            }
        });

        // Emojis use a 7-column grid and tools a 4-column grid; neither loads more pages.
        emojiRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        emojisAdapter.getLoadMoreModule().setEnableLoadMore(false);
        emojiRecyclerView.setAdapter(emojisAdapter);

        contentView2.setLayoutManager(new GridLayoutManager(getContext(), 4));
        contentView2.setAdapter(toolsAdapter);

        // Load-more at the bottom is off while up-fetch is on, so older history is requested when
        // the user reaches the top of the list, through onUpFetch.
        messageAdapter.getLoadMoreModule().setEnableLoadMore(false);
        messageAdapter.getUpFetchModule().setUpFetchEnable(true);
        chatRecycler.setAdapter(messageAdapter);

        // Focus is cleared only when it sits on the input, content or toolbar view, which closes
        // the keyboard or panel before the tapped message's action runs.
        itemClickListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                View targetView = ChatRoomFragment.this.getActivity().getCurrentFocus();
                if (targetView == ChatRoomFragment.this.getInputField(ChatRoomFragment.this)
                        || targetView == ChatRoomFragment.this.getContentView(ChatRoomFragment.this)
                        || targetView == ChatRoomFragment.this.getToolbarView(ChatRoomFragment.this)) {
                    targetView.clearFocus();
                }

                ChatsServiceBackend.Message item = (ChatsServiceBackend.Message) adapter.getItem(position);
                // Concatenating with an empty string turns null fields into the text "null", so
                // the ImmutableMap never receives a null value.
                report("" + item.action, "onItemClickMessage",
                        ImmutableMap.of("action", "" + item.action, "param0", ""+item.param0, "param1", "" + item.param1));
                handleMessageAction(ChatRoomFragment.this, item, view, item.action, item.param0, item.param1);
            }
        };

        messageAdapter.setOnItemClickListener(itemClickListener);
        // Returning true consumes the long press, so the normal item click does not also fire
        // after the menu opens.
        messageAdapter.setOnItemLongClickListener(new com.chad.library.adapter.base.listener.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ChatsServiceBackend.Message item = (ChatsServiceBackend.Message) adapter.getItem(position);
                showMessageMenu(ChatRoomFragment.this, view, item);
                return true;
            }
        });

        // The tools panel closes and the tap is reported before the login check, so taps by
        // logged-out users are still recorded; a logged-in tap forwards the tool's action and
        // params with true.
        toolsAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                getContentView(ChatRoomFragment.this).setVisibility(View.GONE);
                ChatsServiceBackend.Tool item = (ChatsServiceBackend.Tool) adapter.getItem(position);
                report("" + item.action, "onItemClickTool", ImmutableMap.of("action", "" + item.action, "param0", ""+item.param0, "param1", "" + item.param1));
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginEvent(false));
                    return;
                }
                ChatRoomFragment.this.sendMessageBridge(ChatRoomFragment.this, item.action, item.param0, item.param1, true);
            }
        });

        // Unlike tools, the login check runs before reporting, so emoji taps by logged-out users
        // are not recorded; a selected emoji is sent as plain text and the panel closes.
        emojisAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginEvent(false));
                    return;
                }
                String item = (String) adapter.getItem(position);
                report("" + item, "onItemClickEmoji", null);
                ChatRoomFragment.this.sendTextStatic(ChatRoomFragment.this, item);
                ChatRoomFragment.this.getToolbarView(ChatRoomFragment.this).setVisibility(View.GONE);
            }
        });

        messageAdapter.getUpFetchModule().setOnUpFetchListener(new OnUpFetchListener() {
            @Override
            public void onUpFetch() {
                loadOlderMessages(ChatRoomFragment.this);
            }
        });

        // reqPms chooses the prompt: 1 requests runtime permissions, 2 asks for install
        // permission, and any other value is only reported.
        rootView.findViewById(R.id.note_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this) == null) {
                    return;
                }

                report("onClick", "requirePermission", ImmutableMap.of("type", "" + ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).reqPms));
                if (ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).reqPms == 1) {
                    PermissionHelper.request(ChatRoomFragment.this.getActivity());
                } else if (ChatRoomFragment.this.getInfoResponse(ChatRoomFragment.this).reqPms == 2) {
                    Application.doRequireInstallPermission();
                }
            }
        });

        rootView.findViewById(R.id.note_close).setOnClickListener(new NoteCloseListener(this));
        rootView.findViewById(R.id.float_top).setOnClickListener(new c.b.b_2() {
            @Override
            public void a(View v) {
                ChatRoomFragment.this.isWaitingState(ChatRoomFragment.this);
            }
        });
        // Once the "qttadClicked" flag is set, closing resets the window start to 0 and hides the
        // input bar and the ad finger; before that, the close button does the same as float_top.
        rootView.findViewById(R.id.float_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("clickCloseBtn", "QttPullAliveAd", null);
                if (MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("qttadClicked", false)) {
                    ChatRoomFragment.this.setWindowStart(ChatRoomFragment.this, 0L);
                    ChatRoomFragment.this.getInputBarView(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.this.getFooterView(ChatRoomFragment.this).findViewById(R.id.ad_finger).setVisibility(View.GONE);
                } else {
                   ChatRoomFragment.this.isWaitingState(ChatRoomFragment.this);
                }
            }
        });
        return rootView;
    }

    /**
     * Binds each ChatsServiceBackend.Tool to the tool row layout by showing its name and, if
     * present, its image.
     */
    public static final class ToolsQuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Tool, BaseViewHolder> {
        public ToolsQuickAdapter(List<ChatsServiceBackend.Tool> data) {
            super(R.layout.list_item_chat_room_tool, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ChatsServiceBackend.Tool item) {
            holder.setText(R.id.title, item.name);

            // getViewOrNull returns null instead of failing when the row has no image view, so a
            // layout without one still binds the title.
            ImageView imageView = holder.getViewOrNull(R.id.image);
            if (imageView != null) {
                // Holders are reused, so the old image is cleared first; without this, a tool with
                // no image would show the picture of whatever row last used the holder.
                imageView.setImageDrawable(null);
                if (!Strings.isNullOrEmpty(item.image)) {
                    ImageLoader.getInstance().load(item.image).into(imageView);
                }
            }
        }
    }
}
