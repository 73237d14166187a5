/*
 * Gives typed access to a Button, a CheckBox, a RecyclerView and a TextView in the
 * layout_vip_charge_frgment layout, and supplies static factories for the binding. Factories
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the component
 * overloads. Those overloads either inflate the layout resource through inflateInternal or fetch
 * the binding of an already inflated view through bind. The concrete subclass passes in the found
 * views, which the constructor stores in final fields once.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.changliang.xixivideo.R;

public abstract class LayoutVipChargeFrgmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOpen;

  @NonNull
  public final CheckBox isCheckBox;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvPro;

  /**
   * Parameter order is btnOpen, isCheckBox, recyclerview, tvPro, and a subclass must pass the
   * views in exactly that order. _localFieldCount goes to the base class for observed-field
   * tracking.
   */
  public LayoutVipChargeFrgmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnOpen, CheckBox isCheckBox, RecyclerView recyclerview, TextView tvPro) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOpen = btnOpen;
    this.isCheckBox = isCheckBox;
    this.recyclerview = recyclerview;
    this.tvPro = tvPro;
  }

  @NonNull
  public static LayoutVipChargeFrgmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutVipChargeFrgmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent and the attach flag as given, using the default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutVipChargeFrgmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root stays detached and its XML layout parameters are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVipChargeFrgmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast, so the view must come from layout_vip_charge_frgment.
    return (LayoutVipChargeFrgmentBinding)bind(component, view, R.layout.layout_vip_charge_frgment);
  }

  @NonNull
  @Deprecated
  public static LayoutVipChargeFrgmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (LayoutVipChargeFrgmentBinding)inflateInternal(inflater, R.layout.layout_vip_charge_frgment, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutVipChargeFrgmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToParent false.
    return (LayoutVipChargeFrgmentBinding)inflateInternal(inflater, R.layout.layout_vip_charge_frgment, null, false, component);
  }
}
