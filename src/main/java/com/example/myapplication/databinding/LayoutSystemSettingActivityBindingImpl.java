/*
 * Concrete binding for layout_system_setting_activity. A static table gives fifteen view IDs the
 * slots 1 to 15. ViewDataBinding.mapBindings fills a sixteen-slot array from the inflated tree,
 * and the constructor casts each slot and passes it to the base-class constructor. The root
 * LinearLayout sits in slot 0 and is kept privately. One dirty-flag word, read and written under
 * the object's lock, tracks pending work: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings tests it. No view values are written during
 * binding.
 */
package com.example.myapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.changliang.xixivideo.R;

public class LayoutSystemSettingActivityBindingImpl extends LayoutSystemSettingActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are assigned in table order. For example, R.id.btn_personal is 2,
        // R.id.btn_ad is 4 and R.id.tv_logout is 15. A new ID needs a free slot and a larger count
        // in mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint_layout1, 1);
        sViewsWithIds.put(R.id.btn_personal, 2);
        sViewsWithIds.put(R.id.constraint_layout2, 3);
        sViewsWithIds.put(R.id.btn_ad, 4);
        sViewsWithIds.put(R.id.constraint_layout3, 5);
        sViewsWithIds.put(R.id.btn_auto, 6);
        sViewsWithIds.put(R.id.constraint_clear_cache, 7);
        sViewsWithIds.put(R.id.tv_cache, 8);
        sViewsWithIds.put(R.id.constraint_version_set, 9);
        sViewsWithIds.put(R.id.tv_version, 10);
        sViewsWithIds.put(R.id.constraint_layout4, 11);
        sViewsWithIds.put(R.id.tv_logoff, 12);
        sViewsWithIds.put(R.id.tv_cancel_logoff, 13);
        sViewsWithIds.put(R.id.tv_logoff_time, 14);
        sViewsWithIds.put(R.id.tv_logout, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutSystemSettingActivityBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root's slot 0 plus the fifteen ID slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LayoutSystemSettingActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, which differs from slot order.
        // The first argument is slot 4 (btn_ad) and the last is slot 10 (tv_version). Reordering
        // the table without updating these indices would put the wrong view, or the wrong type,
        // into a field.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            );
        // The root is not passed to the base class, so it is held here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that marked this root for mapBindings.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty so the first frame runs executeBindings.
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
        // Returns true for every variableId and stores nothing.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever triggers a rebind.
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
