/*
 * Gives typed access to the ten id-bearing views of the activity_main layout: a FrameLayout
 * fragment container and three LinearLayout or RelativeLayout groups, each paired with a TextView.
 * It also provides the static factories that create or attach the binding. The root
 * ConstraintLayout is itself exposed as relRoot, so it appears among the fields rather than being
 * held separately. Inflate overloads go through ViewDataBinding.inflateInternal and bind goes
 * through ViewDataBinding's bind; the non-deprecated ones use
 * DataBindingUtil.getDefaultComponent().
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.changliang.xixivideo.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flFragmentContainer;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llMine;

  /**
   * relRoot refers to the same view as the binding's root, because the layout's root carries an
   * id.
   */
  @NonNull
  public final ConstraintLayout relRoot;

  @NonNull
  public final RelativeLayout rlMine;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMine;

  /**
   * Assigns each passed view once. Callers must pass views in declaration order, because several
   * parameters share a type and the compiler would not catch a swap.
   */
  public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flFragmentContainer, LinearLayout llCity, LinearLayout llHome,
      LinearLayout llMain, LinearLayout llMine, ConstraintLayout relRoot, RelativeLayout rlMine,
      TextView tvCity, TextView tvHome, TextView tvMine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flFragmentContainer = flFragmentContainer;
    this.llCity = llCity;
    this.llHome = llHome;
    this.llMain = llMain;
    this.llMine = llMine;
    this.relRoot = relRoot;
    this.rlMine = rlMine;
    this.tvCity = tvCity;
    this.tvHome = tvHome;
    this.tvMine = tvMine;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil.getDefaultComponent() as the component. The parent's layout params apply, and attachToRoot
    // controls whether the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so the caller must add the returned root view to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be an activity_main root for the returned binding to refer to its views.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
