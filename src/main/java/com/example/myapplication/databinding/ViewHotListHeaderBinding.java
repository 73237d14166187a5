/*
 * Declares the binding for a header that shows three entries side by side. Each column has a
 * LinearLayout, a cover ImageView and title, state and number TextViews, and the suffix 1, 2 or 3
 * gives the column. The subclass passes these views in through the constructor. The static bind
 * and inflate methods without a component fill in the default component and call the deprecated
 * overloads, which pass the view_hot_list_header layout to ViewDataBinding and cast the result.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.changliang.xixivideo.R;

public abstract class ViewHotListHeaderBinding extends ViewDataBinding {
  /**
   * col1 to col3 are the containers of the three columns, and each view below belongs to the
   * column with its suffix.
   */
  @NonNull
  public final LinearLayout col1;

  @NonNull
  public final LinearLayout col2;

  @NonNull
  public final LinearLayout col3;

  @NonNull
  public final ImageView ivCover1;

  @NonNull
  public final ImageView ivCover2;

  @NonNull
  public final ImageView ivCover3;

  @NonNull
  public final TextView tvNum1;

  @NonNull
  public final TextView tvNum2;

  @NonNull
  public final TextView tvNum3;

  @NonNull
  public final TextView tvState1;

  @NonNull
  public final TextView tvState2;

  @NonNull
  public final TextView tvState3;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  /**
   * The parameters arrive grouped by kind and not by column: the three columns, the three covers,
   * then numbers, states and titles. A subclass must pass its views in this order, or fields get
   * views of the wrong column. _localFieldCount is passed on to ViewDataBinding as the number of
   * observed fields.
   */
  public ViewHotListHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout col1, LinearLayout col2, LinearLayout col3, ImageView ivCover1, ImageView ivCover2, ImageView ivCover3, TextView tvNum1, TextView tvNum2, TextView tvNum3, TextView tvState1, TextView tvState2, TextView tvState3, TextView tvTitle1, TextView tvTitle2, TextView tvTitle3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.col1 = col1;
    this.col2 = col2;
    this.col3 = col3;
    this.ivCover1 = ivCover1;
    this.ivCover2 = ivCover2;
    this.ivCover3 = ivCover3;
    this.tvNum1 = tvNum1;
    this.tvNum2 = tvNum2;
    this.tvNum3 = tvNum3;
    this.tvState1 = tvState1;
    this.tvState2 = tvState2;
    this.tvState3 = tvState3;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
  }

  @NonNull
  public static ViewHotListHeaderBinding bind(@NonNull View view) {
    // Uses the default DataBindingComponent and calls the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewHotListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The default component is added and the call goes to the four-argument inflate, which does
    // the work.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewHotListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the two-argument inflate, which inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHotListHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind builds the binding for the view_hot_list_header layout from an already
    // inflated view. The cast holds only if that view was inflated from this layout.
    return (ViewHotListHeaderBinding)bind(component, view, R.layout.view_hot_list_header);
  }

  @NonNull
  @Deprecated
  public static ViewHotListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates view_hot_list_header, adds it to parent only when attachToParent is
    // true, and returns its binding cast to this type.
    return (ViewHotListHeaderBinding)inflateInternal(inflater, R.layout.view_hot_list_header, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ViewHotListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the root gets no layout params from a parent, and the
    // caller must add it to a container.
    return (ViewHotListHeaderBinding)inflateInternal(inflater, R.layout.view_hot_list_header, null, false, component);
  }
}
