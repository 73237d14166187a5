/*
 * Holds typed references to the twelve views of R.layout.layout_category_normal_view and creates
 * instances by binding an already inflated view or by inflating that layout. The constructor only
 * stores the views a subclass supplies. Each overload without a component forwards to its
 * deprecated counterpart with DataBindingUtil.getDefaultComponent(), and those call
 * ViewDataBinding's bind or inflateInternal with this layout id and cast the result.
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
import com.example.libbase.widget.RoundedImageView;

public abstract class LayoutCategoryNormalViewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frmContainer;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgPlayAgain;

  @NonNull
  public final ImageView imgReccomend;

  @NonNull
  public final ImageView imgVoice;

  /**
   * Typed as RoundedImageView, so the view with this id in the layout must be that class or a
   * subclass for the subclass's cast to succeed.
   */
  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final LinearLayout linPlayAgain;

  @NonNull
  public final TextView tvAddCount;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSum;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views are stored exactly as passed, in the declared field order; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  public LayoutCategoryNormalViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frmContainer, ImageView imgAdd, ImageView imgPlayAgain,
      ImageView imgReccomend, ImageView imgVoice, RoundedImageView ivCover,
      LinearLayout linPlayAgain, TextView tvAddCount, TextView tvContent, TextView tvSum,
      TextView tvTag, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frmContainer = frmContainer;
    this.imgAdd = imgAdd;
    this.imgPlayAgain = imgPlayAgain;
    this.imgReccomend = imgReccomend;
    this.imgVoice = imgVoice;
    this.ivCover = ivCover;
    this.linPlayAgain = linPlayAgain;
    this.tvAddCount = tvAddCount;
    this.tvContent = tvContent;
    this.tvSum = tvSum;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  /**
   * Binds an existing view from R.layout.layout_category_normal_view with the default component.
   */
  @NonNull
  public static LayoutCategoryNormalViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToParent false, parent only supplies layout params and the returned root is not
   * added to it.
   */
  @NonNull
  public static LayoutCategoryNormalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the root's layout params from the XML are not resolved against any
   * container.
   */
  @NonNull
  public static LayoutCategoryNormalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCategoryNormalViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the binding created for this layout id is a
    // LayoutCategoryNormalViewBinding.
    return (LayoutCategoryNormalViewBinding)bind(component, view, R.layout.layout_category_normal_view);
  }

  @NonNull
  @Deprecated
  public static LayoutCategoryNormalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Parent and attachToParent go to the inflater unchanged; the binding for the inflated root is
    // returned.
    return (LayoutCategoryNormalViewBinding)inflateInternal(inflater, R.layout.layout_category_normal_view, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutCategoryNormalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument overload with parent null and attachToParent false.
    return (LayoutCategoryNormalViewBinding)inflateInternal(inflater, R.layout.layout_category_normal_view, null, false, component);
  }
}
