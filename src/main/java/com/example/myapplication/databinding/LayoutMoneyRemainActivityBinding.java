/*
 * Typed access to a RecyclerView and a SmartRefreshLayout from the layout_money_remain_activity
 * layout, plus static factories for creating or looking up its binding. The factories that take no
 * component fill in DataBindingUtil.getDefaultComponent() and delegate. The component versions
 * either call inflateInternal to inflate the layout resource or call bind to get the binding of a
 * view already inflated from it. The concrete subclass passes the found views into the
 * constructor, which stores them in final fields.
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

public abstract class LayoutMoneyRemainActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The two views arrive already found and cast by the subclass. _localFieldCount goes to the base
   * class, which sizes its observed-field tracking by it.
   */
  public LayoutMoneyRemainActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerview, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static LayoutMoneyRemainActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMoneyRemainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMoneyRemainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach set to false means the returned root is detached, and its XML
    // layout parameters are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMoneyRemainActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding for a view inflated from this layout, cast to this type.
    return (LayoutMoneyRemainActivityBinding)bind(component, view, R.layout.layout_money_remain_activity);
  }

  @NonNull
  @Deprecated
  public static LayoutMoneyRemainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent and attachToParent pass straight through. With attachToParent true, the new tree is
    // added to parent.
    return (LayoutMoneyRemainActivityBinding)inflateInternal(inflater, R.layout.layout_money_remain_activity, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutMoneyRemainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutMoneyRemainActivityBinding)inflateInternal(inflater, R.layout.layout_money_remain_activity, null, false, component);
  }
}
