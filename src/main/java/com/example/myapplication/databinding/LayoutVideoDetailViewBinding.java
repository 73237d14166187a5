/*
 * Typed references to fifteen views in the layout_video_detail_view layout, together with static
 * factories that inflate it or return the binding of an inflated view. The shorter overloads fetch
 * DataBindingUtil.getDefaultComponent() and forward to the component overloads. Those overloads
 * call inflateInternal with the layout resource, or bind with a view already inflated from it, and
 * cast the result to this type. The concrete subclass finds the views in the tree and passes them
 * to the constructor, which fills the final fields once. The fields span FrameLayout, ImageView,
 * LinearLayout and TextView. viewPlay is typed only as View, so callers get View methods on it
 * without a cast.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.changliang.xixivideo.R;

public abstract class LayoutVideoDetailViewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frmFee;

  @NonNull
  public final ImageView imgLike;

  @NonNull
  public final ImageView imgZan;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout layoutSpeedPlay;

  @NonNull
  public final LinearLayout linAd;

  @NonNull
  public final LinearLayout linLike;

  @NonNull
  public final TextView tvAdExpoisd;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvZanCount;

  /**
   * Declared as plain View, so casting to a subclass is the caller's risk.
   */
  @NonNull
  public final View viewPlay;

  /**
   * Takes fifteen views in alphabetical field order, from frmFee to viewPlay. A subclass must pass
   * each in that position, because adjacent parameters share a type and a swap would still
   * compile. _localFieldCount is forwarded to the base class.
   */
  public LayoutVideoDetailViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frmFee, ImageView imgLike, ImageView imgZan, ImageView ivCover, ImageView ivPlay, LinearLayout layoutSpeedPlay, LinearLayout linAd, LinearLayout linLike, TextView tvAdExpoisd, TextView tvCount, TextView tvLikeCount, TextView tvSpeed, TextView tvTitle, TextView tvZanCount, View viewPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frmFee = frmFee;
    this.imgLike = imgLike;
    this.imgZan = imgZan;
    this.ivCover = ivCover;
    this.ivPlay = ivPlay;
    this.layoutSpeedPlay = layoutSpeedPlay;
    this.linAd = linAd;
    this.linLike = linLike;
    this.tvAdExpoisd = tvAdExpoisd;
    this.tvCount = tvCount;
    this.tvLikeCount = tvLikeCount;
    this.tvSpeed = tvSpeed;
    this.tvTitle = tvTitle;
    this.tvZanCount = tvZanCount;
    this.viewPlay = viewPlay;
  }

  @NonNull
  public static LayoutVideoDetailViewBinding bind(@NonNull View view) {
    // Finds the binding already associated with view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutVideoDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent. When attachToParent is false, the root still gets its layout
    // parameters from parent but is not added.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutVideoDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root comes back detached and its XML layout parameters go
    // unresolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoDetailViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Valid only for a view whose binding belongs to layout_video_detail_view.
    return (LayoutVideoDetailViewBinding)bind(component, view, R.layout.layout_video_detail_view);
  }

  @NonNull
  @Deprecated
  public static LayoutVideoDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Forwards everything to inflateInternal along with this layout's resource ID.
    return (LayoutVideoDetailViewBinding)inflateInternal(inflater, R.layout.layout_video_detail_view, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutVideoDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutVideoDetailViewBinding)inflateInternal(inflater, R.layout.layout_video_detail_view, null, false, component);
  }
}
