/*
 * Gives typed access to the views of layout_search_activity. These include an EditText, a
 * TagFlowLayout, a ConstraintLayout Group and three RecyclerViews, each a public final field set
 * in the constructor. Static factories either inflate R.layout.layout_search_activity through
 * ViewDataBinding.inflateInternal or wrap an existing view through ViewDataBinding.bind. A
 * subclass such as LayoutSearchActivityBindingImpl supplies the views in parameter order.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.changliang.xixivideo.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public abstract class LayoutSearchActivityBinding extends ViewDataBinding {
  public final ConstraintLayout constraintLayoutTitle;

  public final EditText editContent;

  public final TagFlowLayout flowLayout;

  /**
   * As a ConstraintLayout Group, hisLayout changes the visibility of every view it references
   * together.
   */
  public final Group hisLayout;

  /**
   * hotRecyclerview, likeRecyclerview and serchRecyclerview are separate lists; each needs its own
   * adapter and layout manager set by the caller.
   */
  public final RecyclerView hotRecyclerview;

  public final ImageView imgDelete;

  public final ImageView imgVideo;

  public final ImageView ivBack;

  public final ImageView ivSearch;

  public final RecyclerView likeRecyclerview;

  /**
   * searchLayout and searchNoData are sibling containers; which one is visible is decided by the
   * code using this binding, not here.
   */
  public final ConstraintLayout searchLayout;

  public final ConstraintLayout searchNoData;

  public final RecyclerView serchRecyclerview;

  public final TextView tv2;

  public final TextView tv3;

  public final TextView tvCancel;

  public final TextView tvH;

  public final TextView tvHot;

  /**
   * Stores each argument unchanged, in parameter order. _localFieldCount goes straight to
   * ViewDataBinding as the number of observed fields.
   */
  public LayoutSearchActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayoutTitle, EditText editContent, TagFlowLayout flowLayout,
      Group hisLayout, RecyclerView hotRecyclerview, ImageView imgDelete, ImageView imgVideo,
      ImageView ivBack, ImageView ivSearch, RecyclerView likeRecyclerview,
      ConstraintLayout searchLayout, ConstraintLayout searchNoData, RecyclerView serchRecyclerview,
      TextView tv2, TextView tv3, TextView tvCancel, TextView tvH, TextView tvHot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayoutTitle = constraintLayoutTitle;
    this.editContent = editContent;
    this.flowLayout = flowLayout;
    this.hisLayout = hisLayout;
    this.hotRecyclerview = hotRecyclerview;
    this.imgDelete = imgDelete;
    this.imgVideo = imgVideo;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.likeRecyclerview = likeRecyclerview;
    this.searchLayout = searchLayout;
    this.searchNoData = searchNoData;
    this.serchRecyclerview = serchRecyclerview;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvCancel = tvCancel;
    this.tvH = tvH;
    this.tvHot = tvHot;
  }

  @NonNull
  public static LayoutSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil.getDefaultComponent() as the component for callers that supply none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload does the inflating for the three-argument form. With attachToRoot true the view
   * is added to root; with a null root no parent-derived layout params apply.
   */
  @NonNull
  @Deprecated
  public static LayoutSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_search_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as inflating with a null root and attachToRoot false, so the returned view has no parent.
   */
  @NonNull
  @Deprecated
  public static LayoutSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_search_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_search_activity rather than inflating a new one.
   */
  public static LayoutSearchActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSearchActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding found for this layout id is not a
    // LayoutSearchActivityBinding.
    return (LayoutSearchActivityBinding)bind(component, view, R.layout.layout_search_activity);
  }
}
