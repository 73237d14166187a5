/*
 * Locates the twenty-one views of fragment_layout_mine through a table of view id to array slot
 * and hands them to FragmentLayoutMineBinding, then manages a single dirty flag for a layout with
 * no variables. mapBindings fills a 22-slot array, and the private constructor casts each slot,
 * clears the root's tag, records the binding on the root and calls invalidateAll. That call
 * requests a rebind whose executeBindings clears the flag, and hasPendingBindings reads the flag
 * under the same lock.
 */
package com.example.myapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.changliang.xixivideo.R;

public class FragmentLayoutMineBindingImpl extends FragmentLayoutMineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 21 follow the order of this table, with 0 left for the root. Each col_ id is
        // followed by an iv id, for example col_watch_record at 12 and iv1 at 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_bg, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.tv_nick, 3);
        sViewsWithIds.put(R.id.tv_account, 4);
        sViewsWithIds.put(R.id.tv1, 5);
        sViewsWithIds.put(R.id.tv_money, 6);
        sViewsWithIds.put(R.id.tv_recharge, 7);
        sViewsWithIds.put(R.id.banner, 8);
        sViewsWithIds.put(R.id.iv_vip, 9);
        sViewsWithIds.put(R.id.tv_open_vip, 10);
        sViewsWithIds.put(R.id.tv_vip_desc, 11);
        sViewsWithIds.put(R.id.col_watch_record, 12);
        sViewsWithIds.put(R.id.iv1, 13);
        sViewsWithIds.put(R.id.col_sys_setting, 14);
        sViewsWithIds.put(R.id.iv2, 15);
        sViewsWithIds.put(R.id.col_kefu, 16);
        sViewsWithIds.put(R.id.iv3, 17);
        sViewsWithIds.put(R.id.col_help, 18);
        sViewsWithIds.put(R.id.iv4, 19);
        sViewsWithIds.put(R.id.col_about_us, 20);
        sViewsWithIds.put(R.id.iv5, 21);
    }
    /**
     * The root here is a NestedScrollView, unlike the ConstraintLayout roots of the other fragment
     * bindings, and the cast from bindings[0] relies on that.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView rootLayout;

    public FragmentLayoutMineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the root slot plus the 21 ids above, so the array covers the highest slot, 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentLayoutMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the abstract constructor's alphabetical order, so each index comes from
        // the table. For example, banner is first but reads slot 8, colAboutUs reads 20, and
        // tvVipDesc, the last, reads 11.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            );
        this.rootLayout = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x1L is the only flag bit used, as nothing here is tracked separately; any nonzero value
     * makes hasPendingBindings return true.
     */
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
            return variableSet;
    }

    /**
     * Returns false because no fields are observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No bound variables; only the dirty flag is cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
