/*
 * Gives typed access to the four views of the fragment_layout_playhouse layout, among them a
 * SlidingTabLayout and a ViewPager, and provides the static inflate and bind entry points. Each
 * overload forwards to a sibling with DataBindingUtil.getDefaultComponent() or calls
 * ViewDataBinding's inflateInternal or bind with R.layout.fragment_layout_playhouse. The fields
 * are final and set only through the constructor.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.changliang.xixivideo.R;
import com.flyco.tablayout.SlidingTabLayout;

@SuppressWarnings("unchecked")
public abstract class FragmentLayoutPlayhouseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final SlidingTabLayout tabLayout;

  /**
   * An ImageView here, although a field of the same name is a TextView in
   * FragmentLayoutMineBinding.
   */
  @NonNull
  public final ImageView tvBg;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Views arrive in alphabetical field order and are stored without null checks.
   */
  public FragmentLayoutPlayhouseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgSearch, SlidingTabLayout tabLayout, ImageView tvBg,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgSearch = imgSearch;
    this.tabLayout = tabLayout;
    this.tvBg = tvBg;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentLayoutPlayhouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the inflated view to root; false uses root only for layout parameters.
   */
  @Deprecated
  @NonNull
  public static FragmentLayoutPlayhouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLayoutPlayhouseBinding>inflateInternal(inflater, R.layout.fragment_layout_playhouse, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLayoutPlayhouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLayoutPlayhouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's XML layout parameters are not applied.
    return ViewDataBinding.<FragmentLayoutPlayhouseBinding>inflateInternal(inflater, R.layout.fragment_layout_playhouse, null, false, component);
  }

  public static FragmentLayoutPlayhouseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view is the root of a fragment_layout_playhouse tree.
   */
  @Deprecated
  public static FragmentLayoutPlayhouseBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLayoutPlayhouseBinding)bind(component, view, R.layout.fragment_layout_playhouse);
  }
}
