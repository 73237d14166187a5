/*
 * Shows renewal instructions in a bottom popup. onCreate fills the title, button text and tips (as
 * HTML) from instructions, and lists the renewal time nodes in a RecyclerView drawn as a timeline.
 * Page reporting starts in onShow and ends in onDestroy. Clicks close the popup, confirm through
 * resultCallback, or open the agreement page in PrivacyWebActivity.
 */
package com.obbevel.mygold.buy;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obbevel.mygold.utils.ResultCallback;
import com.obbevel.mygold.utils.PageReporter;
import com.obbevel.mygold.utils.PageReporterImpl;
import com.obbevel.mygold.utils.SpanBuilder;
import com.obbevel.mygold.utils.ViewClickBinder;
import com.obbevel.mygold.utils.ViewClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.changliang.xixivideo.R;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.databinding.DialogRenewBinding;
import com.obbevel.mygold.dialog.BaseBottomPopupView;
import com.obbevel.mygold.view.BubbleLayout;
import com.obbevel.mygold.view.baseView.ShapeTextView;

import java.util.List;
import java.util.Map;

/**
 * Bottom popup that lists renewal steps. instructions must be set before onCreate runs, because it and
 * onClick read it without null checks.
 */
public class RenewBottomView extends BaseBottomPopupView implements PageReporter, ViewClickListener {
    public RenewInstructionsModel instructions;
    public ResultCallback<Boolean> resultCallback;
    public DialogRenewBinding binding;

    /**
     * Passes null as the context to BaseBottomPopupView.
     */
    protected RenewBottomView() {
        super(null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // binding is valid from onCreate until onDestroy sets it to null.
        binding = DialogRenewBinding.bind(getPopupImplView());
        binding.tvButton.start();
        // The three views send their clicks to this popup's onClick.
        viewClick(binding.btnClose, binding.tvButton, binding.tvTips);

        // Title and button text are replaced only when non-empty; otherwise the layout's own text
        // stays. The text is rendered from HTML markup.
        if (!TextUtils.isEmpty(instructions.title))
            binding.tvTitle.setText(Html.fromHtml(instructions.title));
        if (!TextUtils.isEmpty(instructions.button))
            binding.tvButton.setText(Html.fromHtml(instructions.button));
        RenewTimeNodeAdapter adapter = new RenewTimeNodeAdapter(instructions.items);
        binding.recyclerView.setAdapter(adapter);

        // With empty tips the view is hidden, so the tips click in onClick can only fire when tips
        // text exists.
        if (!TextUtils.isEmpty(instructions.tips)) {
            binding.tvTips.setText(Html.fromHtml(instructions.tips));
            binding.tvTips.setVisibility(VISIBLE);
        } else {
            binding.tvTips.setVisibility(GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the page report started in onShow.
        pageEnd();
        binding = null;
    }

    @Override
    public void onShow() {
        super.onShow();
        pageStart();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity with the binding's views, so clicks are valid only while
        // binding is set.
        if (v == binding.btnClose) {
            report("close", "click");
            dismiss();
        } else if (v == binding.tvButton) {
            report("button", "click");
            // The popup is dismissed before the callback receives true. Closing with btnClose
            // gives no callback at all.
            dismiss();
            if (resultCallback != null)
                resultCallback.onResult(true);
        } else if (v == binding.tvTips) {
            report("tips", "click");
            // With an empty agreement_url the click is only reported.
            if (!TextUtils.isEmpty(instructions.agreement_url)) {
                Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                intent.putExtra("url", instructions.agreement_url);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Each reporting method passes this popup as the page to PageReporterImpl.
     */
    @Override
    public void report(String name, String action) {
        PageReporterImpl.report(this, name, action);
    }

    @Override
    public void reportWithParams(String name, String action, Map map) {
        PageReporterImpl.reportWithParams(this, name, action, map);
    }

    @Override
    public void pageEnd() {
        PageReporterImpl.pageEnd(this);
    }

    @Override
    public void pageStart() {
        PageReporterImpl.pageStart(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_renew;
    }

    @Override
    public void viewClick(View... views) {
        ViewClickBinder.bind(this, views);
    }

    /**
     * Styles each node by its place in the list, forming a vertical timeline. For three items: row
     * 0 is highlighted with the second circle and the lower line, row 1 shows both lines, and row
     * 2 shows only the upper line.
     */
    public static class RenewTimeNodeAdapter extends BaseQuickAdapter<RenewTimeNodeModel, BaseViewHolder> {

        public RenewTimeNodeAdapter(@Nullable List<RenewTimeNodeModel> data) {
            super(R.layout.itme_renew_time_node, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, RenewTimeNodeModel item) {
            // The bound adapter position decides the style, so rows must be rebound when items are
            // inserted or moved.
            int position = holder.getBindingAdapterPosition();
            holder.setText(R.id.tv_time, SpanBuilder.create().text(item.date).textColor(position == 0 ? R.color.white : R.color.white_30).build());
            ShapeTextView circle_1 = holder.getView(R.id.circle_1);
            ShapeTextView circle_2 = holder.getView(R.id.circle_2);
            View line_top = holder.getView(R.id.line_top);
            View line_bottom = holder.getView(R.id.line_bottom);
            BubbleLayout bubbleLayout = holder.getView(R.id.bl_tips_content);
            TextView v = holder.getView(R.id.tv_desc);
            v.setText(SpanBuilder.create().text(item.desc).textColor(position == 0 ? R.color.color_232323 : R.color.white_30).build());

            // The first row is checked before the last one. With a single item, that row keeps the
            // first-row style, with the bottom line visible and the top line hidden.
            if (position == 0) {
                circle_1.getHelper().setSolidColor(R.color.color_E5C6A1).apply();
                circle_2.setVisibility(View.VISIBLE);
                line_top.setVisibility(View.GONE);
                line_bottom.setVisibility(View.VISIBLE);
                bubbleLayout.setBubbleColor(ContextCompat.getColor(getContext(), R.color.color_E5C6A1));
            } else {
                circle_2.setVisibility(View.GONE);
                circle_1.getHelper().setSolidColor(R.color.color_6878AA).apply();
                // Rows after the first get a transparent bubble, so only the first row's bubble
                // shows its color.
                bubbleLayout.setBubbleColor(ContextCompat.getColor(getContext(), R.color.transparent));
                if (position == getData().size() - 1) {
                    line_top.setVisibility(View.VISIBLE);
                    line_bottom.setVisibility(View.GONE);
                } else {
                    line_top.setVisibility(View.VISIBLE);
                    line_bottom.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
