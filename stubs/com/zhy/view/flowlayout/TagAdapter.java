// Stand-in for the zhy flow layout's TagAdapter: makes one view per item.
package com.zhy.view.flowlayout;

import android.view.View;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;

    public TagAdapter(List<T> data) { this.data = data; }

    int getCount() { return data == null ? 0 : data.size(); }

    T getItem(int position) { return data.get(position); }

    public abstract View getView(FlowLayout parent, int position, T t);
}
