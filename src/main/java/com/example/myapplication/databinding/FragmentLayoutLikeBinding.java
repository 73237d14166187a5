/*
 * Gives typed access to the five views of the fragment_layout_like layout and offers the static
 * ways to inflate or attach a binding for it. Every inflate and bind overload either forwards to a
 * sibling with DataBindingUtil.getDefaultComponent() or calls ViewDataBinding's inflateInternal or
 * bind with R.layout.fragment_layout_like. That layout id is therefore the single link between
 * this class and its XML. The view fields are final and set once, by a subclass constructor that
 * has already found each view in the tree.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.changliang.xixivideo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

@SuppressWarnings("unchecked")
public abstract class FragmentLayoutLikeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final Button btnDel;

  @NonNull
  public final CheckBox isCheckBox;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Stores each view exactly as given, without null checks. The parameters run in alphabetical
   * field order rather than layout order, so a subclass must match arguments by name and type.
   */
  public FragmentLayoutLikeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottom, Button btnDel, CheckBox isCheckBox, RecyclerView recyclerview,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    this.btnDel = btnDel;
    this.isCheckBox = isCheckBox;
    this.recyclerview = recyclerview;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static FragmentLayoutLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil.getDefaultComponent() as the component, so every inflate of this layout goes through the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * As with LayoutInflater, attachToRoot true adds the new view to root, while false uses root
   * only for layout parameters.
   */
  @Deprecated
  @NonNull
  public static FragmentLayoutLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLayoutLikeBinding>inflateInternal(inflater, R.layout.fragment_layout_like, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLayoutLikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLayoutLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root view's layout parameters from the XML are not applied and the
    // view is attached nowhere.
    return ViewDataBinding.<FragmentLayoutLikeBinding>inflateInternal(inflater, R.layout.fragment_layout_like, null, false, component);
  }

  public static FragmentLayoutLikeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLayoutLikeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_layout_like tree.
    return (FragmentLayoutLikeBinding)bind(component, view, R.layout.fragment_layout_like);
  }
}
