// Stand-in for the zhy flow layout's TagFlowLayout: a FlowLayout filled from a TagAdapter; a tap selects that tag.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import java.util.Collections;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public TagAdapter getAdapter() { return adapter; }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            @SuppressWarnings("unchecked")
            View v = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            v.setClickable(true);
            // A tap reports only that position and keeps no selection. The library toggles a
            // checked state on each tag and reports every selected position.
            v.setOnClickListener(x -> {
                if (onSelectListener != null) onSelectListener.onSelected(Collections.singleton(position));
            });
            addView(v);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) { onSelectListener = listener; }
}
