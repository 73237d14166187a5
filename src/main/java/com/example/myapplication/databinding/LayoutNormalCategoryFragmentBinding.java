/*
 * Exposes the RecyclerView and SmartRefreshLayout of the layout_normal_category_fragment layout
 * and provides static factories that inflate it or fetch an existing binding. Every factory
 * without a component argument substitutes DataBindingUtil.getDefaultComponent() and calls its
 * component counterpart. That counterpart calls either inflateInternal with the layout resource or
 * bind on a view already inflated from it. A subclass constructs the object, passing the two views
 * found in the tree into the final fields.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.changliang.xixivideo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class LayoutNormalCategoryFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Stores the views given by the subclass. _localFieldCount is forwarded so the base class knows
   * how many observable fields to track.
   */
  public LayoutNormalCategoryFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerview, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static LayoutNormalCategoryFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNormalCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This is the common fragment path: a container is given but not attached to, so the root gets
    // layout parameters from that parent without being added to it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNormalCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and its XML layout parameters are not
    // resolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNormalCategoryFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when the view's binding comes from layout_normal_category_fragment.
    return (LayoutNormalCategoryFragmentBinding)bind(component, view, R.layout.layout_normal_category_fragment);
  }

  @NonNull
  @Deprecated
  public static LayoutNormalCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (LayoutNormalCategoryFragmentBinding)inflateInternal(inflater, R.layout.layout_normal_category_fragment, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutNormalCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutNormalCategoryFragmentBinding)inflateInternal(inflater, R.layout.layout_normal_category_fragment, null, false, component);
  }
}
