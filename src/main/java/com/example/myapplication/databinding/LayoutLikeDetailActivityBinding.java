/*
 * Declares the views of the like detail layout as final fields, along with the static factories
 * that create its binding. Every factory ends in ViewDataBinding.bind or inflateInternal with
 * R.layout.layout_like_detail_activity and then casts the result to this type. The shorter forms
 * fill in DataBindingUtil's default component.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.changliang.xixivideo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class LayoutLikeDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottom;

  @NonNull
  public final FrameLayout frmContainer;

  @NonNull
  public final LinearLayout layoutSelections;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount is the number of observed fields, and the view arguments arrive already cast
   * by the subclass.
   */
  public LayoutLikeDetailActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bottom, FrameLayout frmContainer, LinearLayout layoutSelections, RecyclerView recyclerview, SmartRefreshLayout refreshLayout, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    this.frmContainer = frmContainer;
    this.layoutSelections = layoutSelections;
    this.recyclerview = recyclerview;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutLikeDetailActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutLikeDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutLikeDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add the root to a view tree
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLikeDetailActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // bind maps a view that is already inflated instead of inflating one, and the view must come
    // from this layout for the cast to hold.
    return (LayoutLikeDetailActivityBinding)bind(component, view, R.layout.layout_like_detail_activity);
  }

  @NonNull
  @Deprecated
  public static LayoutLikeDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true, the root is added to parent during inflation.
    return (LayoutLikeDetailActivityBinding)inflateInternal(inflater, R.layout.layout_like_detail_activity, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutLikeDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutLikeDetailActivityBinding)inflateInternal(inflater, R.layout.layout_like_detail_activity, null, false, component);
  }
}
