/*
 * Gives typed access to the four id-bearing views of the fragment_layout_home layout: a
 * NoScrollViewPager, a SlidingTabLayout, an ImageView and a TextView. It also provides static
 * factories to inflate the layout or attach to an existing root. Inflate overloads call
 * ViewDataBinding.inflateInternal and bind calls ViewDataBinding's bind, each casting the result
 * to this type. The non-deprecated ones fill in DataBindingUtil.getDefaultComponent().
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.changliang.xixivideo.R;
import com.example.myapplication.widget.NoScrollViewPager;
import com.flyco.tablayout.SlidingTabLayout;

public abstract class FragmentLayoutHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Assigns views once here, in the order the subclass passes them.
   */
  public FragmentLayoutHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgEdit, SlidingTabLayout tabLayout, TextView tvCancel,
      NoScrollViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgEdit = imgEdit;
    this.tabLayout = tabLayout;
    this.tvCancel = tvCancel;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentLayoutHomeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil.getDefaultComponent() as the component. Root layout params apply, and attachToRoot controls
    // whether the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLayoutHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params from a container are not applied. The overload
    // taking a ViewGroup with attachToRoot false keeps those params without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLayoutHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentLayoutHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_layout_home, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentLayoutHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentLayoutHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_layout_home, null, false, component);
  }

  public static FragmentLayoutHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLayoutHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_layout_home layout for this cast to hold.
    return (FragmentLayoutHomeBinding)bind(component, view, R.layout.fragment_layout_home);
  }
}
