/*
 * Binds the home invite dialog layout. bind resolves its banner, an animation view and a close
 * image under the given root, stops at the first missing one, and stores the root and the three
 * views in final fields.
 */
package com.obbevel.mygold.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.changliang.xixivideo.R;
import com.obbevel.mygold.view.imageview.view.LoadImageView;
import com.youth.banner.Banner;

public final class DialogHomeInviteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A com.youth.banner Banner, a different type from the BannerViewPager in the discount dialog,
   * though both are found through R.id.banner.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final LottieAnimationView imgAnimate;

  @NonNull
  public final LoadImageView imgClose;

  public DialogHomeInviteBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull LottieAnimationView imgAnimate, @NonNull LoadImageView imgClose) {
    this.rootView = rootView;
    this.banner = banner;
    this.imgAnimate = imgAnimate;
    this.imgClose = imgClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeInviteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If banner is absent, the exception names banner even when the other two views are missing
      // as well.
      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.img_animate;
      LottieAnimationView imgAnimate = rootView.findViewById(id);
      if (imgAnimate == null) {
        break missingId;
      }

      id = R.id.img_close;
      LoadImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      // The cast succeeds only if the layout root is a ConstraintLayout.
      return new DialogHomeInviteBinding((ConstraintLayout) rootView, banner, imgAnimate, imgClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
