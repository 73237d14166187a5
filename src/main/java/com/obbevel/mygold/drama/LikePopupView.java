/*
 * Shows an anchored popup that lists close options and records which one the user picks.
 * onCreateView binds the layout and fills the inner Adapter from closeOptions, or dismisses at
 * once if there are none. A tap sends the option key to the backend as a comment on dramaItem,
 * dismisses the popup and passes the same key to the caller's callback. Page reporting starts in
 * onShow and ends in onDestroyView.
 */
package com.obbevel.mygold.drama;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.changliang.xixivideo.R;
import com.obbevel.mygold.databinding.PopupViewLikeBinding;
import com.obbevel.mygold.dialog.BaseAttachPopupView;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import com.obbevel.mygold.utils.ResultCallback;
import com.obbevel.mygold.utils.ApiCallback;
import com.obbevel.mygold.utils.ApiFactory;
import com.obbevel.mygold.utils.PageReporter;
import com.obbevel.mygold.utils.PageReporterImpl;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class LikePopupView extends BaseAttachPopupView implements PageReporter {
    public List<CloseOptionModel> closeOptions;
    public DramaItem dramaItem;
    public PopupViewLikeBinding binding;
    public Adapter adapter;
    public ResultCallback<String> callback;

    public LikePopupView(@NonNull Context context, List<CloseOptionModel> closeModels, DramaItem dramaItem, ResultCallback<String> callback) {
        super(context);
        this.closeOptions = closeModels;
        this.dramaItem = dramaItem;
        this.callback = callback;
    }

    /**
     * Runs for a tap on row i, and the index maps straight into closeOptions because the adapter
     * was built from that same list. The callback fires even when submitComment skipped the
     * request because dramaItem was null.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        CloseOptionModel closeOptionModel = closeOptions.get(i);
        submitComment(closeOptionModel.key);
        dismiss();

        if(callback != null){
            callback.onResult(closeOptionModel.key);
        }
    }

    /**
     * The request is fire-and-forget: neither its success nor its failure is acted on. The context
     * must be an Activity, since it is cast for ApiCallback.
     */
    public final void submitComment(String key) {
        if(dramaItem == null){
            return;
        }

        ApiFactory.getInstance().create(ReadTimerBackend.class)
                .commentDrama(dramaItem.id, dramaItem.src, key)
                .enqueue(new ApiCallback<Void>((Activity) getContext()) {
                    @Override
                    public void handleFailure(Call<Void> call, Throwable t) {

                    }

                    @Override
                    public void handleResponse(Call<Void> call, Response<Void> response) {

                    }
                });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_view_like;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        binding = PopupViewLikeBinding.bind(getPopupImplView());

        // With nothing to choose, the popup closes before any adapter is created, so adapter stays
        // null.
        if (closeOptions == null || closeOptions.size() == 0) {
            dismiss();
            return;
        }

        adapter = new Adapter(closeOptions);
        binding.recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, x) -> onItemClick(adapter, view, x));
    }

    public class Adapter extends BaseQuickAdapter<CloseOptionModel, BaseViewHolder> {
        public Adapter(@Nullable List<CloseOptionModel> list) {
            super(R.layout.item_like, list);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, CloseOptionModel closeOptionModel) {
            baseViewHolder.setText(R.id.tv_item, closeOptionModel.value);
            // Only the keys "viewed" and "unlike" get an icon; any other key passes resource id 0
            // to the image view.
            int iconRes = 0;
            if (TextUtils.equals("viewed", closeOptionModel.key)) {
                iconRes = R.mipmap.icon_drama_viewed;
            } else if (TextUtils.equals("unlike", closeOptionModel.key)) {
                iconRes = R.mipmap.icon_drama_unlike;
            }
            LoadImageView image = baseViewHolder.getView(R.id.img_icon);
            image.setImage(iconRes);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageEnd();
        // Dropping the binding after pageEnd releases the views; onCreateView binds them anew.
        binding = null;
    }

    @Override
    public void onShow() {
        super.onShow();
        pageStart();
    }

    /**
     * All four reporting methods hand this popup to PageReporterImpl as the page the events belong
     * to.
     */
    @Override
    public void report(String component, String event) {
        PageReporterImpl.report(this, component, event);
    }

    @Override
    public void reportWithParams(String component, String event, Map map) {
        PageReporterImpl.reportWithParams(this, component, event, map);
    }

    @Override
    public void pageEnd() {
        PageReporterImpl.pageEnd(this);
    }

    @Override
    public void pageStart() {
        PageReporterImpl.pageStart(this);
    }
}
