/*
 * Binds the confirm button and amount text under a LinearLayout root; bind finds both by ID and
 * throws naming the first one absent, and the constructor stores its arguments without checks.
 */
package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.changliang.xixivideo.R;

/**
 * Holds the views of the dialog_reward_confirm layout. The caller inflates the layout; this class only binds.
 */
public final class DialogRewardConfirmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView tvAmount;

  public DialogRewardConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm, @NonNull TextView tvAmount) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.tvAmount = tvAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardConfirmBinding bind(@NonNull View rootView) {
    int id;
    // The search order is btn_confirm, then tv_amount, so if both are missing the error names
    // btn_confirm.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      return new DialogRewardConfirmBinding((LinearLayout) rootView, btnConfirm, tvAmount);
    }
    // Runs only after a break, when id still holds the ID that findViewById could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
