/*
 * Holds typed references to the fifteen views of R.layout.layout_about_us_activity and builds
 * instances either by binding a view already inflated from that layout or by inflating it. The
 * constructor only stores the views a subclass hands it. Each bind or inflate overload without a
 * component forwards to its deprecated counterpart with DataBindingUtil.getDefaultComponent().
 * Those counterparts call the ViewDataBinding helpers with this layout id and cast the result.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.changliang.xixivideo.R;

public abstract class LayoutAboutUsActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraint1;

  @NonNull
  public final ConstraintLayout constraint2;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvCancelLogoff;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvKefu;

  @NonNull
  public final TextView tvLogoff;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVersion;

  /**
   * The view arguments arrive in the same order as the fields above and are stored as given;
   * _localFieldCount goes to ViewDataBinding as the number of observed local fields.
   */
  public LayoutAboutUsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraint1, ConstraintLayout constraint2,
      ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5,
      ConstraintLayout constraintLayout6, ConstraintLayout constraintLayout7,
      ConstraintLayout constraintLayout8, ConstraintLayout constraintLayout9, View line,
      TextView tvCancelLogoff, TextView tvId, TextView tvKefu, TextView tvLogoff, TextView tvName,
      TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraint1 = constraint1;
    this.constraint2 = constraint2;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout7 = constraintLayout7;
    this.constraintLayout8 = constraintLayout8;
    this.constraintLayout9 = constraintLayout9;
    this.line = line;
    this.tvCancelLogoff = tvCancelLogoff;
    this.tvId = tvId;
    this.tvKefu = tvKefu;
    this.tvLogoff = tvLogoff;
    this.tvName = tvName;
    this.tvVersion = tvVersion;
  }

  /**
   * Binds a view already inflated from R.layout.layout_about_us_activity, using the default
   * component.
   */
  @NonNull
  public static LayoutAboutUsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates under parent; when attachToParent is false the parent only supplies layout params and
   * the returned root is not added to it.
   */
  @NonNull
  public static LayoutAboutUsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not resolved against any
   * container.
   */
  @NonNull
  public static LayoutAboutUsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAboutUsActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the binding built for this layout id is a
    // LayoutAboutUsActivityBinding; component may be null.
    return (LayoutAboutUsActivityBinding)bind(component, view, R.layout.layout_about_us_activity);
  }

  @NonNull
  @Deprecated
  public static LayoutAboutUsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the binding for its root; parent and
    // attachToParent reach the inflater unchanged.
    return (LayoutAboutUsActivityBinding)inflateInternal(inflater, R.layout.layout_about_us_activity, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutAboutUsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with parent null and attachToParent false.
    return (LayoutAboutUsActivityBinding)inflateInternal(inflater, R.layout.layout_about_us_activity, null, false, component);
  }
}
