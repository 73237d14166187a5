/*
 * Holds typed references to five views of the layout_login_off_activity layout and offers static
 * factories that produce a binding for it. The factories end in one of two base-class calls:
 * inflateInternal inflates the layout resource and returns its binding, and bind returns the
 * binding for a view already inflated from that layout. Each overload without a component argument
 * passes DataBindingUtil.getDefaultComponent() to the matching component overload, so both kinds
 * of caller reach the same code. A subclass supplies the concrete views through the constructor,
 * and each final field is set exactly once there.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.changliang.xixivideo.R;

public abstract class LayoutLoginOffActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLoginOff;

  @NonNull
  public final Button btnUseGoon;

  @NonNull
  public final TextView exit;

  @NonNull
  public final CheckBox isCheckBox;

  @NonNull
  public final LinearLayout linSuccess;

  /**
   * _localFieldCount is the number of observable fields the base class will track. The view
   * arguments are assigned after super(), so they are set before any subclass constructor body
   * runs.
   */
  public LayoutLoginOffActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnLoginOff, Button btnUseGoon, TextView exit, CheckBox isCheckBox, LinearLayout linSuccess) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLoginOff = btnLoginOff;
    this.btnUseGoon = btnUseGoon;
    this.exit = exit;
    this.isCheckBox = isCheckBox;
    this.linSuccess = linSuccess;
  }

  @NonNull
  public static LayoutLoginOffActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutLoginOffActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutLoginOffActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. Under LayoutInflater's rules, the root's XML
    // layout parameters are therefore not resolved against a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLoginOffActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the binding found for the view belongs to this layout.
    return (LayoutLoginOffActivityBinding)bind(component, view, R.layout.layout_login_off_activity);
  }

  @NonNull
  @Deprecated
  public static LayoutLoginOffActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Forwards the parent and the attach flag unchanged. When attachToParent is true, the inflated
    // tree is added to parent.
    return (LayoutLoginOffActivityBinding)inflateInternal(inflater, R.layout.layout_login_off_activity, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutLoginOffActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutLoginOffActivityBinding)inflateInternal(inflater, R.layout.layout_login_off_activity, null, false, component);
  }
}
