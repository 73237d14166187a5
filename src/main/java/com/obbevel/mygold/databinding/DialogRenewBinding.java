/*
 * Looks up the five required child views of a LinearLayout root and keeps them as final fields;
 * bind is the only path that checks the views exist, while the constructor stores whatever it is
 * given.
 */
package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.changliang.xixivideo.R;
import com.obbevel.mygold.view.PulseTextView;

/**
 * Holds the views of the dialog_renew layout. The caller inflates the layout; this class only binds.
 */
public final class DialogRenewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final PulseTextView tvButton;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  public DialogRenewBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull RecyclerView recyclerView, @NonNull PulseTextView tvButton, @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.recyclerView = recyclerView;
    this.tvButton = tvButton;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a view is missing the break leaves
    // id naming that view, and the code after the block turns it into the error message.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_button;
      PulseTextView tvButton = rootView.findViewById(id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so passing another view type throws
      // ClassCastException instead of the missing-view error.
      return new DialogRenewBinding((LinearLayout) rootView, btnClose, recyclerView, tvButton, tvTips, tvTitle);
    }
    // Reached only through a break; getResourceName gives the full resource name of the missing
    // ID, for example btn_close's, for the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
