/*
 * Gives typed access to the views of layout_recharge_activity, including a SlidingTabLayout and a
 * ViewPager. Each view is a public final field, assigned once in the constructor. Static factories
 * either inflate the layout through ViewDataBinding.inflateInternal or wrap an existing view
 * through ViewDataBinding.bind, always with R.layout.layout_recharge_activity. A subclass such as
 * LayoutRechargeActivityBindingImpl locates the views and passes them in.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.changliang.xixivideo.R;
import com.flyco.tablayout.SlidingTabLayout;

public abstract class LayoutRechargeActivityBinding extends ViewDataBinding {
  /**
   * col1 and colbb are both ConstraintLayout containers; the subclass maps them from ids col_1 and
   * colbb.
   */
  public final ConstraintLayout col1;

  public final ConstraintLayout colbb;

  public final FrameLayout frmTop;

  public final ImageView imgBack;

  public final ImageView ivHead;

  /**
   * tabLayout and viewPager are separate fields and nothing here links them. Any pairing of tabs
   * to pages has to be set up by the code that uses this binding.
   */
  public final SlidingTabLayout tabLayout;

  public final TextView tvBg;

  public final TextView tvName;

  public final TextView tvOrder;

  public final TextView tvState;

  public final ViewPager viewPager;

  /**
   * Assigns each argument unchanged, in parameter order. _localFieldCount goes straight to
   * ViewDataBinding as the number of observed fields.
   */
  public LayoutRechargeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout col1, ConstraintLayout colbb, FrameLayout frmTop, ImageView imgBack,
      ImageView ivHead, SlidingTabLayout tabLayout, TextView tvBg, TextView tvName,
      TextView tvOrder, TextView tvState, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.col1 = col1;
    this.colbb = colbb;
    this.frmTop = frmTop;
    this.imgBack = imgBack;
    this.ivHead = ivHead;
    this.tabLayout = tabLayout;
    this.tvBg = tvBg;
    this.tvName = tvName;
    this.tvOrder = tvOrder;
    this.tvState = tvState;
    this.viewPager = viewPager;
  }

  @NonNull
  public static LayoutRechargeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil.getDefaultComponent() as the component, so it behaves like the deprecated overload given that
    // value.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This is the overload that actually inflates. With attachToRoot true the new view is added to
   * root; with a null root no parent-derived layout params apply.
   */
  @NonNull
  @Deprecated
  public static LayoutRechargeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_recharge_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRechargeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as inflating with a null root and attachToRoot false, so the view comes back without a
   * parent.
   */
  @NonNull
  @Deprecated
  public static LayoutRechargeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_recharge_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_recharge_activity instead of inflating another.
   */
  public static LayoutRechargeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRechargeActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding found for this layout id to be a LayoutRechargeActivityBinding;
    // otherwise it throws ClassCastException.
    return (LayoutRechargeActivityBinding)bind(component, view, R.layout.layout_recharge_activity);
  }
}
