/*
 * Gives typed access to the five views of the h5_activity layout (a LinearLayout, an ImageView, a
 * RelativeLayout, a TextView and a FrameLayout) and provides the static inflate and bind entry
 * points. Each overload forwards to a sibling with DataBindingUtil.getDefaultComponent() or calls
 * ViewDataBinding's inflateInternal or bind with R.layout.h5_activity. The final fields are set
 * once, through the constructor.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.changliang.xixivideo.R;

@SuppressWarnings("unchecked")
public abstract class H5ActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as a FrameLayout, so only FrameLayout methods are reachable through this field.
   */
  @NonNull
  public final FrameLayout webView;

  /**
   * Views arrive in alphabetical field order and are stored without null checks.
   */
  public H5ActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ImageView ivBack, RelativeLayout rlTitle, TextView tvTitle,
      FrameLayout webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.ivBack = ivBack;
    this.rlTitle = rlTitle;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @NonNull
  public static H5ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the inflated view to root; false uses root only for layout parameters.
   */
  @Deprecated
  @NonNull
  public static H5ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<H5ActivityBinding>inflateInternal(inflater, R.layout.h5_activity, root, attachToRoot, component);
  }

  @NonNull
  public static H5ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static H5ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's XML layout parameters are not applied.
    return ViewDataBinding.<H5ActivityBinding>inflateInternal(inflater, R.layout.h5_activity, null, false, component);
  }

  public static H5ActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view is the root of an h5_activity tree.
   */
  @Deprecated
  public static H5ActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (H5ActivityBinding)bind(component, view, R.layout.h5_activity);
  }
}
