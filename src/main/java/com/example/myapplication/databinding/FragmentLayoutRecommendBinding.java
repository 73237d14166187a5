/*
 * Gives typed access to the three views of fragment_layout_recommend (a SmartRefreshLayout, a
 * RecyclerView and a plain View) and provides the static inflate and bind entry points. Each
 * overload forwards to a sibling with DataBindingUtil.getDefaultComponent() or calls
 * ViewDataBinding's inflateInternal or bind with R.layout.fragment_layout_recommend. The final
 * fields are set once, through the constructor.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.changliang.xixivideo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

@SuppressWarnings("unchecked")
public abstract class FragmentLayoutRecommendBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View invisibleFooter;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Views are taken in alphabetical field order and stored without null checks.
   */
  public FragmentLayoutRecommendBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View invisibleFooter, RecyclerView recyclerview,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.invisibleFooter = invisibleFooter;
    this.recyclerview = recyclerview;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static FragmentLayoutRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the inflated view to root; false uses root only for layout parameters.
   */
  @Deprecated
  @NonNull
  public static FragmentLayoutRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLayoutRecommendBinding>inflateInternal(inflater, R.layout.fragment_layout_recommend, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLayoutRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLayoutRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's XML layout parameters are not applied and nothing is attached.
    return ViewDataBinding.<FragmentLayoutRecommendBinding>inflateInternal(inflater, R.layout.fragment_layout_recommend, null, false, component);
  }

  public static FragmentLayoutRecommendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view is the root of a fragment_layout_recommend tree.
   */
  @Deprecated
  public static FragmentLayoutRecommendBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLayoutRecommendBinding)bind(component, view, R.layout.fragment_layout_recommend);
  }
}
