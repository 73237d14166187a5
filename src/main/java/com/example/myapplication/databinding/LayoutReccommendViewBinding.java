/*
 * Gives typed access to the views of layout_reccommend_view. Each view with an id is a public
 * final field, set once in the constructor. Static factories either inflate the layout through
 * ViewDataBinding.inflateInternal or wrap an already inflated view through ViewDataBinding.bind,
 * always passing R.layout.layout_reccommend_view. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(). A subclass such as LayoutReccommendViewBindingImpl looks
 * the views up and hands them to the constructor in parameter order.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.changliang.xixivideo.R;

public abstract class LayoutReccommendViewBinding extends ViewDataBinding {
  public final ConstraintLayout colBottom;

  public final ImageView img1;

  public final ImageView imgLike;

  public final ImageView imgZan;

  public final ImageView ivCover;

  public final ImageView ivPlay;

  /**
   * A ConstraintLayout Group sets the visibility of all the views it references at once, so
   * changing layoutSpeedPlay's visibility changes each of them together.
   */
  public final Group layoutSpeedPlay;

  public final LinearLayout linLike;

  public final LinearLayout linZan;

  /**
   * Typed as an ImageView even though its name starts with tv, so callers get image-view methods
   * here, not text ones.
   */
  public final ImageView tvBack;

  public final TextView tvCount;

  public final TextView tvLikeCount;

  public final TextView tvNext;

  public final TextView tvSpeed;

  public final TextView tvSumCount;

  public final TextView tvTitle;

  public final TextView tvZanCount;

  public final View viewPlay;

  public final View viewTouch;

  /**
   * Stores each argument unchanged, in parameter order, and nothing here checks that a view
   * belongs to this layout. _localFieldCount goes straight to ViewDataBinding as the number of
   * observed fields.
   */
  public LayoutReccommendViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout colBottom, ImageView img1, ImageView imgLike, ImageView imgZan,
      ImageView ivCover, ImageView ivPlay, Group layoutSpeedPlay, LinearLayout linLike,
      LinearLayout linZan, ImageView tvBack, TextView tvCount, TextView tvLikeCount,
      TextView tvNext, TextView tvSpeed, TextView tvSumCount, TextView tvTitle,
      TextView tvZanCount, View viewPlay, View viewTouch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colBottom = colBottom;
    this.img1 = img1;
    this.imgLike = imgLike;
    this.imgZan = imgZan;
    this.ivCover = ivCover;
    this.ivPlay = ivPlay;
    this.layoutSpeedPlay = layoutSpeedPlay;
    this.linLike = linLike;
    this.linZan = linZan;
    this.tvBack = tvBack;
    this.tvCount = tvCount;
    this.tvLikeCount = tvLikeCount;
    this.tvNext = tvNext;
    this.tvSpeed = tvSpeed;
    this.tvSumCount = tvSumCount;
    this.tvTitle = tvTitle;
    this.tvZanCount = tvZanCount;
    this.viewPlay = viewPlay;
    this.viewTouch = viewTouch;
  }

  @NonNull
  public static LayoutReccommendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent() as the component, so this and the four-argument form differ only in
    // who supplies it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutReccommendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_reccommend_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutReccommendViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Equivalent to inflating with a null root and attachToRoot false, so the returned view has no
   * parent until the caller adds it.
   */
  @NonNull
  @Deprecated
  public static LayoutReccommendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_reccommend_view, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from layout_reccommend_view instead of creating a new
   * one.
   */
  public static LayoutReccommendViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutReccommendViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this layout id is a LayoutReccommendViewBinding; any
    // other type throws ClassCastException.
    return (LayoutReccommendViewBinding)bind(component, view, R.layout.layout_reccommend_view);
  }
}
