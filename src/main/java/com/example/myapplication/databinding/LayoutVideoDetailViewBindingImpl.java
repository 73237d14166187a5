/*
 * Concrete binding for layout_video_detail_view. A static table assigns fifteen view IDs to slots
 * 1 to 15, and ViewDataBinding.mapBindings fills a sixteen-slot array whose slot 0 is the root
 * FrameLayout. The constructor casts each slot into the order the base constructor expects, then
 * keeps the root privately. Pending-work state is one long flag word guarded by the object's lock:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * checks it for non-zero. Nothing is written to the views during binding.
 */
package com.example.myapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.changliang.xixivideo.R;

public class LayoutVideoDetailViewBindingImpl extends LayoutVideoDetailViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow table order. For example, R.id.iv_cover is 1, R.id.frm_fee is 13 and
        // R.id.tv_ad_expoisd is 15. Adding a view needs the next free slot and a matching count in
        // the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.view_play, 2);
        sViewsWithIds.put(R.id.iv_play, 3);
        sViewsWithIds.put(R.id.tv_speed, 4);
        sViewsWithIds.put(R.id.layout_speed_play, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.tv_count, 7);
        sViewsWithIds.put(R.id.lin_like, 8);
        sViewsWithIds.put(R.id.img_like, 9);
        sViewsWithIds.put(R.id.tv_like_count, 10);
        sViewsWithIds.put(R.id.img_zan, 11);
        sViewsWithIds.put(R.id.tv_zan_count, 12);
        sViewsWithIds.put(R.id.frm_fee, 13);
        sViewsWithIds.put(R.id.lin_ad, 14);
        sViewsWithIds.put(R.id.tv_ad_expoisd, 15);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LayoutVideoDetailViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: one for the root plus fifteen IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LayoutVideoDetailViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order here is the base constructor's alphabetical order, not slot order. frmFee
        // comes first from slot 13, and viewPlay comes last from slot 2. Each cast must match the
        // view type declared in the layout, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[2]
            );
        // The root FrameLayout is not a base-class field, so this class holds it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the layout tag that mapBindings relied on to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules a binding pass once the fields are ready.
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
        // Accepts any variableId as set and discards the value.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Because no observable fields are registered, this never requests a rebind.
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
