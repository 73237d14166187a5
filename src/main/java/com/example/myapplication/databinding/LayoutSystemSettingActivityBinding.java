/*
 * Gives typed access to the views of layout_system_setting_activity: three Buttons, several
 * ConstraintLayout containers and a set of TextViews, each a public final field set once in the
 * constructor. Static factories inflate R.layout.layout_system_setting_activity through
 * ViewDataBinding.inflateInternal, or wrap an already inflated view through ViewDataBinding.bind.
 * The overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.changliang.xixivideo.R;

public abstract class LayoutSystemSettingActivityBinding extends ViewDataBinding {
  public final Button btnAd;

  public final Button btnAuto;

  public final Button btnPersonal;

  /**
   * constraintClearCache and constraintVersionSet are ConstraintLayout containers, so whole rows
   * rather than single text views are available for listeners.
   */
  public final ConstraintLayout constraintClearCache;

  /**
   * constraintLayout1 to constraintLayout3 are TextViews despite their names; only
   * constraintLayout4 is a ConstraintLayout.
   */
  public final TextView constraintLayout1;

  public final TextView constraintLayout2;

  public final TextView constraintLayout3;

  public final ConstraintLayout constraintLayout4;

  public final ConstraintLayout constraintVersionSet;

  /**
   * tvCache, tvLogoffTime and tvVersion are plain TextViews, and nothing here fills them. Their
   * text is set by the code that holds this binding.
   */
  public final TextView tvCache;

  public final TextView tvCancelLogoff;

  public final TextView tvLogoff;

  public final TextView tvLogoffTime;

  public final TextView tvLogout;

  public final TextView tvVersion;

  /**
   * Assigns each argument unchanged, in parameter order; a subclass must pass the views in exactly
   * this order. _localFieldCount goes straight to ViewDataBinding as the number of observed
   * fields.
   */
  public LayoutSystemSettingActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnAd, Button btnAuto, Button btnPersonal,
      ConstraintLayout constraintClearCache, TextView constraintLayout1, TextView constraintLayout2,
      TextView constraintLayout3, ConstraintLayout constraintLayout4,
      ConstraintLayout constraintVersionSet, TextView tvCache, TextView tvCancelLogoff,
      TextView tvLogoff, TextView tvLogoffTime, TextView tvLogout, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAd = btnAd;
    this.btnAuto = btnAuto;
    this.btnPersonal = btnPersonal;
    this.constraintClearCache = constraintClearCache;
    this.constraintLayout1 = constraintLayout1;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.constraintLayout4 = constraintLayout4;
    this.constraintVersionSet = constraintVersionSet;
    this.tvCache = tvCache;
    this.tvCancelLogoff = tvCancelLogoff;
    this.tvLogoff = tvLogoff;
    this.tvLogoffTime = tvLogoffTime;
    this.tvLogout = tvLogout;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static LayoutSystemSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent() as the component, so this behaves like the deprecated four-argument form given
    // that value.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overload that performs the inflation. With attachToRoot true the new view is added to
   * root; with a null root no parent-derived layout params apply.
   */
  @NonNull
  @Deprecated
  public static LayoutSystemSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_system_setting_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSystemSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as inflating with a null root and attachToRoot false, so the view comes back without a
   * parent.
   */
  @NonNull
  @Deprecated
  public static LayoutSystemSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_system_setting_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_system_setting_activity instead of creating a new
   * one.
   */
  public static LayoutSystemSettingActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSystemSettingActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if the binding found for this layout id is not a
    // LayoutSystemSettingActivityBinding.
    return (LayoutSystemSettingActivityBinding)bind(component, view, R.layout.layout_system_setting_activity);
  }
}
