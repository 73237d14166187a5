/*
 * Holds typed references to five views of the layout_watch_record_activity layout: two
 * RecyclerViews, two SmartRefreshLayouts and a TextView. It also exposes static factories that
 * create or look up the binding. The overloads without a component substitute
 * DataBindingUtil.getDefaultComponent() and delegate to the component overloads. Those call
 * inflateInternal to inflate the layout resource, or bind to return the binding of a view already
 * inflated from it, and cast the result to this type. A subclass supplies the views through the
 * constructor, and the final fields are set there once.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.changliang.xixivideo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class LayoutWatchRecordActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RecyclerView recyclerview1;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout1;

  @NonNull
  public final TextView tv2;

  /**
   * The two RecyclerView parameters are adjacent and so are the two SmartRefreshLayout ones, so
   * swapping recyclerview with recyclerview1 or refreshLayout with refreshLayout1 still compiles.
   * A subclass must pass each view in its named position. _localFieldCount is forwarded to the
   * base class.
   */
  public LayoutWatchRecordActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerview, RecyclerView recyclerview1, SmartRefreshLayout refreshLayout, SmartRefreshLayout refreshLayout1, TextView tv2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.recyclerview1 = recyclerview1;
    this.refreshLayout = refreshLayout;
    this.refreshLayout1 = refreshLayout1;
    this.tv2 = tv2;
  }

  @NonNull
  public static LayoutWatchRecordActivityBinding bind(@NonNull View view) {
    // Looks up the binding already tied to view, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutWatchRecordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent for the root's layout parameters, and adds the root to parent only when
    // attachToParent is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutWatchRecordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned unattached and its XML layout parameters
    // are not resolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWatchRecordActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires the view's binding to come from layout_watch_record_activity.
    return (LayoutWatchRecordActivityBinding)bind(component, view, R.layout.layout_watch_record_activity);
  }

  @NonNull
  @Deprecated
  public static LayoutWatchRecordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Passes all arguments through to inflateInternal, together with this layout's resource ID.
    return (LayoutWatchRecordActivityBinding)inflateInternal(inflater, R.layout.layout_watch_record_activity, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutWatchRecordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with a null parent and attachToParent false.
    return (LayoutWatchRecordActivityBinding)inflateInternal(inflater, R.layout.layout_watch_record_activity, null, false, component);
  }
}
