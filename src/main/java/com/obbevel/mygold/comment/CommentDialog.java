/*
 * Shows a video's comments in a bottom sheet and pages top-level comments from the backend. It
 * expands reply threads on demand, toggles likes, and opens one shared ReplyDialog to post
 * comments, replies or reports. loadComments turns each page into display rows and adds an index-3
 * "more" row after any comment that has replies; QuickAdapter picks each row's layout from its
 * index. Tapping a "more" row runs loadChildComments, which inserts the next replies at
 * insertPosition and drops that row once a short page arrives. allComments gets the same
 * insertions and removals as the adapter, and a tap handler must set insertPosition before a reply
 * is sent or replies are loaded.
 */
package com.obbevel.mygold.comment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pangrowth.empay.R;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.CommentItem;
import com.obbevel.mygold.service.UgcVideoServiceBackend;

import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ApiFactory;
import com.obbevel.mygold.utils.ApiCallback;
import app.main.core.ui.ReplyDialog;
import app.main.core.ui.NumberFormatUtils;
import com.obbevel.mygold.event.ProfileOpenEvent;
import app.lang.util.text.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * When the same instance is shown again, initViews keeps allComments and re-adds its rows instead
 * of refetching, while the paging and reply-cache lists are reset.
 */
public class CommentDialog extends BaseBottomSheetDialog {
    /**
     * Filled by ButterKnife in onCreateView and null before that, so initViews can only run after
     * binding.
     */
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    /**
     * Tapping this view opens the reply dialog for a new top-level comment.
     */
    @BindView(R.id.note)
    public RelativeLayout note;
    /**
     * Row types come from CommentItem.index: 0 for top-level, 1 and 2 for replies, 3 for the "more
     * replies" placeholder.
     */
    public QuickAdapter adapter;
    /**
     * Used as the target of the comment-list request and handed to the reply dialog and profile
     * events.
     */
    public String videoId;
    public boolean loadingMore = false;
    /**
     * Every row shown in the list, placeholders included, in display order; each adapter insertion
     * or removal is repeated here at the same index.
     */
    public List<CommentItem> allComments;
    /**
     * Only the top-level comments received so far, without placeholders, so its size is the offset
     * for the next page.
     */
    public List<CommentItem> rootComments;
    /**
     * Rows built from the latest page only; cleared before each page is filled.
     */
    public List<CommentItem> pageItems;
    /**
     * Reply list for the comment currently expanded; it is one of the lists in childCommentLists,
     * and its size is the offset for the next reply request.
     */
    public List<CommentItem> childComments;
    /**
     * The row whose like button was tapped last; its stars and like fields are updated in place.
     */
    public CommentItem selectedItem;
    /**
     * True when allComments already held rows as initViews ran; loadComments then only ends paging
     * and makes no request.
     */
    public boolean hasComments = false;
    /**
     * Adapter index where a reply or fetched replies go: the tapped row plus one for a reply, the
     * placeholder's own index for loaded replies, and 0 for new comments and reports.
     */
    public int insertPosition = 0;
    /**
     * Numeric id of the comment whose replies were fetched last; 0 until a "more" row is tapped.
     */
    public int expandedId = 0;
    public String ownerId;
    public View rootView;
    /**
     * Created lazily by the first path that needs it and reused after that, so its listener is the
     * one installed at creation.
     */
    public ReplyDialog replyDialog;
    /**
     * Reply lists keyed by root comment id, so reopening a thread continues from the replies
     * already fetched for it.
     */
    private final Map<String, List<CommentItem>> childCommentLists = new HashMap<>();
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Leaves 500 pixels above the sheet; for example, a 2340-pixel-tall screen gives a sheet 1840
     * pixels high.
     */
    @Override
    public int getDialogHeight() {
        return getResources().getDisplayMetrics().heightPixels - 500;
    }

    /**
     * Removes any earlier transaction holding this fragment before showing it again; exceptions
     * from either step are printed and swallowed, so a failed show leaves the sheet hidden.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AppServer's comment-dialog flag is true from resume until stop.
     */
    @Override
    public void onResume() {
        AppServer.setCommentDialog(true);
        super.onResume();
    }

    @Override
    public void onStop() {
        AppServer.setCommentDialog(false);
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates into the container and binds the view fields before initViews, which reads
        // recyclerView, note and tvTitle.
        rootView = inflater.inflate(com.changliang.xixivideo.R.layout.dialog_comment, container);
        ButterKnife.bind(this, rootView);
        initViews();


        return rootView;
    }

    /**
     * Configures the list and its click ids, resets paging and reply state, then either reuses
     * cached rows or starts the first page load.
     */
    public final void initViews() {
        ImageView close = rootView.findViewById(R.id.iv_close);
        ImageView reportIcon = rootView.findViewById(R.id.iv_report);
        TextView reportText = rootView.findViewById(com.changliang.xixivideo.R.id.tv_report);

        // Each id registered here sends taps on that child view to the child-click listener below
        // instead of acting as a whole-row click.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QuickAdapter(null);
        adapter.addChildClickViewIds(com.changliang.xixivideo.R.id.tv_tonickname);
        adapter.addChildClickViewIds(com.changliang.xixivideo.R.id.iv_head);
        adapter.addChildClickViewIds(com.changliang.xixivideo.R.id.tv_nickname);
        adapter.addChildClickViewIds(com.changliang.xixivideo.R.id.likelayout);
        adapter.addChildClickViewIds(R.id.tv_content);
        adapter.addChildClickViewIds(com.changliang.xixivideo.R.id.tv_time);
        adapter.addChildClickViewIds(com.changliang.xixivideo.R.id.tv_reply);
        adapter.addChildClickViewIds(com.changliang.xixivideo.R.id.more_group);
        recyclerView.setAdapter(adapter);
        // Paging only starts when the user scrolls to the footer of a full page; a first page that
        // does not fill the screen does not trigger another request.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.setHeaderWithEmptyEnable(true);
        adapter.setFooterWithEmptyEnable(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.setEmptyView(com.changliang.xixivideo.R.layout.list_item_empty);
        // allComments is not cleared here, so cached rows survive for the reuse branch at the end
        // of this method.
        insertPosition = 0;
        expandedId = 0;
        if (rootComments != null) {
            rootComments.clear();
        }
        if (pageItems != null) {
            pageItems.clear();
        }
        if (childComments != null) {
            childComments.clear();
        }
        childCommentLists.clear();
        // Every branch reads the row from the adapter by position, so the position must match
        // adapter data, which allComments mirrors.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentItem item = ((CommentItem) adapter.getItem(position));
                // Avatar tap closes the sheet and asks for the commenter's profile; the event form
                // depends on AppServer.isDuoduoVersion.
                if (view.getId() == com.changliang.xixivideo.R.id.iv_head) {
                    dismiss();
                    if (AppServer.isDuoduoVersion()) {
                        EventBus.getDefault().post(new ProfileOpenEvent("user_home", item.fromuid));
                    } else {
                        EventBus.getDefault().post(new ProfileOpenEvent("profile", item.fromuid, ownerId, videoId));
                    }
                }
                // Tap on the "reply to" nickname opens the profile of the user being replied to.
                if (view.getId() == com.changliang.xixivideo.R.id.tv_tonickname) {
                    dismiss();
                    if (AppServer.isDuoduoVersion()) {
                        EventBus.getDefault().post(new ProfileOpenEvent("user_home", item.touid));
                    } else {
                        EventBus.getDefault().post(new ProfileOpenEvent("profile", item.touid, ownerId, videoId));
                    }
                } else if (view.getId() == R.id.tv_content || view.getId() == com.changliang.xixivideo.R.id.tv_nickname || view.getId() == com.changliang.xixivideo.R.id.tv_time || view.getId() == com.changliang.xixivideo.R.id.tv_reply) {
                    // A reply posted from this row is inserted directly below it, e.g. tapping row
                    // 4 places the new reply at 5.
                    insertPosition = position + 1;
                    if (replyDialog == null) {
                        replyDialog = new ReplyDialog(getActivity());
                        Window window = replyDialog.getWindow();
                        window.getAttributes();
                        // Asks for the soft keyboard to be shown as soon as the reply dialog's
                        // window appears.
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        // This listener body matches the ones in showReportDialog and onNoteClick,
                        // so it does not matter which path creates the dialog first.
                        replyDialog.setReplySentListener(new ReplyDialog.ReplySentListener() {
                            @Override
                            public void onReplySent(CommentItem from_comment) {
                                // Items with state 4 are not added to the list or counted.
                                if (from_comment.state != 4) {
                                    if (allComments == null) {
                                        allComments = new LinkedList<>();
                                    }
                                    // The title count is the local row count plus one; with 12
                                    // rows loaded it shows 13.
                                    int count = allComments.size() + 1;
                                    from_comment.count = String.valueOf(count);
                                    tvTitle.setText(NumberFormatUtils.formatCount(count) + "条评论");
                                    if (from_comment.index > 0) {//子节点
                                        allComments.add(insertPosition, from_comment);
                                        adapter.addData(insertPosition, from_comment);
                                        recyclerView.scrollToPosition(insertPosition);
                                    } else {
                                        allComments.add(0, from_comment);
                                        adapter.addData(0, from_comment);
                                        recyclerView.scrollToPosition(0);
                                    }

                                }
                            }


                        });
                    }
                    // Replies always target the author of the tapped row, whatever its type.
                    replyDialog.toUid = item.fromuid;
                    // A row whose rowid is non-empty and not "0" sends that rowid as rootId, so a
                    // reply to a reply joins the same thread; e.g. rowid "57" gives rootId "57",
                    // while rowid "0" with id "57" also gives "57".
                    if (!item.rowid.equals("") && !item.rowid.equals("0")) {
                        replyDialog.rootId = item.rowid;
                    } else {
                        replyDialog.rootId = item.id;
                    }
                    replyDialog.videoId = videoId;
                    replyDialog.ownerId = ownerId;
                    // Rows of index 1 or 2 produce level 2 replies; top-level rows (index 0)
                    // produce level 1.
                    if (item.index != 1 && item.index != 2) {
                        replyDialog.level = 1;
                    } else {
                        replyDialog.level = 2;
                    }
                    // Type 0 marks a normal reply, unlike the report path, which sends type 4.
                    replyDialog.type = 0;
                    replyDialog.setHint("回复 @" + item.fromnickname + "：");
                    replyDialog.show();
                } else if (view.getId() == com.changliang.xixivideo.R.id.more_group) {
                    // Tapping "more" on a different comment switches to that comment's own reply
                    // list, so its replies continue from what was already fetched for it. Tapping
                    // the same comment again keeps the list and continues from its size.
                    // Integer.parseInt throws NumberFormatException if the id is not numeric.
                    if (expandedId != Integer.parseInt(item.id)) {
                        childComments = childCommentLists.get(item.id);
                        if (childComments == null) {
                            childComments = new LinkedList<>();
                            childCommentLists.put(item.id, childComments);
                        }
                    }
                    // The placeholder row carries its parent's id, so this names the thread being
                    // expanded.
                    expandedId = Integer.parseInt(item.id);
                    // Fetched replies are inserted at the placeholder's own index, pushing it
                    // below them.
                    insertPosition = position;
                    loadChildComments(item.id);
                } else if (view.getId() == com.changliang.xixivideo.R.id.likelayout) {
                    // Lookups run on the tapped like layout, so they find the like icon and
                    // counter of that row only.
                    IconFontTextView like = view.findViewById(com.changliang.xixivideo.R.id.likestate);
                    TextView like_count = view.findViewById(com.changliang.xixivideo.R.id.tv_likecount);
                    selectedItem = ((CommentItem) adapter.getItem(position));
                    // A blank stars value counts as 0; a non-numeric one makes Integer.valueOf
                    // throw.
                    int likeCount = 0;
                    if (!StringUtils.isEmpty(selectedItem.stars)) {
                        likeCount = Integer.valueOf(selectedItem.stars);
                    }
                    // Negative counts clamp to 0 before the toggle, so unliking at 0 stores -1,
                    // which convert shows as blank and the next tap clamps back to 0.
                    if (likeCount < 0) {
                        likeCount = 0;
                    }
                    // The icon's checked flag, not selectedItem.like, decides the direction; the
                    // UI changes at once and the request is fired afterwards.
                    if (like.checked) {
                        like.checked = false;
                        selectedItem.like = 0;
                        likeCount = likeCount - 1;
                        like_count.setText(NumberFormatUtils.formatCount(likeCount));
                        like.setTextColor(Color.rgb(220, 220, 222));
                        like_count.setTextColor(Color.rgb(220, 220, 222));
                        // On failure only a toast appears; the icon, colour and count stay as
                        // already changed.
                        ApiFactory.getInstance().create(UgcVideoServiceBackend.class).unLike(selectedItem.id, "", 0L).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (!response.isSuccessful()) {
                                    ToastUtils.show(getContext(), "网络异常，请稍后再试");
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ToastUtils.show(getContext(), "网络异常，请稍后再试");
                            }
                        });
                    } else {
                        // Liking turns icon and counter red and adds one, e.g. stars "5" becomes
                        // "6".
                        like.checked = true;
                        selectedItem.like = 1;
                        likeCount = likeCount + 1;
                        like_count.setText(NumberFormatUtils.formatCount(likeCount));
                        like_count.setTextColor(Color.rgb(254, 45, 86));
                        like.setTextColor(Color.rgb(254, 45, 86));
                        ApiFactory.getInstance().create(UgcVideoServiceBackend.class).like(selectedItem.id, "", 0L).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (!response.isSuccessful()) {
                                    ToastUtils.show(getContext(), "网络异常，请稍后再试");
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ToastUtils.show(getContext(), "网络异常，请稍后再试");
                            }
                        });
                    }
                    // Writing the count back keeps a rebound row in step with what was just shown.
                    selectedItem.stars = String.valueOf(likeCount);

                }
            }
        });

        // Each scroll to the footer asks for the next page, which appends to the current rows.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                CommentDialog.this.loadComments(0, true);
            }
        });

        // Cached rows mean the list is shown from memory and loadComments will only mark paging as
        // ended.
        if (allComments != null && allComments.size() > 0) {
            hasComments = true;
        } else {
            hasComments = false;
        }
        if (allComments == null || allComments.isEmpty()) {
            loadComments(0, true);
        } else {

            // The title uses the count stored on the first cached row; a non-numeric count makes
            // Integer.valueOf throw.
            CommentItem item = allComments.get(0);
            tvTitle.setText(NumberFormatUtils.formatCount(Integer.valueOf(item.count)) + "条评论");
            adapter.addData(allComments);
        }

        // Report icon and report text both open the same report dialog.
        reportText.setOnClickListener(this::onReportTextClick);
        reportIcon.setOnClickListener(this::onReportIconClick);
        close.setOnClickListener(this::onCloseClick);
        note.setOnClickListener(this::onNoteClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Opens the shared dialog as a report (type 4, level 0, no target user or root); anything it
     * returns goes to the top of the list.
     */
    public final void showReportDialog() {
        insertPosition = 0;
        if (replyDialog == null) {
            replyDialog = new ReplyDialog(getActivity());
            Window window = replyDialog.getWindow();
            window.getAttributes();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            replyDialog.setReplySentListener(new ReplyDialog.ReplySentListener() {
                @Override
                public void onReplySent(CommentItem from_comment) {
                    if (from_comment.state != 4) {
                        if (allComments == null) {
                            allComments = new LinkedList<>();
                        }
                        int count = allComments.size() + 1;
                        from_comment.count = String.valueOf(count);
                        tvTitle.setText(NumberFormatUtils.formatCount(count) + "条评论");

                        if (from_comment.index > 0) {
                            allComments.add(insertPosition, from_comment);
                            adapter.addData(insertPosition, from_comment);
                            recyclerView.scrollToPosition(insertPosition);
                        } else {
                            allComments.add(0, from_comment);
                            adapter.addData(0, from_comment);
                            recyclerView.scrollToPosition(0);
                        }

                    }
                }


            });
        }
        // "0" for both toUid and rootId means the entry is not addressed to any comment.
        replyDialog.toUid = "0";
        replyDialog.rootId = "0";
        replyDialog.videoId = videoId;
        replyDialog.ownerId = ownerId;
        replyDialog.level = 0;
        replyDialog.type = 4;
        replyDialog.setHint("请具体说明问题，我们会及时处理");
        replyDialog.show();
    }

    private void onReportIconClick(View view) {
        showReportDialog();
    }

    private void onReportTextClick(View view) {
        showReportDialog();
    }

    /**
     * Opens the shared dialog for a new top-level comment on the video; unlike a report it uses
     * type 0, and its result goes at index 0.
     */
    private void onNoteClick(View view) {
        insertPosition = 0;
        if (replyDialog == null) {
            replyDialog = new ReplyDialog(getActivity());
            Window window = replyDialog.getWindow();
            window.getAttributes();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            replyDialog.setReplySentListener(new ReplyDialog.ReplySentListener() {
                @Override
                public void onReplySent(CommentItem from_comment) {
                    if (from_comment.state != 4) {
                        if (allComments == null) {
                            allComments = new LinkedList<>();
                        }
                        int count = allComments.size() + 1;
                        from_comment.count = String.valueOf(count);
                        tvTitle.setText(NumberFormatUtils.formatCount(count) + "条评论");

                        if (from_comment.index > 0) {
                            allComments.add(insertPosition, from_comment);
                            adapter.addData(insertPosition, from_comment);
                            recyclerView.scrollToPosition(insertPosition);
                        } else {
                            allComments.add(0, from_comment);
                            adapter.addData(0, from_comment);
                            recyclerView.scrollToPosition(0);
                        }

                    }
                }


            });
        }
        replyDialog.toUid = "0";
        replyDialog.rootId = "0";
        replyDialog.videoId = videoId;
        replyDialog.ownerId = ownerId;
        replyDialog.level = 0;
        replyDialog.type = 0;
        replyDialog.setHint("留下你的精彩评论吧");
        replyDialog.show();
    }

    /**
     * The offsite argument does not affect the request; the offset comes from rootComments and the
     * initial flag.
     */
    public final void loadComments(int offsite, boolean initial) {
        // Once the dialog was opened with cached rows, no page is requested and the footer shows
        // the end.
        if (hasComments) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            if (initial && !loadingMore) {
                loadingMore = true;
            }

            // initial true appends after what was loaded (newPage false); initial false reloads
            // from offset 0 and replaces all rows.
            boolean newPage = true;
            if (!initial) {
                loadingMore = false;
            } else {
                newPage = false;
            }

            // With 20 top-level comments already held, an initial load asks for offset 20 and up
            // to 10 more.
            int offset = 0;
            if (rootComments == null) {
                offset = 0;
            } else {
                offset = rootComments.size();
            }

            offset = newPage ? 0 : offset;
            final boolean replaceData = newPage;

            // The video id and offset pick the page; 10 is the page size that the completion check
            // below relies on.
            Call<List<CommentItem>> call = ApiFactory.getInstance().create(UgcVideoServiceBackend.class).getCommentList(videoId, offset, 10);
            if (call != null) {
                call.enqueue(new ApiCallback<List<CommentItem>>(getActivity()) {

                    @Override
                    public void handleResponse(Call<List<CommentItem>> call, Response<List<CommentItem>> response) {

                        // A reload swaps in fresh lists; an append keeps the existing ones and
                        // only creates any that are still null.
                        if (response.isSuccessful() && response.body() != null) {
                            if (replaceData) {
                                allComments = new LinkedList<>();
                                pageItems = new LinkedList<>();
                                rootComments = new LinkedList<>();
                            } else {
                                if (allComments == null) {
                                    allComments = new LinkedList<>();
                                }
                                if (pageItems == null) {
                                    pageItems = new LinkedList<>();
                                }
                                if (rootComments == null) {
                                    rootComments = new LinkedList<>();
                                }
                            }
                            // pageItems is reused on append, so clearing it keeps only this
                            // response's rows.
                            pageItems.clear();

                            // A page of 10 where 3 comments have replies gives 13 rows: each such
                            // comment followed by its placeholder.
                            for (int i = 0; i < response.body().size(); i++) {
                                CommentItem item = response.body().get(i);
                                pageItems.add(item);
                                // 有回复的评论后面追加一个 index 为 3 的“更多回复”占位项
                                if (item.replycount > 0) {
                                    CommentItem item1 = new CommentItem();
                                    item1.id = item.id;
                                    item1.rowid = item.rowid;
                                    item1.fromuid = item.fromuid;
                                    item1.touid = item.touid;
                                    item1.vid = item.vid;
                                    item1.replycount = 0;
                                    item1.index = 3;
                                    pageItems.add(item1);
                                }
                            }

                            // allComments takes the rows with placeholders, while rootComments
                            // takes only the raw comments, so the next offset counts top-level
                            // comments only.
                            allComments.addAll(pageItems);
                            rootComments.addAll(response.body());
                            // The total shown in the title comes from the count field of the first
                            // root comment.
                            if(rootComments.size() > 0){
                                CommentItem item = rootComments.get(0);
                                tvTitle.setText(NumberFormatUtils.formatCount(Integer.valueOf(item.count)) + "条评论");
                            }
                            // A reload replaces the adapter data; an append adds this page's rows
                            // after the existing ones.
                            if (replaceData) {
                                adapter.setNewData(pageItems);
                            } else {
                                adapter.addData(pageItems);
                            }

                            // A full page of 10 leaves paging open; fewer than 10, or none, marks
                            // the end.
                            if (initial) {
                                if (!response.body().isEmpty() && response.body().size() >= 10) {
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                } else {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                            }
                        } else {
                            // A failed response on the paging path switches the footer to its
                            // retry state as well as showing a toast.
                            if (initial) {
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                            ToastUtils.showError(getActivity(), "网络异常：" + response.message());
                        }
                    }

                    @Override
                    public void handleFailure(Call<List<CommentItem>> call, Throwable t) {
                        if (initial) {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        // An IOException with the message "Canceled", as OkHttp reports for
                        // cancelled calls, is skipped silently; other failures show a toast.
                        if (!(t instanceof IOException) || !"Canceled".equals(t.getMessage())) {
                            ToastUtils.showError(getActivity(), "网络异常：" + t.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Requests the next replies of the given comment and splices them into the list at
     * insertPosition, just above the tapped placeholder.
     */
    public final void loadChildComments(String id) {
        // The offset is the number of replies already held for this thread; e.g. after one full
        // page the next request asks from 10.
        int offset = 0;
        if (childComments == null) {
            offset = 0;
        } else {
            offset = childComments.size();
        }

        // The same list endpoint is called with the comment id in place of a video id, returning
        // that comment's replies.
        Call<List<CommentItem>> call = ApiFactory.getInstance().create(UgcVideoServiceBackend.class).getCommentList(id, offset, 10);
        if (call != null) {
            call.enqueue(new ApiCallback<List<CommentItem>>(getActivity()) {

                @Override
                public void handleResponse(Call<List<CommentItem>> call, Response<List<CommentItem>> response) {

                    if (response.isSuccessful() && response.body() != null) {
                        if (childComments == null) {
                            childComments = new LinkedList<>();
                        }
                        // Replies go into the thread's cache and into both display lists at the
                        // same index, which pushes the placeholder down by the number of replies.
                        childComments.addAll(response.body());
                        allComments.addAll(insertPosition, response.body());
                        adapter.addData(insertPosition, response.body());

                        // A short page means the thread is exhausted, so the placeholder is taken
                        // out of the adapter and allComments together.
                        if (response.body().isEmpty() || response.body().size() < 10) {
                            if (response.body().isEmpty()) {
                                // With no replies nothing was inserted, so the placeholder is
                                // still at insertPosition.
                                adapter.remove(insertPosition);
                                allComments.remove(insertPosition);

                            } else {
                                // With 4 replies inserted at 7 they fill rows 7 to 10 and the
                                // placeholder sits at 11; it is removed only if that row really
                                // has index 3.
                                CommentItem lastitem = adapter.getItem(insertPosition + response.body().size());
                                if (lastitem != null && lastitem.index == 3) {
                                    adapter.remove(insertPosition + response.body().size());
                                    allComments.remove(insertPosition + response.body().size());

                                }
                            }
                        }
                    } else {
                        ToastUtils.showError(getActivity(), "网络异常：" + response.message());
                    }
                }

                @Override
                public void handleFailure(Call<List<CommentItem>> call, Throwable t) {

                    // Failures other than cancelled calls show a toast; nothing is inserted and
                    // the placeholder stays for another try.
                    if (!(t instanceof IOException) || !"Canceled".equals(t.getMessage())) {
                        ToastUtils.showError(getActivity(), "网络异常：" + t.getMessage());
                    }
                }

            });
        }
    }

    /**
     * Multi-type adapter whose row type is the item's index; it implements LoadMoreModule so the
     * paging footer is available.
     */
    public static final class QuickAdapter extends BaseDelegateMultiAdapter<CommentItem, BaseViewHolder> implements LoadMoreModule {

        public QuickAdapter(List<CommentItem> list) {
            super(list);
            // Each row's index is used directly as its view type, so only indexes 0 to 3 have a
            // registered layout.
            setMultiTypeDelegate(new BaseMultiTypeDelegate<CommentItem>() {
                @Override
                public int getItemType(List<? extends CommentItem> data, int position) {
                    return data.get(position).index;
                }
            });

            //item布局类型注册
            getMultiTypeDelegate()
                    .addItemType(0, com.changliang.xixivideo.R.layout.item_comment)
                    .addItemType(1, com.changliang.xixivideo.R.layout.item_comment_child)
                    .addItemType(2, com.changliang.xixivideo.R.layout.item_comment_child)
                    .addItemType(3, com.changliang.xixivideo.R.layout.item_comment_new_more);
        }

        /**
         * Supplies the standard load-more module used by getLoadMoreModule in the dialog.
         */
        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        /**
         * Binds comment rows of types 0 to 2; placeholder rows (type 3) get no data bound here.
         */
        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, CommentItem data) {
            final int type = baseViewHolder.getItemViewType();
            CircleImageView imageView = null;
            switch (type) {
                case 0:
                case 1:
                case 2:
                    imageView = (CircleImageView) baseViewHolder.getViewOrNull(com.changliang.xixivideo.R.id.iv_head);
                    // An empty avatar URL skips the load and leaves whatever image the view
                    // already has.
                    if (!data.fromavatar.isEmpty()){
                        ApiFactory.getImageLoader().load(data.fromavatar).into(imageView);
                    }
                    // Only index-2 rows show the "reply to" group with the target's nickname.
                    if (data.index==2){
                        baseViewHolder.setText(com.changliang.xixivideo.R.id.tv_tonickname, data.tonickname);
                        baseViewHolder.setVisible(com.changliang.xixivideo.R.id.replygroup, true);
                    }
                    baseViewHolder.setText(com.changliang.xixivideo.R.id.tv_nickname, data.fromnickname);
                    baseViewHolder.setText(R.id.tv_content, data.comment);
                    // A blank, zero or negative stars value shows an empty counter; positive
                    // values go through formatCount.
                    int likes = 0;
                    if (StringUtils.isEmpty(data.stars)) {
                        baseViewHolder.setText(com.changliang.xixivideo.R.id.tv_likecount, "");
                    } else {
                        likes = Integer.valueOf(data.stars);
                        if (likes > 0) {
                            baseViewHolder.setText(com.changliang.xixivideo.R.id.tv_likecount, NumberFormatUtils.formatCount(likes));
                        } else {
                            baseViewHolder.setText(com.changliang.xixivideo.R.id.tv_likecount, "");
                        }
                    }

                    // Dates are read as "yyyy-MM-dd HH:mm:ss" in GMT+8 and turned into epoch
                    // milliseconds for formatTime; any parse failure leaves the time blank.
                    String time0 = "";
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                    sd.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                    try {
                        Date d = sd.parse(data.date);
                        time0 = NumberFormatUtils.formatTime(d.getTime());
                    } catch (Exception e) {
                    }
                    // Red icon and counter mean liked (like == 1); any other value resets the
                    // checked flag and shows grey, so recycled rows don't keep an old state.
                    IconFontTextView like = (IconFontTextView) baseViewHolder.getViewOrNull(com.changliang.xixivideo.R.id.likestate);
                    if (data.like==1){
                        like.checked=true;
                        like.setTextColor(Color.rgb(254, 45, 86));
                        baseViewHolder.setTextColor(com.changliang.xixivideo.R.id.tv_likecount,Color.rgb(254, 45, 86));
                    }else {
                        like.checked=false;
                        like.setTextColor(Color.rgb(220, 220, 222));
                        baseViewHolder.setTextColor(com.changliang.xixivideo.R.id.tv_likecount,Color.rgb(220, 220, 222));
                    }
                    baseViewHolder.setText(com.changliang.xixivideo.R.id.tv_time, time0);
                    break;
            }
        }
    }
}
