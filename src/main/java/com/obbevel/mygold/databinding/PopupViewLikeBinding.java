/*
 * Binds the single RecyclerView of a LinearLayout root: bind finds it by ID and returns a binding,
 * or throws a NullPointerException naming the ID when it is absent.
 */
package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.changliang.xixivideo.R;

/**
 * Holds the views of the popup_view_like layout. The caller inflates the layout; this class only binds.
 */
public final class PopupViewLikeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public PopupViewLikeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupViewLikeBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the labelled block keeps the same pattern: a failed search breaks out with
    // id set to recycler_view.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, not checked.
      return new PopupViewLikeBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
