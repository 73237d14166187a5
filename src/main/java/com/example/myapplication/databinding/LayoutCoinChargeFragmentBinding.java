/*
 * Holds typed references to the eleven views of R.layout.layout_coin_charge_fragment and creates
 * instances by binding an existing view or inflating the layout. The constructor only stores what
 * a subclass passes. Overloads without a component forward to their deprecated counterparts with
 * DataBindingUtil.getDefaultComponent(). Those counterparts call ViewDataBinding's bind or
 * inflateInternal with this layout id and cast the result to this type.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.changliang.xixivideo.R;

public abstract class LayoutCoinChargeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPay;

  @NonNull
  public final ConstraintLayout colWechat;

  @NonNull
  public final FrameLayout frmBottom;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final LinearLayout linPay;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ScrollView scrool;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv4;

  /**
   * Each view argument is stored unchanged in its matching field; _localFieldCount goes to
   * ViewDataBinding as the count of observed local fields.
   */
  public LayoutCoinChargeFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnPay, ConstraintLayout colWechat, FrameLayout frmBottom,
      ImageView img1, ImageView img2, LinearLayout linPay, RecyclerView recyclerview,
      ScrollView scrool, TextView tv1, TextView tv2, TextView tv4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPay = btnPay;
    this.colWechat = colWechat;
    this.frmBottom = frmBottom;
    this.img1 = img1;
    this.img2 = img2;
    this.linPay = linPay;
    this.recyclerview = recyclerview;
    this.scrool = scrool;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv4 = tv4;
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  @NonNull
  public static LayoutCoinChargeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToParent false the parent only provides layout params and the returned root is not
   * added to it.
   */
  @NonNull
  public static LayoutCoinChargeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not resolved against any
   * container.
   */
  @NonNull
  public static LayoutCoinChargeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCoinChargeFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the binding built for this layout id is a
    // LayoutCoinChargeFragmentBinding; component may be null.
    return (LayoutCoinChargeFragmentBinding)bind(component, view, R.layout.layout_coin_charge_fragment);
  }

  @NonNull
  @Deprecated
  public static LayoutCoinChargeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Parent and attachToParent go to the inflater unchanged, and the binding for the inflated
    // root comes back.
    return (LayoutCoinChargeFragmentBinding)inflateInternal(inflater, R.layout.layout_coin_charge_fragment, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutCoinChargeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with parent null and attachToParent false.
    return (LayoutCoinChargeFragmentBinding)inflateInternal(inflater, R.layout.layout_coin_charge_fragment, null, false, component);
  }
}
