/*
 * Holds typed references to the views of the drama player activity layout. A caller either
 * inflates the layout through an inflate overload, which ends in bind, or passes an already
 * inflated root to bind. bind looks up eleven child views by id in a fixed order. It throws at the
 * first missing view, so an instance is built only when every lookup succeeds. Every field is
 * final and set once in the constructor.
 */
package com.obbevel.mygold.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.pangrowth.empay.R;
import com.obbevel.mygold.RewardMainCoverView;
import com.obbevel.mygold.drama.rongliang.DramaDetailVideoMainView;
import com.obbevel.mygold.view.baseView.ShapeLinearLayout;

public final class ActivityRonglaingDramaPlayerBinding implements ViewBinding {
  /**
   * The same view object bind received, cast to ConstraintLayout; getRoot hands it back.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RewardMainCoverView cover;

  @NonNull
  public final TextView hearts;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final DramaDetailVideoMainView revVideo;

  @NonNull
  public final ShapeLinearLayout selectDrama;

  @NonNull
  public final TextView selectDramaTitle;

  @NonNull
  public final LinearLayout starBox;

  @NonNull
  public final ImageView starImage1;

  @NonNull
  public final ImageView starImage2;

  @NonNull
  public final LottieAnimationView starLottie;

  public ActivityRonglaingDramaPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull RewardMainCoverView cover, @NonNull TextView hearts,
      @NonNull LinearLayout llBack, @NonNull DramaDetailVideoMainView revVideo,
      @NonNull ShapeLinearLayout selectDrama, @NonNull TextView selectDramaTitle,
      @NonNull LinearLayout starBox, @NonNull ImageView starImage1, @NonNull ImageView starImage2,
      @NonNull LottieAnimationView starLottie) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cover = cover;
    this.hearts = hearts;
    this.llBack = llBack;
    this.revVideo = revVideo;
    this.selectDrama = selectDrama;
    this.selectDramaTitle = selectDramaTitle;
    this.starBox = starBox;
    this.starImage1 = starImage1;
    this.starImage2 = starImage2;
    this.starLottie = starLottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent, so the inflated root gets no layout params from a container and is
   * attached nowhere.
   */
  @NonNull
  public static ActivityRonglaingDramaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRonglaingDramaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, and bind receives that root. A non-null parent still supplies layout params.
    View root = inflater.inflate(com.changliang.xixivideo.R.layout.activity_ronglaing_drama_player, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRonglaingDramaPlayerBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break out of the labeled block it still holds
    // the id of the view that was not found.
    int id;
    // The first missing view ends the block. For example, if hearts is absent, id stays at the
    // hearts id and the seven views after it are never searched.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = com.changliang.xixivideo.R.id.cover;
      RewardMainCoverView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = com.changliang.xixivideo.R.id.hearts;
      TextView hearts = rootView.findViewById(id);
      if (hearts == null) {
        break missingId;
      }

      id = com.changliang.xixivideo.R.id.ll_back;
      LinearLayout llBack = rootView.findViewById(id);
      if (llBack == null) {
        break missingId;
      }

      id = com.changliang.xixivideo.R.id.rev_video;
      DramaDetailVideoMainView revVideo = rootView.findViewById(id);
      if (revVideo == null) {
        break missingId;
      }

      id = com.changliang.xixivideo.R.id.select_drama;
      ShapeLinearLayout selectDrama = rootView.findViewById(id);
      if (selectDrama == null) {
        break missingId;
      }

      id = com.changliang.xixivideo.R.id.select_drama_title;
      TextView selectDramaTitle = rootView.findViewById(id);
      if (selectDramaTitle == null) {
        break missingId;
      }

      id = com.changliang.xixivideo.R.id.star_box;
      LinearLayout starBox = rootView.findViewById(id);
      if (starBox == null) {
        break missingId;
      }

      id = com.changliang.xixivideo.R.id.starImage1;
      ImageView starImage1 = rootView.findViewById(id);
      if (starImage1 == null) {
        break missingId;
      }

      id = com.changliang.xixivideo.R.id.starImage2;
      ImageView starImage2 = rootView.findViewById(id);
      if (starImage2 == null) {
        break missingId;
      }

      id = com.changliang.xixivideo.R.id.starLottie;
      LottieAnimationView starLottie = rootView.findViewById(id);
      if (starLottie == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ActivityRonglaingDramaPlayerBinding((ConstraintLayout) rootView, backBtn, cover,
          hearts, llBack, revVideo, selectDrama, selectDramaTitle, starBox, starImage1, starImage2,
          starLottie);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
