/*
 * Runs a drama home screen built from a tabbed, pull-to-refresh, paged list whose header holds a
 * horizontal watch-history row and a three-column hot grid. loadDramas fetches one page for the
 * current type tab and routes each returned group by style to the history, hot or rec binder; each
 * binder resolves its items through the dispatcher before it touches an adapter. isRefresh and
 * offset together decide which offset is requested and whether the page replaces or extends the
 * list. A one-second timer, started in onFragmentStart and cancelled in onFragmentPause, polls
 * visibility to report item exposure without repeats. Scroll and lifecycle events pause or resume
 * the video cards.
 */
package com.obbevel.mygold.drama;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXElement;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.changliang.xixivideo.R;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.mygold.databinding.FragmentTtDramaHeaderV5Binding;
import com.obbevel.mygold.databinding.FragmentTtDramaV5Binding;
import com.obbevel.mygold.drama.model.DramaGroupModel;
import com.obbevel.mygold.drama.rongliang.NativeCardVideoView;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.ItemDecoration.GridItemDecoration;
import com.obbevel.mygold.utils.ItemDecoration.SpacesItemDecoration;
import com.obbevel.mygold.view.MyLinePagerIndicator;
import com.tencent.mmkv.MMKV;

import app.base.core.ResultCallback;
import app.drama.baidu.BaiduDramaController;
import app.drama.baidu.DramaCache;
import app.base.core.event.LoginEvent;
import app.base.core.event.LoginRequestEvent;
import app.base.core.event.ProfileOpenEvent;
import app.base.core.event.SdkInitEvent;
import app.base.core.util.ApiCallback;
import app.base.core.util.ApiFactory;
import app.base.core.util.ChatRoomHost;
import app.base.core.util.DialogUtils;
import app.base.core.util.DisposableHost;
import app.base.core.util.DisposableUtils;
import app.base.core.util.Logger;
import app.base.core.util.ScreenUtils;
import app.base.core.util.SdkInitializer;
import app.base.core.util.StatusBarUtils;
import app.base.core.util.ToastUtils;
import app.base.core.util.ViewClickBinder;
import app.base.core.util.ViewClickListener;
import app.base.core.util.ViewUtils;
import app.base.core.util.ViewVisibilityUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener: views registered through viewClick arrive in onClick. As a
 * DisposableHost it keeps Rx subscriptions in the lazily created compositeDisposable through
 * DisposableUtils.
 */
public class DramaFragmentV5 extends BaseFragment implements ChatRoomHost, ViewClickListener, DisposableHost {

    /**
     * Set in onCreateView and nulled in onDestroyView, so network and timer callbacks must check
     * it before use.
     */
    private FragmentTtDramaV5Binding binding;

    /**
     * Inflated without a parent in onViewCreated and handed to mainAdapter as its header view;
     * nulled together with binding.
     */
    private FragmentTtDramaHeaderV5Binding headerBinding;


    /**
     * Subscription of the one-second exposure polling timer; startTimer replaces it and
     * cancelTimer clears it.
     */
    private Disposable timerDisposable;
    private CompositeDisposable compositeDisposable;


    @NonNull
    @Override
    public CompositeDisposable getCompositeDisposable() {
        // Created on first request, so addDispose and removeDispose always have a container to
        // work with.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }


    public final void cancelTimer() {
        // Stops exposure polling; nulling the field lets the next startTimer begin with a fresh
        // subscription.
        removeDispose(timerDisposable);
        timerDisposable = null;
    }

    public void applyStatusBar() {
        StatusBarUtils.setLightMode(getActivity(), true);
    }

    // ==================== 生命周期 ====================

    @Override
    public void onFragmentPause() {
        // The timer is stopped first so no exposure is reported while the page is hidden.
        // updateVideoPlayback(false) then pauses every visible video card, whatever its visible
        // percentage.
        cancelTimer();
        //暂停播放
        updateVideoPlayback(false);
    }


    @Override
    public void onFragmentStart() {
        // Exposure polling runs from start until the next pause.
        startTimer();
    }

    @Override
    public void onFragmentResume() {
        applyStatusBar();
        if (binding != null) {
            // Lets the top bar re-read its state each time the page comes back.
            binding.topBar.refreshState();
        }
        // History is fetched again on every resume so the header row shows recently watched
        // dramas; loadHistory skips the request while the header is hidden.
        loadHistory();
        // Restarts cards that are at least half visible and pauses the rest.
        updateVideoPlayback(true);
    }

    @Override
    public void onFragmentStop() {
        applyStatusBar();
    }


    // ==================== UI 事件 ====================


    @Override
    public void onClick(View v) {
        // Clicks can arrive after onDestroyView; without this guard the binding lookups below
        // would fail.
        if (binding == null) return;
        if (v == binding.topBar.binding.searchLayout) {
            report("search", "click", null);
            startActivity(new Intent(getActivity(), DramaV4SearchActivity.class));
        } else if (v == headerBinding.historyMore) {
            report("history_more", "click", null);
            // Opening the full history list is left to whoever subscribes to ProfileOpenEvent on
            // the bus.
            EventBus.getDefault().post(new ProfileOpenEvent("historyDrama"));
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentTtDramaV5Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling both bindings lets pending network, timer and dispatcher callbacks detect a
        // destroyed view through their own null checks.
        headerBinding = null;
        binding = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInited(SdkInitEvent event) {
        // Status 1 together with needReload means loadDramas was deferred earlier because the SDK
        // had not started, so the load is retried now.
        if (event.status == 1) {
            if (needReload) {
                report("dramaSdk_success", "loadMoreDramas", null);
                loadDramas();
            }
        }
    }

    @Override
    public void onLogin(LoginEvent event) {
        super.onLogin(event);
        // Only a successful login reloads the list from the first page.
        if (event.isSuccess()) {
            refresh();
        }
    }

    // ==================== 核心参数 ====================
    /**
     * 是否从头加载（刷新或切换类型）
     */
    private boolean isRefresh = true;

    /**
     * Main list adapter; because headerBinding's root is its header, list positions are offset by
     * getHeaderLayoutCount when mapped to data.
     */
    private DramaV5Adapter mainAdapter;
    private DramaHistoryV5Adapter historyAdapter;
    private DramaHotV5Adapter hotAdapter;

    /**
     * Name of the selected type tab; when empty, loadDramas falls back to the first tab name.
     */
    private String currentType = "推荐";

    /**
     * Tab names that titleAdapter reads; filled from the response types.
     */
    private List<String> typeNames;

    /**
     * Keeps the guide from being shown twice by the same fragment instance.
     */
    private boolean guideShown = false;


    /**
     * Builds the tab views from typeNames and must be notified after typeNames changes;
     * navigatorHelper keeps the indicator's selected index in step with taps and type changes.
     */
    private CommonNavigatorAdapter titleAdapter;
    private FragmentContainerHelper navigatorHelper;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Inflated here rather than in onCreateView, and before initViews, which configures the
        // header's hot and history lists.
        headerBinding = FragmentTtDramaHeaderV5Binding.inflate(LayoutInflater.from(view.getContext()), null, false);
        // Must exist before mainAdapter is built and before any section binder calls
        // loadDramaInfo.
        dispatcher = new BaiduDramaController();
        viewClick(binding.topBar.binding.searchLayout, headerBinding.historyMore);
        initViews();
        binding.topBar.setShowBack(false);
        binding.topBar.setScene("drama_home");
        // Top offset is the status bar height plus 8dp; for example, a 72px bar at a density where
        // 8dp is 24px gives 96px. The indicator strip is that offset plus 46dp tall.
        int statusBarHeight = (int) (ViewUtils.getStatusBarHeight(getContext()) + ScreenUtils.dp2px(8));
        binding.topBar.setMarginTop(statusBarHeight);
        binding.topBar.initView();
        ViewUtils.setHeight(binding.magicIndicator, statusBarHeight + ScreenUtils.dp2px(46));
        binding.guideLayout.setOnClickListener(v -> onGuideClose(v));
        //用于控制下拉刷新
        binding.refreshLayout.setOnRefreshListener(DramaFragmentV5.this::refresh);
        // Starts empty, so getCount returns 0 and no tab views exist until the first response
        // supplies types.
        typeNames = new ArrayList<>();
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        titleAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return typeNames == null ? 0 : typeNames.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A 20dp by 2.5dp line; its top corners get a 50dp radius and its bottom corners
                // none. Color and mode are fixed here.
                MyLinePagerIndicator indicator = new MyLinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(Color.parseColor("#451501"));
                indicator.setLineWidth(ScreenUtils.dip2px(context, 20));
                indicator.setLineHeight(ScreenUtils.dip2px(context, 2.5f));
                float v = ScreenUtils.dp2px(50);
                indicator.setCornerRadius(v, v, 0, 0);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(typeNames.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.color_401806));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_938177));
                int padding = ScreenUtils.dip2px(context, 10);
                // The first tab drops its left padding and the last tab its right padding, so no
                // padding sits on the outer side of the row. A single tab only takes the first
                // branch.
                if (index == 0) {
                    simplePagerTitleView.setPadding(0, 0, padding, 0);
                } else if (index == typeNames.size() - 1) {
                    simplePagerTitleView.setPadding(padding, 0, 0, 0);
                }
                simplePagerTitleView.setOnClickListener(view1 -> {
                    selectTab(index, view1);
                });
                return simplePagerTitleView;
            }

            // The indicator moves first; selectType then returns early if the tab is already
            // current, so tapping the active tab again does not reload.
            private void selectTab(int index, View view) {
                navigatorHelper.handlePageSelected(index);
                selectType(index);
            }

        };
        commonNavigator.setAdapter(titleAdapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        navigatorHelper = new FragmentContainerHelper();
        navigatorHelper.attachMagicIndicator(binding.magicIndicator);

        homeStyle = AppServer.getConfig(getContext()).dramaHomeV4;

        // Vertical main list, with a spacing decoration set to a transparent color and 8dp.
        mainAdapter = new DramaV5Adapter(dispatcher);
        binding.recyclerView.setAdapter(mainAdapter);
        mainLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(mainLayoutManager);
        SpacesItemDecoration mainSpace = new SpacesItemDecoration(getActivity(), 1, 0, 0);
        mainSpace.setParam(com.pangrowth.empay.R.color.transparent, ScreenUtils.dp2px(8), 0, 0);
        binding.recyclerView.addItemDecoration(mainSpace);
        //监听主列表滑动状态，用于曝光上报和视频播放控制
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any change of scroll state re-arms main exposure reporting; the time it goes
                // idle is stored so reportMainVisible waits a second after scrolling stops.
                canReportMain = true;
                mainScrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastMainScrollTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step re-checks the visible video cards, pausing the ones that drop
                // under half visible and starting the ones that reach half.
                updateVideoPlayback(true);
            }
        });
        // The header and footer stay shown even when the list is empty. Load-more calls onLoadMore
        // near the end of the list, but not while the first page is shorter than the screen.
        mainAdapter.setFooterViewAsFlow(true);
        mainAdapter.setHeaderView(headerBinding.getRoot());
        mainAdapter.setFooterWithEmptyEnable(true);
        mainAdapter.setHeaderWithEmptyEnable(true);
        mainAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mainAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mainAdapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);

        mainAdapter.setOnItemChildClickListener(DramaFragmentV5.this::onMainChildClick);
        mainAdapter.setOnItemClickListener(this::onMainItemClick);
        mainAdapter.setOnRecItemClickListener((dramaItem, position) -> onRecItemClick(dramaItem, position));

        // When the ad SDK is ready but the drama SDK has not started, initialization is tried now
        // and, if still not started, once more after two seconds. A load attempted in between is
        // deferred through needReload and resumed by onInited.
        if (TTAdSdk.isInitSuccess() && !DJXSdk.isStartSuccess()) {
            SdkInitializer.init();
            if (!DJXSdk.isStartSuccess()) {
                //仍未初始化成功，延迟重试
                binding.getRoot().postDelayed(() -> {
                    SdkInitializer.init();
                }, 2000);
            }
        }
        // The first load also brings the tab names, because typeNames is still empty at this
        // point.
        refresh();
        // The guide appears at most once per fragment instance, only when the config has guide
        // text, and not after the user has closed it.
        if (!guideShown && MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("drama_guide", 0) != 1
                && !Strings.isNullOrEmpty(AppServer.getConfig(getActivity()).dramaGuide)) {
            // The guide text from config is rendered as HTML, and the overlay also blocks exposure
            // reporting while it is visible.
            guideShown = true;
            binding.guideText.setText(Html.fromHtml(AppServer.getConfig(getActivity()).dramaGuide));
            binding.guideLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onGuideClose(View v) {
        // Storing 1 under drama_guide in multi-process MMKV keeps the guide hidden in later
        // fragment instances and other processes.
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("drama_guide", 1).commit();
        binding.guideLayout.setVisibility(View.GONE);
    }

    // ==================== 各部分状态 ====================
    //主列表滑动状态，用于控制曝光上报
    private boolean canReportMain = true;
    /**
     * Last scroll state of the main list and the time it went idle; main exposure is reported only
     * after a full second of rest.
     */
    private int mainScrollState = RecyclerView.SCROLL_STATE_IDLE;
    private long lastMainScrollTime;


    /**
     * The same gating for the history row, fed by its own scroll listener in initViews.
     * canReportHeader is cleared after each pass and re-armed by the next scroll state change, so
     * a row at rest is scanned once.
     */
    private boolean canReportHeader = true;
    private int headerScrollState = RecyclerView.SCROLL_STATE_IDLE;
    private long lastHeaderScrollTime;


    private int homeStyle;

    /**
     * offset is the start index sent to the server. It grows by pageSize on each load-more and is
     * rolled back on failure: after the first page it is 0, the next load-more asks for 20, and a
     * failed one returns it to 0.
     */
    final int pageSize = 20;
    int offset = 0;
    /**
     * Scratch value in updateVideoPlayback that holds the visible percentage of the card being
     * checked; reset to 0 on each call.
     */
    int headerVisiblePercent = 0;
    /**
     * Set when loadDramas ran before the SDK started; onInited reloads only when it is true.
     */
    boolean needReload;
    /**
     * Latest successful page response; its commentOptions feed the close menu on main list items.
     */
    private ReadTimerBackend.GetDramasResV5 dramasResponse;

    private void onLoadMore() {
        Logger.debug("dev", "onViewCreated: 触发自动加载更多 hasUseSetDiffNewData = ");
        // When isRefresh is false, loadDramas moves offset forward by pageSize; when it is true it
        // restarts at 0.
        loadDramas();
    }

    private void onMainChildClick(BaseQuickAdapter adapter, View view, int position) {
        DramaItem dramaItem = mainAdapter.getItemOrNull(position);
        // The close icon tv_item_close_2 anchors its options popup on the sibling tv_item_close in
        // the same parent. The row is removed only when the dialog returns a result, and only if
        // the last response carried comment options.
        if (view.getId() == R.id.tv_item_close_2) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null && parent.findViewById(R.id.tv_item_close) != null) {
                View viewById = parent.findViewById(R.id.tv_item_close);
                if (viewById != null && dramasResponse != null && dramasResponse.commentOptions != null) {
                    DialogUtils.showCommentOptions(getContext(), viewById, dramasResponse.commentOptions, dramaItem, new ResultCallback<String>() {
                        @Override
                        public void onResult(String result) {
                            mainAdapter.removeAt(position);
                        }
                    });
                }
            }
        } else if (view.getId() == R.id.tv_collect) {
            // Collecting needs a base login; without one, a login request is posted and nothing is
            // sent.
            if (!AppServer.hasBaseLogged()) {
                EventBus.getDefault().post(new LoginRequestEvent(false));
                return;
            }
            if (dramaItem != null) {
                // Sends a like with flag "1" for the item's source and id. The toast appears only
                // on an HTTP success, and a failure shows nothing.
                ApiFactory.getInstance().create(ReadTimerBackend.class).like(dramaItem.src, "" + dramaItem.id, "1", dramaItem.title).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            ToastUtils.show(getActivity(), "已将本剧集加入最近观看列表");
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                    }
                });
            }
        } else if (view.getId() == R.id.ll_more) {
            // The more button of a category item jumps to the tab whose name equals the item's
            // title, moving the indicator before selectType. If no tab matches, nothing happens.
            if (dramaItem != null && TextUtils.equals(dramaItem.style, "category")) {
                String title = dramaItem.title;
                if (typeNames != null && typeNames.size() > 0) {
                    for (int i = 0; i < typeNames.size(); i++) {
                        if (TextUtils.equals(typeNames.get(i), title)) {
                            navigatorHelper.handlePageSelected(i);
                            selectType(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void onMainItemClick(BaseQuickAdapter adapter, View view, int position) {
        DramaItem item = mainAdapter.getItemOrNull(position);
        // Filler items are neither reported nor opened. The reported position is one-based, so the
        // first row is "1".
        if (item != null && !item.itemFilling) {
            report("" + (position + 1), "onItemClick", item.toMap());
            reportItemClick(item, 1);
            if ("ks".equals(item.src)) {
                // Items whose src is "ks" are also marked as clicked in DramaCache with the value
                // 3.
                DramaCache.markItemClicked(dispatcher, item, 3);
            }
        }
    }

    /**
     * 加载剧目
     */
    public final void loadDramas() {
        Logger.debug("dev", "loadMoreDramas: ");
        // The drama SDK must have started. If it has not, the spinner stops, needReload is set and
        // the method returns, leaving the retry to onInited.
        if (DJXSdk.isStartSuccess()) {
            needReload = false;
        } else {
            Logger.debug("dev", "loadMoreDramas: 还没有初始化完成");
            report("dramaSdk_false", "loadMoreDramas", null);
            binding.refreshLayout.setRefreshing(false);
            needReload = true;
            return;
        }
        // Before any tabs are known, the request uses an empty type and offset 0. With tabs, a
        // refresh restarts at 0, while a load-more moves forward by pageSize only if the list
        // already holds data, so an empty list asks for the same offset again.
        if (typeNames == null || typeNames.size() == 0) {
            currentType = "";
            offset = 0;
        } else {
            if (TextUtils.isEmpty(currentType)) {
                currentType = typeNames.get(0);
            }
            if (isRefresh) {
                offset = 0;
            } else {
                if (mainAdapter != null && mainAdapter.getData() != null && mainAdapter.getData().size() > 0) {
                    offset += pageSize;
                }
            }
        }
        if (isRefresh) {
            // A refresh or tab switch brings the list back to its top before the new first page
            // arrives.
            binding.recyclerView.scrollToPosition(0);
        }


        //加载数据
        ApiFactory.getInstance().create(ReadTimerBackend.class).getDramasV5("", offset, pageSize, currentType).enqueue(new ApiCallback<ReadTimerBackend.GetDramasResV5>(getActivity()) {
            @Override
            public void onSafeFailure(Call<ReadTimerBackend.GetDramasResV5> call, Throwable t) {
                if (binding != null) {
                    binding.refreshLayout.setRefreshing(false);
                }
                // Undoes the load-more step so the next attempt asks for the same page again; the
                // guard keeps refreshes at 0 and offset from going negative.
                if (!isRefresh && offset >= pageSize) {
                    offset -= pageSize;
                }
                mainAdapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onSafeResponse(Call<ReadTimerBackend.GetDramasResV5> call, Response<ReadTimerBackend.GetDramasResV5> response) {
                // If the view was destroyed while the request was running, the result is dropped
                // and load-more is marked as failed.
                if (headerBinding == null || binding == null) {
                    mainAdapter.getLoadMoreModule().loadMoreFail();
                    return;
                }
                binding.refreshLayout.setRefreshing(false);
                boolean hasRec = false;
                if (!response.isSuccessful()) {
                    // Same rollback as on network failure: e.g. offset 40 returns to 20.
                    if (!isRefresh && offset >= pageSize) {
                        offset -= pageSize;
                    }
                    mainAdapter.getLoadMoreModule().loadMoreFail();
                } else if (response.body() != null) {
                    dramasResponse = response.body();
                    // A server-supplied placeholder replaces the search hint; an empty one keeps
                    // the current hint.
                    if (!TextUtils.isEmpty(dramasResponse.searchPlaceHold)) {
                        binding.topBar.binding.searchText.setHint(dramasResponse.searchPlaceHold);
                    }
                    // Tabs are rebuilt only when the number of returned types differs from the
                    // current one. The first type then becomes current, and the indicator jumps to
                    // index 0 without smooth scrolling. A list of the same length with different
                    // names keeps the old tabs.
                    if (dramasResponse.types != null && dramasResponse.types.size() > 0 && typeNames.size() != dramasResponse.types.size()) {
                        currentType = dramasResponse.types.get(0);
                        typeNames.clear();
                        typeNames.addAll(dramasResponse.types);
                        titleAdapter.notifyDataSetChanged();
                        navigatorHelper.handlePageSelected(0, false);
                    }

                    // Groups are dispatched by style, and unknown styles are skipped. hasRec is
                    // overwritten by each rec group, so the last rec group decides whether more
                    // pages may follow.
                    if (dramasResponse.all != null && dramasResponse.all.size() > 0) {
                        Logger.debug("dev", "onSafeResponse: 有结果了");
                        int size = dramasResponse.all.size();
                        for (int i = 0; i < size; i++) {
                            DramaGroupModel dramaGroupModel = dramasResponse.all.get(i);
                            switch (dramaGroupModel.style) {
                                case "history":
                                    bindHistorySection(isRefresh, dramaGroupModel);
                                    break;
                                case "hot":
                                    bindHotSection(isRefresh, dramaGroupModel);
                                    break;

                                case "rec":
                                    hasRec = dramaGroupModel.list != null && dramaGroupModel.list.size() > 0;
                                    bindRecSection(isRefresh, dramaGroupModel, i);
                                    break;


                            }
                        }
                        // After a non-empty page, later loads extend the list instead of replacing
                        // it.
                        isRefresh = false;
                        if (hasRec) {
                            mainAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            mainAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        // An empty page clears the list only on a refresh to a type the adapter
                        // does not show yet, and records that type in typeName. In every empty
                        // case, loading ends with no more pages.
                        if (!TextUtils.equals(mainAdapter.typeName, currentType)) {
                            if (isRefresh) {
                                isRefresh = false;
                                mainAdapter.typeName = currentType;
                                Logger.debug("dev", "notifyDramas: setList");
                                mainAdapter.setList(null);
                            }
                        }
                        mainAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }
        });
    }

    /**
     * A non-empty result shows the grid and diffs the items into the adapter; an empty or null
     * result leaves the grid as it was.
     */
    private void updateHotView(List<DramaItem> list) {
        if (headerBinding == null) return;
        if (list != null && list.size() > 0) {
            headerBinding.hotRecyclerView.setVisibility(View.VISIBLE);
            if (hotAdapter != null) {
                hotAdapter.setDiffNewData(list);
            }
        }

    }

    /**
     * A non-empty list shows the row with its more label and arrow and scrolls back to the first
     * item; an empty or null one hides the row and shows the empty label.
     */
    private void updateHistoryView(List<DramaItem> list) {
        if (headerBinding == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            headerBinding.historyMoreText.setText("更多");
            headerBinding.historyArrow.setVisibility(View.VISIBLE);
            headerBinding.historyRecyclerView.setVisibility(View.VISIBLE);
            if (historyAdapter != null) {
                Logger.debug("dev", "setHistoryListData: 更新了历史数据");
                historyAdapter.setList(list);
                headerBinding.historyRecyclerView.scrollToPosition(0);
            }
        } else {
            headerBinding.historyMoreText.setText("暂无");
            headerBinding.historyArrow.setVisibility(View.GONE);
            headerBinding.historyRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves raw items asynchronously through loadDramaInfo and is passed to DramaCache whenever
     * an item is opened or marked.
     */
    private BaiduDramaController dispatcher;
    /**
     * 重复上报的监控
     */
    HashMap<String, Long> historyReportTimes;
    /**
     * Each list keeps two maps keyed by src plus id. ReportedKeys holds the keys seen in the
     * previous pass, and ReportTimes the last time each key was seen. An item is reported only if
     * it was absent from the previous pass and was last seen at least 30 seconds ago.
     */
    HashMap<String, Long> historyReportedKeys;
    HashMap<String, Long> hotReportTimes;
    HashMap<String, Long> hotReportedKeys;
    HashMap<String, Long> mainReportTimes;
    HashMap<String, Long> mainReportedKeys;

    /**
     * 检测曝光并上报事件
     */
    public final void checkReport() {
        // No reporting while the view is gone, while a dialog is showing or while the guide
        // overlay covers the page, so items behind them do not count as seen.
        if (binding == null || mainLayoutManager == null) {
            return;
        }
        if (DialogUtils.hasShowingDialog(getActivity())) {
            return;
        }
        if (binding.guideLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // The main pass runs first and also covers the hot grid; the header pass then handles the
        // history row.
        reportMainVisible();
        checkHeaderReport();
    }

    public final void checkHeaderReport() {
        int firstVisibleItemPosition = mainLayoutManager.findFirstVisibleItemPosition();
        // History is checked only while the header is the first visible main item, the header
        // itself is visible and the history row is fully on screen.
        if (firstVisibleItemPosition != 0) {
            //当前显示的主要数据不是头部
            return;
        }
        if (headerBinding.getRoot().getVisibility() != View.VISIBLE) {
            return;
        }
        if (headerBinding != null && headerBinding.getRoot().getVisibility() == View.VISIBLE) {
            if (ViewVisibilityUtils.getVisiblePercent(headerBinding.historyRecyclerView) == 100) {
                reportHistoryVisible();
            }
        }
    }

    public final void reportHistoryVisible() {
        if (!canReportHeader) {
            return;
        }
        if (headerScrollState != RecyclerView.SCROLL_STATE_IDLE) {
            //滑动中
            return;
        }
        // Waits one second after the row comes to rest, so items that were only flung past are not
        // reported.
        if ((System.currentTimeMillis() - lastHeaderScrollTime) < 1000) {
            return;
        }
        // Cleared before scanning, so one resting state is scanned once; the next scroll state
        // change re-arms it.
        canReportHeader = false;
        if (historyReportTimes == null) historyReportTimes = new HashMap<>();
        if (historyReportedKeys == null) historyReportedKeys = new HashMap<>();
        RecyclerView target = headerBinding.historyRecyclerView;
        LinearLayoutManager layoutManager = (LinearLayoutManager) target.getLayoutManager();
        int startPos = layoutManager.findFirstVisibleItemPosition();
        int endPos = layoutManager.findLastVisibleItemPosition();
        // With no laid-out items the method returns before the previous-pass map is replaced.
        if (startPos < 0 || endPos < 0) return;

        HashMap<String, Long> pendingReportMap = new HashMap<>();

        for (int i = startPos; i <= endPos; i++) {
            View child = layoutManager.findViewByPosition(i);
            // A history item counts as seen when at least half its width is visible, while the hot
            // grid and the main list require 100 percent.
            if (ViewVisibilityUtils.getVisibleWidthPercent(child) >= 50) {
                DramaItem dramaItem = historyAdapter.getItemOrNull(i);
                if (dramaItem != null) {
                    // The key joins src and id as text; for example, src "ks" with id 12 gives
                    // "ks12".
                    String key = dramaItem.src + dramaItem.id;
                    long now = System.currentTimeMillis();
                    pendingReportMap.put(key, now);

                    if (!historyReportedKeys.containsKey(key)) {
                        // 判断可不可以重新上报
                        if (!historyReportTimes.containsKey(key) || historyReportTimes.get(key) == null || now - historyReportTimes.get(key) >= 30000) {
                            HashMap itemMap = (HashMap) dramaItem.toMap();
                            // For history the position is reported zero-based, under a source name
                            // made from the class name plus historyList.
                            reportFrom(getClass().getName() + "historyList", "" + i, "itemVisible", itemMap);
                            Logger.debug("dev", "新增上报 reportChildItem: i = " + i + " dramaItem = " + dramaItem.title + " key = " + key);
                        }
                    }
                }
            }
        }
        // The previous-pass set becomes exactly this pass's visible keys, so an item that stays
        // visible is not reported again, and all visible keys get a fresh last-seen time.
        historyReportedKeys.clear();
        historyReportedKeys.putAll(pendingReportMap);
        if (historyReportedKeys.size() > 0) {
            historyReportTimes.putAll(historyReportedKeys);
        }
    }

    /**
     * Called from reportMainVisible when more than 48 percent of the grid is visible. It has no
     * scroll gating of its own and uses the main list's. It follows the history rules, except that
     * an item must be fully visible.
     */
    public final void reportHotVisible() {
        if (hotReportTimes == null) hotReportTimes = new HashMap<>();
        if (hotReportedKeys == null) hotReportedKeys = new HashMap<>();

        RecyclerView target = headerBinding.hotRecyclerView;
        LinearLayoutManager layoutManager = (LinearLayoutManager) target.getLayoutManager();
        int startPos = layoutManager.findFirstVisibleItemPosition();
        int endPos = layoutManager.findLastVisibleItemPosition();
        if (startPos < 0 || endPos < 0) return;

        HashMap<String, Long> pendingReportMap = new HashMap<>();

        for (int i = startPos; i <= endPos; i++) {
            View child = layoutManager.findViewByPosition(i);
            if (ViewVisibilityUtils.getVisiblePercent(child) == 100) {
                DramaItem dramaItem = hotAdapter.getItemOrNull(i);
                if (dramaItem != null) {
                    String key = dramaItem.src + dramaItem.id;
                    long now = System.currentTimeMillis();
                    pendingReportMap.put(key, now);

                    if (!hotReportedKeys.containsKey(key)) {
                        // 判断可不可以重新上报
                        if (!hotReportTimes.containsKey(key) || hotReportTimes.get(key) == null || now - hotReportTimes.get(key) >= 30000) {
                            HashMap itemMap = (HashMap) dramaItem.toMap();
                            reportFrom(getClass().getName() + "hotList", "" + i, "itemVisible", itemMap);
                            Logger.debug("dev", "新增上报 reportHotChildItem: i = " + i + " dramaItem = " + dramaItem.title + " key = " + key);
                        }
                    }
                }
            }
        }
        hotReportedKeys.clear();
        hotReportedKeys.putAll(pendingReportMap);
        if (hotReportedKeys.size() > 0) {
            hotReportTimes.putAll(hotReportedKeys);
        }
    }

    public final void reportMainVisible() {
        if (mainLayoutManager == null) {
            return;
        }
        if (!canReportMain) {
            return;
        }
        if (mainScrollState != RecyclerView.SCROLL_STATE_IDLE) {
            //滑动中
            return;
        }
        if ((System.currentTimeMillis() - lastMainScrollTime) < 1000) {
            return;
        }
        canReportMain = false;
        // The hot grid sits in the header, so it is checked here, inside the main list's gated
        // pass.
        int hotVisiblePercent = ViewVisibilityUtils.getVisiblePercent(headerBinding.hotRecyclerView);
        Logger.debug("dev", "reportChildItem: hotVisiblePercent = " + hotVisiblePercent);
        // Example: a grid with 52 percent of it off screen has 48 percent visible and is skipped.
        if (hotVisiblePercent > 48) {
            reportHotVisible();
        }
        if (mainReportTimes == null) mainReportTimes = new HashMap<>();
        if (mainReportedKeys == null) mainReportedKeys = new HashMap<>();
        int startPos = mainLayoutManager.findFirstVisibleItemPosition();
        int endPos = mainLayoutManager.findLastVisibleItemPosition();
        // With no laid-out rows the method returns before the previous-pass map is replaced.
        if (startPos < 0 || endPos < 0) return;

        HashMap<String, Long> pendingReportMap = new HashMap<>();

        for (int i = startPos; i <= endPos; i++) {
            View child = mainLayoutManager.findViewByPosition(i);
            if (ViewVisibilityUtils.getVisiblePercent(child) == 100) {
                // Position 0 is the header and is skipped; other positions subtract the header
                // count to reach the data index.
                if (i > 0) {
                    DramaItem dramaItem = mainAdapter.getItemOrNull(i - mainAdapter.getHeaderLayoutCount());
                    RecyclerView.ViewHolder childViewHolder = binding.recyclerView.getChildViewHolder(child);
                    // 类型 2 为普通剧集条目
                    if (dramaItem != null && childViewHolder.getItemViewType() == 2) {
                        String key = dramaItem.src + dramaItem.id;
                        long now = System.currentTimeMillis();
                        pendingReportMap.put(key, now);
                        if (!mainReportedKeys.containsKey(key)) {
                            // 判断可不可以重新上报
                            if (!mainReportTimes.containsKey(key) || mainReportTimes.get(key) == null || now - mainReportTimes.get(key) >= 30000) {
                                HashMap itemMap = (HashMap) dramaItem.toMap();
                                // i minus 1 is the zero-based data index when there is exactly one
                                // header, so the third row on screen after the header is reported
                                // as "1".
                                report("" + (i - 1), "itemVisible", itemMap);
                                Logger.debug("dev", "新增上报 reportMainItem: i = " + i + " dramaItem = " + dramaItem.title + " key = " + key);
                            }
                        }
                    } else if (dramaItem != null) {
                        childViewHolder.getItemViewType();
                    }
                }
            }
        }
        // As in the other lists, this pass's visible keys replace the previous set and refresh the
        // last-seen times.
        mainReportedKeys.clear();
        mainReportedKeys.putAll(pendingReportMap);
        if (mainReportedKeys.size() > 0) {
            mainReportTimes.putAll(mainReportedKeys);
        }
    }

    public final void startTimer() {
        // Emits every second after a one-second delay, with each tick handled on the main thread,
        // because checkReport reads views.
        timerDisposable = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
            // 轮询上报去
            onTimerTick(t);
        });
        // Tracked in the composite container so cancelTimer can remove it.
        addDispose(timerDisposable);
    }

    private void onTimerTick(Long t) throws Exception {
        // Each tick runs one full exposure check.
        checkReport();
    }


    /**
     * 绑定历史区域
     */
    public final void bindHistorySection(boolean isRefresh, DramaGroupModel dramaGroupModel) {
        if (headerBinding == null) return;
        // The title is HTML. Without a title, the more label is hidden as well.
        if (!TextUtils.isEmpty(dramaGroupModel.title)) {
            headerBinding.historyTitle.setText(Html.fromHtml(dramaGroupModel.title));
            headerBinding.historyTitle.setVisibility(View.VISIBLE);
            headerBinding.historyMoreText.setVisibility(View.VISIBLE);
        } else {
            headerBinding.historyTitle.setVisibility(View.GONE);
            headerBinding.historyMoreText.setVisibility(View.GONE);
        }
        // An empty group hides the row and shows the empty label; otherwise the row fills in once
        // the items are resolved.
        if (dramaGroupModel.list == null || dramaGroupModel.list.size() == 0) {
            headerBinding.historyRecyclerView.setVisibility(View.GONE);
            headerBinding.historyMoreText.setText("暂无");
            headerBinding.historyArrow.setVisibility(View.GONE);
        } else {
            submitHistoryList(dramaGroupModel.list);
        }
    }

    public final void submitHistoryList(List<DramaItem> list) {
        // Shared by the page load and loadHistory; the row changes only when the dispatcher
        // delivers resolved items.
        dispatcher.loadDramaInfo(list, list1 -> {
            updateHistoryView(list1);
        });
    }

    /**
     * 绑定热门区域
     */
    public final void bindHotSection(boolean isRefresh, DramaGroupModel dramaGroupModel) {
        if (headerBinding == null) return;
        // The title is rendered as HTML and hidden when empty.
        if (!TextUtils.isEmpty(dramaGroupModel.title)) {
            headerBinding.hotTitle.setText(Html.fromHtml(dramaGroupModel.title));
            headerBinding.hotTitle.setVisibility(View.VISIBLE);
        } else {
            headerBinding.hotTitle.setVisibility(View.GONE);
        }
        // An empty group hides the grid; a non-empty one is shown only after the items are
        // resolved.
        if (dramaGroupModel.list == null || dramaGroupModel.list.size() == 0) {
            headerBinding.hotRecyclerView.setVisibility(View.GONE);
        } else {
            dispatcher.loadDramaInfo(dramaGroupModel.list, list -> {
                updateHotView(list);
            });
        }
    }

    /**
     * 加载推荐区
     */
    public final void bindRecSection(boolean isRefresh, DramaGroupModel dramaGroupModel, int groupIndex) {
        // On a refresh, a rec group at index 0 means no history or hot group comes before it, so
        // the whole header is hidden; otherwise it is shown. Load-mores leave its visibility
        // unchanged.
        if (headerBinding != null && isRefresh) {
            if (groupIndex == 0) {
                //将头部隐藏
                headerBinding.getRoot().setVisibility(View.GONE);
            } else {
                headerBinding.getRoot().setVisibility(View.VISIBLE);
            }
        }
        if (dramaGroupModel.list != null && dramaGroupModel.list.size() > 0) {
            // isRefresh is captured now, and the append runs later when the dispatcher calls back.
            dispatcher.loadDramaInfo(dramaGroupModel.list, list -> appendRecItems(isRefresh, dramaGroupModel, list));
        }
    }


    /**
     * 加入列表
     */
    private void appendRecItems(boolean isRefresh, DramaGroupModel dramaGroupModel, List<DramaItem> list) {
        if (binding != null) {
            // The loading placeholder is hidden whenever a rec callback arrives, even with an
            // empty list.
            binding.loadingView.setVisibility(View.GONE);
        }
        if (list == null || list.size() <= 0) {
            return;
        }
        // On a refresh with a group title, an item whose itemType carries the title is put at
        // index 0 of the resolved list, so it becomes the first row after setList.
        if (isRefresh && !TextUtils.isEmpty(dramaGroupModel.title)) {
            //第一个是标题的情况，增加标题
            DramaItem head = new DramaItem();
            head.itemType = dramaGroupModel.title;
            list.add(0, head);
        }
        if (mainAdapter != null) {
            // A refresh replaces all rows, and a load-more appends after the existing ones.
            if (isRefresh) {
                mainAdapter.setList(list);
            } else {
                mainAdapter.addData(list);
            }
        }

    }

    /**
     * Created in onViewCreated; exposure and playback code read the visible positions from it.
     */
    private LinearLayoutManager mainLayoutManager = null;

    /**
     * 选择类型
     *
     * @param pos 类型下标
     */
    public final void selectType(int pos) {
        String tab = typeNames.get(pos);
        // Does nothing for an empty name or the tab already selected; otherwise it reports the
        // switch, marks a refresh and loads page 0 of the new type.
        if (TextUtils.isEmpty(tab) || tab.equals(currentType)) return;
        report("selectType", "click", ImmutableMap.of("value", tab));
        currentType = tab;
        isRefresh = true;
        Logger.debug("dev", "clickType: 切换tab");
        loadDramas();
    }


    public final void loadHistory() {
        // Skipped while the header is hidden, for example after a refresh whose first group was
        // rec.
        if (headerBinding.getRoot().getVisibility() != View.VISIBLE) {
            Logger.debug("dev", "getHistory: 历史不可见，不需要请求");
            return;
        }

        // Asks for the first 10 history items. Failures and empty lists leave the row unchanged.
        ApiFactory.getInstance().create(ReadTimerBackend.class).getDramasHistoryV4("DramaFragmentV5", 0, 10).enqueue(new ApiCallback<List<DramaItem>>(getActivity()) {
            @Override
            public void onSafeFailure(Call<List<DramaItem>> call, Throwable t) {

            }

            @Override
            public void onSafeResponse(Call<List<DramaItem>> call, Response<List<DramaItem>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<DramaItem> list = response.body();
                    if (list != null && list.size() > 0) {
                        Logger.debug("dev", "onSafeResponse: 更新历史数据");
                        submitHistoryList(list);
                    }
                }
            }
        });
    }


    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        DramaItem item = historyAdapter.getItemOrNull(position);
        if (item != null) {
            reportFrom(getClass().getName() + "historyList", "" + position, "onItemClick", item.toMap());
            // History and hot clicks open the drama with the item's own pos, while main list
            // clicks pass 1.
            reportItemClick(item, item.pos);
            if ("ks".equals(item.src)) {
                DramaCache.markItemClicked(dispatcher, item, 3);
            }
        }
    }

    private void onHotItemClick(BaseQuickAdapter adapter, View view, int position) {
        DramaItem item = hotAdapter.getItemOrNull(position);
        if (item != null) {
            reportFrom(getClass().getName() + "hotList", "" + position, "onItemClick", item.toMap());
            reportItemClick(item, item.pos);
            if ("ks".equals(item.src)) {
                DramaCache.markItemClicked(dispatcher, item, 3);
            }
        }
    }

    public final void initViews() {
        if (headerBinding == null) return;
        // Requires headerBinding; the hot grid has three columns with 12dp horizontal and 8dp
        // vertical spacing, and no divider on the last line.
        headerBinding.hotRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(getContext()).setShowLastLine(false).setColor(ContextCompat.getColor(getContext(), R.color.trans)).setHorizontalSpan(ScreenUtils.dp2px(12)).setVerticalSpan(ScreenUtils.dp2px(8));
        headerBinding.hotRecyclerView.addItemDecoration(builder.build());
        hotAdapter = new DramaHotV5Adapter(getContext());
        hotAdapter.setOnItemClickListener((adapter, view, position) -> onHotItemClick(adapter, view, position));
        headerBinding.hotRecyclerView.setAdapter(hotAdapter);

        // The history row scrolls horizontally with 8.5dp spacing between items.
        headerBinding.historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        historyAdapter = new DramaHistoryV5Adapter(getContext());
        headerBinding.historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener((adapter, view, position) -> onHistoryItemClick(adapter, view, position));
        SpacesItemDecoration space = new SpacesItemDecoration(getActivity(), 0, 0, 0);
        space.setParam(com.pangrowth.empay.R.color.transparent, ScreenUtils.dp2px(8.5f), 0, 0);
        headerBinding.historyRecyclerView.addItemDecoration(space);
        // The row's own scroll listener drives the header gating that reportHistoryVisible uses.
        headerBinding.historyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                canReportHeader = true;
                headerScrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastHeaderScrollTime = System.currentTimeMillis();
                }
            }
        });
    }


    private void onRecItemClick(DramaItem item, int pos) {
        // Works like onMainItemClick, but the position comes from the adapter's rec callback and
        // is reported as given.
        if (item != null && !item.itemFilling) {
            report("" + pos, "onItemClick", item.toMap());
            reportItemClick(item, 1);
            if ("ks".equals(item.src)) {
                DramaCache.markItemClicked(dispatcher, item, 3);
            }
        }
    }

    /**
     * 打开剧集
     */
    public final void reportItemClick(DramaItem item, int pos) {
        // Opens the drama through DramaCache under the scene drama_home and passes pos through
        // unchanged.
        DramaCache.openDrama(getContext(), item, pos, "drama_home", dispatcher);
    }


    /**
     * For each visible holder of type 40 or 41, a card under 50 percent visible is paused if it is
     * playing. At 50 percent or more it is started when resume is true and paused when it is
     * false. For example, during a scroll a card at 70 percent starts and one at 30 percent
     * pauses.
     */
    public final void updateVideoPlayback(boolean resume) {
        headerVisiblePercent = 0;
        int startPos = mainLayoutManager.findFirstVisibleItemPosition();
        int endPos = mainLayoutManager.findLastVisibleItemPosition();
        if (startPos < 0 || endPos < 0 || binding == null) return;
        for (int i = startPos; i <= endPos; i++) {
            RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(i);
            // 类型 40 为短剧 SDK 视频卡片，41 为原生视频卡片
            if (holder != null && holder.getItemViewType() == 40) {
                CardView cardView = (CardView) holder.itemView.findViewById(R.id.card);
                headerVisiblePercent = ViewVisibilityUtils.getVisiblePercent(cardView);
                // Type 40 cards carry their IDJXElement as the card view's tag; cards without such
                // a tag are skipped.
                if (cardView != null && cardView.getTag() != null && cardView.getTag() instanceof IDJXElement) {
                    IDJXElement element = (IDJXElement) cardView.getTag();
                    if (element != null) {
                        if (headerVisiblePercent < 50) {
                            if (element.isPlaying()) {
                                element.pause();
                            }
                        } else {
                            if (resume) {
                                if (!element.isPlaying()) {
                                    element.start();
                                }
                            } else {
                                element.pause();
                            }
                        }
                    }
                }
            } else if (holder != null && holder.getItemViewType() == 41) {
                // Type 41 cards hold a NativeCardVideoView, which resumes instead of starting; its
                // visibility is measured on the surrounding card.
                NativeCardVideoView nativeCardVideoView = (NativeCardVideoView) (holder.itemView.findViewById(R.id.video_view));
                CardView cardView = (CardView) holder.itemView.findViewById(R.id.card);
                headerVisiblePercent = ViewVisibilityUtils.getVisiblePercent(cardView);
                if (headerVisiblePercent < 50) {
                    if (nativeCardVideoView.isPlaying()) {
                        nativeCardVideoView.pause();
                    }
                } else {
                    if (resume) {
                        if (!nativeCardVideoView.isPlaying()) {
                            nativeCardVideoView.resume();
                        }
                    } else {
                        nativeCardVideoView.pause();
                    }
                }

            }
        }
    }


    @Override
    public void refresh() {
        // Shared by pull-to-refresh, login and the first load. It shows the spinner, which
        // loadDramas or its callbacks turn off again.
        isRefresh = true;
        if (binding != null) {
            binding.topBar.refreshState();
            binding.refreshLayout.setRefreshing(true);
        }
        loadDramas();
    }

    @Override
    public void addDispose(@NonNull Disposable disposable) {
        // Delegates to DisposableUtils, which works on this host's composite container.
        DisposableUtils.add(this, disposable);
    }

    @Override
    public void removeDispose(@NonNull Disposable disposable) {
        DisposableUtils.remove(this, disposable);
    }

    @Override
    public void viewClick(View... views) {
        // Sends clicks on the given views to onClick.
        ViewClickBinder.bind(this, views);
    }
}
