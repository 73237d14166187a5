/*
 * Gives typed access to the eleven id-bearing views of the activity_login layout and provides the
 * static factories that create or attach the binding. Those views include a phone field, a
 * password-style input pwdView, a checkbox and a Group layoutPhone. Every factory funnels into
 * ViewDataBinding, using inflateInternal for a fresh layout or bind for an existing root, and then
 * casts the result to this type. The non-deprecated overloads supply
 * DataBindingUtil.getDefaultComponent() as the component.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.changliang.xixivideo.R;
import com.maning.pswedittextlibrary.MNPasswordEditText;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final CheckBox isCheckBox;

  @NonNull
  public final ConstraintLayout layoutPassView;

  /**
   * layoutPhone is a ConstraintLayout Group, which shows or hides its referenced views together
   * rather than containing them.
   */
  @NonNull
  public final Group layoutPhone;

  @NonNull
  public final MNPasswordEditText pwdView;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvPro;

  @NonNull
  public final TextView tvTop;

  /**
   * Fields are final and filled only here, so each reference stays tied to the view found when the
   * binding was built. Parameter order must match the order in which the subclass passes its cast
   * views.
   */
  public ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, EditText editPhone, ImageView imgLogo, CheckBox isCheckBox,
      ConstraintLayout layoutPassView, Group layoutPhone, MNPasswordEditText pwdView,
      TextView tvAccount, TextView tvGetCode, TextView tvPro, TextView tvTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.editPhone = editPhone;
    this.imgLogo = imgLogo;
    this.isCheckBox = isCheckBox;
    this.layoutPassView = layoutPassView;
    this.layoutPhone = layoutPhone;
    this.pwdView = pwdView;
    this.tvAccount = tvAccount;
    this.tvGetCode = tvGetCode;
    this.tvPro = tvPro;
    this.tvTop = tvTop;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil.getDefaultComponent() as the component. Root layout params apply, and attachToRoot decides
    // whether the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the caller to place the returned
    // root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Succeeds only for the root view of an activity_login layout; the result is cast to this
    // type.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
