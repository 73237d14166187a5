/*
 * Concrete binding for layout_money_remain_activity. mapBindings fills a two-slot array from the
 * inflated tree, with the root in slot 0 and the one listed ID in slot 1. The constructor hands
 * both to the base class. A single dirty-flag word records whether a rebind is due: invalidateAll
 * sets it and requests a rebind, executeBindings clears it, and hasPendingBindings tests it. No
 * view values are written during binding.
 */
package com.example.myapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.changliang.xixivideo.R;

public class LayoutMoneyRemainActivityBindingImpl extends LayoutMoneyRemainActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the RecyclerView needs an ID entry. The SmartRefreshLayout is the root and always
        // lands in slot 0.
        sViewsWithIds.put(R.id.recyclerview, 1);
    }

    public LayoutMoneyRemainActivityBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayoutMoneyRemainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // refreshLayout reads slot 0 because it is the layout root, so no separate root field is
        // kept.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            );
        // The layout tag is cleared on refreshLayout itself, since it is the root view mapBindings
        // used.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Schedules the first rebind once the fields hold their views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Reports success for every variableId and keeps nothing.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a change never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    //dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
