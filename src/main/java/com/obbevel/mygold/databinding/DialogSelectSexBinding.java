/*
 * Binds nine views under a LinearLayout root: two ShapeTextView buttons, one TextView button and
 * six further TextViews. bind searches the root for each ID in turn and stops at the first absent
 * one, throwing with its resource name; the constructor stores its arguments as given.
 */
package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.changliang.xixivideo.R;
import com.obbevel.mygold.view.baseView.ShapeTextView;

/**
 * Holds the views of the dialog_select_sex layout. The caller inflates the layout; this class only binds.
 */
public final class DialogSelectSexBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeTextView button0;

  @NonNull
  public final ShapeTextView button1;

  @NonNull
  public final TextView button2;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final TextView tvOption0Desc;

  @NonNull
  public final TextView tvOption0Title;

  @NonNull
  public final TextView tvOption1Desc;

  @NonNull
  public final TextView tvOption1Title;

  @NonNull
  public final TextView tvTitle;

  public DialogSelectSexBinding(@NonNull LinearLayout rootView, @NonNull ShapeTextView button0, @NonNull ShapeTextView button1, @NonNull TextView button2, @NonNull TextView tvJump, @NonNull TextView tvOption0Desc, @NonNull TextView tvOption0Title, @NonNull TextView tvOption1Desc, @NonNull TextView tvOption1Title, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.tvJump = tvJump;
    this.tvOption0Desc = tvOption0Desc;
    this.tvOption0Title = tvOption0Title;
    this.tvOption1Desc = tvOption1Desc;
    this.tvOption1Title = tvOption1Title;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectSexBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one exit for every missing view: id is set before each lookup, so
    // the break carries out which ID failed without a separate flag per view.
    missingId: {
      id = R.id.button0;
      // The generic findViewById result is cast on assignment, so a view with this ID but another
      // class fails with ClassCastException rather than the missing-view error.
      ShapeTextView button0 = rootView.findViewById(id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      ShapeTextView button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      TextView button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.tv_jump;
      TextView tvJump = rootView.findViewById(id);
      if (tvJump == null) {
        break missingId;
      }

      id = R.id.tv_option0_desc;
      TextView tvOption0Desc = rootView.findViewById(id);
      if (tvOption0Desc == null) {
        break missingId;
      }

      id = R.id.tv_option0_title;
      TextView tvOption0Title = rootView.findViewById(id);
      if (tvOption0Title == null) {
        break missingId;
      }

      id = R.id.tv_option1_desc;
      TextView tvOption1Desc = rootView.findViewById(id);
      if (tvOption1Desc == null) {
        break missingId;
      }

      id = R.id.tv_option1_title;
      TextView tvOption1Title = rootView.findViewById(id);
      if (tvOption1Title == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; most are TextViews, so swapping
      // two would still compile and bind the wrong views silently.
      return new DialogSelectSexBinding((LinearLayout) rootView, button0, button1, button2, tvJump, tvOption0Desc, tvOption0Title, tvOption1Desc, tvOption1Title, tvTitle);
    }
    // If tv_title alone were missing, the eight earlier lookups succeed and this names tv_title in
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
