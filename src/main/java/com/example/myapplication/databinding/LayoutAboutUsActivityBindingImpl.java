/*
 * Locates the fifteen id-bearing views of an inflated about-us screen plus its ScrollView root,
 * fills LayoutAboutUsActivityBinding's fields with them, and tracks a pending-bind flag.
 * mapBindings walks the view tree into a sixteen-slot array keyed by sViewsWithIds. The private
 * constructor casts the slots, keeps the root, tags the root with this binding and requests the
 * first bind. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the
 * object's lock.
 */
package com.example.myapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.changliang.xixivideo.R;

public class LayoutAboutUsActivityBindingImpl extends LayoutAboutUsActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers per id; slot 0 is the root, which has no entry, so mapBindings is asked for
        // 16 slots, one more than the highest index 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_version, 2);
        sViewsWithIds.put(R.id.constraint_1, 3);
        sViewsWithIds.put(R.id.tv_id, 4);
        sViewsWithIds.put(R.id.constraint_2, 5);
        sViewsWithIds.put(R.id.tv_kefu, 6);
        sViewsWithIds.put(R.id.line, 7);
        sViewsWithIds.put(R.id.constraint_layout4, 8);
        sViewsWithIds.put(R.id.tv_logoff, 9);
        sViewsWithIds.put(R.id.tv_cancel_logoff, 10);
        sViewsWithIds.put(R.id.constraint_layout5, 11);
        sViewsWithIds.put(R.id.constraint_layout6, 12);
        sViewsWithIds.put(R.id.constraint_layout7, 13);
        sViewsWithIds.put(R.id.constraint_layout8, 14);
        sViewsWithIds.put(R.id.constraint_layout9, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public LayoutAboutUsActivityBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LayoutAboutUsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not slot order: constraint1 takes slot
        // 3 while tvName takes slot 1. Changing either list without the other swaps views or
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root is kept here because the parent constructor has no parameter for it; clearing
        // its tag removes the marker mapBindings used to find it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on the root view so a lookup from that view finds it;
        // invalidateAll then schedules the first bind.
        setRootTag(root);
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
        // Nothing is stored; every id and value, null included, is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
