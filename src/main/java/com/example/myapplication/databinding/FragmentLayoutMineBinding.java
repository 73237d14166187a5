/*
 * Gives typed access to twenty-one views of the fragment_layout_mine layout: five ConstraintLayout
 * containers, eight ImageViews and eight TextViews. Each inflate and bind overload forwards to a
 * sibling with DataBindingUtil.getDefaultComponent() or calls ViewDataBinding's inflateInternal or
 * bind with R.layout.fragment_layout_mine. The fields are final and assigned only by the
 * constructor, which a subclass calls after locating each view in the tree.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.changliang.xixivideo.R;

@SuppressWarnings("unchecked")
public abstract class FragmentLayoutMineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView banner;

  @NonNull
  public final ConstraintLayout colAboutUs;

  @NonNull
  public final ConstraintLayout colHelp;

  @NonNull
  public final ConstraintLayout colKefu;

  @NonNull
  public final ConstraintLayout colSysSetting;

  @NonNull
  public final ConstraintLayout colWatchRecord;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final ImageView iv5;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvAccount;

  /**
   * Typed TextView here, while FragmentLayoutPlayhouseBinding declares a field of the same name as
   * an ImageView, so code shared across the two bindings cannot assume one type.
   */
  @NonNull
  public final TextView tvBg;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final TextView tvOpenVip;

  @NonNull
  public final TextView tvRecharge;

  @NonNull
  public final TextView tvVipDesc;

  /**
   * Takes the 21 views in alphabetical field order, not layout order, and stores them without null
   * checks, so each argument must be matched to its field by name and type.
   */
  public FragmentLayoutMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView banner, ConstraintLayout colAboutUs, ConstraintLayout colHelp,
      ConstraintLayout colKefu, ConstraintLayout colSysSetting, ConstraintLayout colWatchRecord,
      ImageView iv1, ImageView iv2, ImageView iv3, ImageView iv4, ImageView iv5, ImageView ivHead,
      ImageView ivVip, TextView tv1, TextView tvAccount, TextView tvBg, TextView tvMoney,
      TextView tvNick, TextView tvOpenVip, TextView tvRecharge, TextView tvVipDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.colAboutUs = colAboutUs;
    this.colHelp = colHelp;
    this.colKefu = colKefu;
    this.colSysSetting = colSysSetting;
    this.colWatchRecord = colWatchRecord;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.iv5 = iv5;
    this.ivHead = ivHead;
    this.ivVip = ivVip;
    this.tv1 = tv1;
    this.tvAccount = tvAccount;
    this.tvBg = tvBg;
    this.tvMoney = tvMoney;
    this.tvNick = tvNick;
    this.tvOpenVip = tvOpenVip;
    this.tvRecharge = tvRecharge;
    this.tvVipDesc = tvVipDesc;
  }

  @NonNull
  public static FragmentLayoutMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent() as the component. The deprecated overload is the only path that reaches
    // inflateInternal with a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false root only supplies
   * layout parameters, as in LayoutInflater.
   */
  @Deprecated
  @NonNull
  public static FragmentLayoutMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLayoutMineBinding>inflateInternal(inflater, R.layout.fragment_layout_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLayoutMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLayoutMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root's XML layout parameters are not applied and the view is
    // left unattached.
    return ViewDataBinding.<FragmentLayoutMineBinding>inflateInternal(inflater, R.layout.fragment_layout_mine, null, false, component);
  }

  public static FragmentLayoutMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches a binding to an existing view instead of inflating one; the cast assumes view is the
   * root of a fragment_layout_mine tree.
   */
  @Deprecated
  public static FragmentLayoutMineBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLayoutMineBinding)bind(component, view, R.layout.fragment_layout_mine);
  }
}
