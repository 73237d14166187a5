/*
 * Lets the user paste comma-separated numeric drama ids, asks DramaLoader which of them are
 * removed, and shows the answer. The query button parses the text and passes the list to
 * queryRemovedIds. Its callback stores both the requested and the removed lists in fields, and the
 * export button later reads those fields to copy the removed ids to the clipboard. The binding
 * exists only from E until F, and onClick ignores clicks while it is null.
 */
package com.obbevel.mygold.drama.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.changliang.xixivideo.R;
import com.obbevel.mygold.databinding.DialogSearchDramaRemoveBinding;
import com.obbevel.mygold.dialog.BaseFullScreenPopupView;

import app.core.common.clipboard.ClipboardUtils;
import app.drama.baidu.DramaLoader;
import app.core.common.util.ToastUtils;
import app.core.common.util.ViewClickBinder;
import app.core.common.util.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchDramaRemoveDialog extends BaseFullScreenPopupView implements ViewClickListener {

    public DialogSearchDramaRemoveBinding binding;
    /**
     * Both lists are filled only by a query callback; export does nothing while either one is
     * null.
     */
    public List<Long> removedIds;
    public List<Long> requestedIds;

    public SearchDramaRemoveDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_search_drama_remove;
    }

    @Override
    public void E() {
        super.E();
        binding  = DialogSearchDramaRemoveBinding.bind(getPopupImplView());
        viewClick(binding.btnQuery, binding.btnExport);
    }

    @Override
    public void F() {
        super.F();
        binding = null;
    }

    @Override
    public void onClick(View view) {
        if (binding == null) return;
        if (view == binding.btnQuery) {
            String content = "";
            if (binding.editIds.getText() != null) {
                content = binding.editIds.getText().toString();
            }

            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(getContext(), "请输入查询头条 id 集合");
                return;
            }

            List<Long> list = new ArrayList<>();
            // Items are not trimmed, so "12,34" parses to [12, 34], but "12, 34" fails on " 34"
            // and "12,,34" fails on the empty item; one bad item aborts the whole query. A
            // trailing comma does no harm because split drops trailing empty strings.
            if (content.contains(",")) {
                String[] array = content.split(",");
                if (array != null && array.length > 0) {
                    for (String item : array) {
                        try {
                            long value = Long.parseLong(item);
                            list.add(value);
                        } catch (NumberFormatException e) {
                            ToastUtils.show(getContext(), item + " 类型格式 不对");
                            return;
                        }
                    }
                }
            } else {
                try {
                    long value = Long.parseLong(content);
                    list.add(value);
                } catch (NumberFormatException e) {
                    ToastUtils.show(getContext(), content + " 类型格式 不对");
                    return;
                }
            }

            if (list.size() > 0) {
                // The callback may run after the dialog is gone; showRemovedIds still stores the
                // lists but skips the text update when binding is null.
                DramaLoader.queryRemovedIds(getContext(), list, ids -> showRemovedIds(list, ids));
            }
        } else if (view == binding.btnExport) {
            if (requestedIds != null && removedIds != null) {
                // Equal sizes are taken to mean every requested id was removed; otherwise the
                // removed list's toString form, such as "[12, 34]", is copied.
                if (requestedIds.size() == removedIds.size()) {
                    ToastUtils.show(getContext(), "全部下架，不需要导出");
                } else {
                    ToastUtils.show(getContext(), "结果已复制到粘贴板");
                    ClipboardUtils.copy(removedIds.toString());
                }
            }
        }
    }

    private void showRemovedIds(List<Long> requested, List<Long> removed) {
        requestedIds = requested;
        removedIds = removed;
        if (binding != null && requested != null && removed != null) {
            if (requested.size() == removed.size()) {
                binding.tvResult.setText("全部下架");
            } else {
                binding.tvResult.setText("下架的id集合：\n" + removed.toString());
            }
        }
    }

    @Override
    public void viewClick(View... view) {
        ViewClickBinder.bind(this, view);
    }
}
