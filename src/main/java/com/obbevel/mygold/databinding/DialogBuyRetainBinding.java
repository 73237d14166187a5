/*
 * Binds the buy-retain dialog layout. bind resolves twenty-three child views under a given root
 * and keeps them, with the root, in final fields. Callers inflate the layout themselves and pass
 * its root to bind. bind checks each id in turn and throws on the first one that is absent, so it
 * never returns a partly filled binding.
 */
package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.changliang.xixivideo.R;
import com.obbevel.mygold.view.CountdownView;
import com.obbevel.mygold.view.baseView.ShapeConstraintLayout;
import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public final class DialogBuyRetainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LoadImageView ckAlipay;

  @NonNull
  public final LoadImageView ckWechat;

  @NonNull
  public final ShapeConstraintLayout clContent;

  @NonNull
  public final CountdownView countdownView;

  @NonNull
  public final LoadImageView imgCircleCenter;

  @NonNull
  public final LoadImageView imgCircleLeft;

  @NonNull
  public final LoadImageView imgCircleRight;

  @NonNull
  public final LoadImageView imgClose;

  @NonNull
  public final LoadImageView imgDiscountArrow;

  @NonNull
  public final LoadImageView imgDiscountCurve;

  @NonNull
  public final LinearLayout lyAlipay;

  @NonNull
  public final LinearLayout lyCountDown;

  @NonNull
  public final LinearLayout lyWechat;

  @NonNull
  public final TextView tvBottom1;

  @NonNull
  public final TextView tvBottom2;

  @NonNull
  public final TextView tvBottom3;

  @NonNull
  public final ShapeTextView tvBt;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final ShapeTextView tvCenterBg;

  @NonNull
  public final ShapeTextView tvClose;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final ShapeTextView tvTitle;

  /**
   * Parameters follow field order, and bind passes the views by position. Adding a view means
   * changing the field, this parameter list, the assignments and the constructor call in bind
   * together.
   */
  public DialogBuyRetainBinding(@NonNull ConstraintLayout rootView, @NonNull LoadImageView ckAlipay,
      @NonNull LoadImageView ckWechat, @NonNull ShapeConstraintLayout clContent,
      @NonNull CountdownView countdownView, @NonNull LoadImageView imgCircleCenter,
      @NonNull LoadImageView imgCircleLeft, @NonNull LoadImageView imgCircleRight,
      @NonNull LoadImageView imgClose, @NonNull LoadImageView imgDiscountArrow,
      @NonNull LoadImageView imgDiscountCurve, @NonNull LinearLayout lyAlipay,
      @NonNull LinearLayout lyCountDown, @NonNull LinearLayout lyWechat,
      @NonNull TextView tvBottom1, @NonNull TextView tvBottom2, @NonNull TextView tvBottom3,
      @NonNull ShapeTextView tvBt, @NonNull TextView tvCenter, @NonNull ShapeTextView tvCenterBg,
      @NonNull ShapeTextView tvClose, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull ShapeTextView tvTitle) {
    this.rootView = rootView;
    this.ckAlipay = ckAlipay;
    this.ckWechat = ckWechat;
    this.clContent = clContent;
    this.countdownView = countdownView;
    this.imgCircleCenter = imgCircleCenter;
    this.imgCircleLeft = imgCircleLeft;
    this.imgCircleRight = imgCircleRight;
    this.imgClose = imgClose;
    this.imgDiscountArrow = imgDiscountArrow;
    this.imgDiscountCurve = imgDiscountCurve;
    this.lyAlipay = lyAlipay;
    this.lyCountDown = lyCountDown;
    this.lyWechat = lyWechat;
    this.tvBottom1 = tvBottom1;
    this.tvBottom2 = tvBottom2;
    this.tvBottom3 = tvBottom3;
    this.tvBt = tvBt;
    this.tvCenter = tvCenter;
    this.tvCenterBg = tvCenterBg;
    this.tvClose = tvClose;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows ViewBinding.getRoot to ConstraintLayout, so callers get the dialog root without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuyRetainBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the code after the block can report which one failed.
    int id;
    missingId: {
      // Lookups follow field order, and only the first missing id is reported. For example, if
      // both ck_wechat and tv_bt are absent, the message names ck_wechat and tv_bt is never
      // searched.
      id = R.id.ck_alipay;
      LoadImageView ckAlipay = rootView.findViewById(id);
      if (ckAlipay == null) {
        break missingId;
      }

      id = R.id.ck_wechat;
      LoadImageView ckWechat = rootView.findViewById(id);
      if (ckWechat == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ShapeConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      // This is the same id constant as in DialogBuyDiscountBinding. The search is confined to
      // this root, so each dialog resolves its own CountdownView.
      id = R.id.countdown_view;
      CountdownView countdownView = rootView.findViewById(id);
      if (countdownView == null) {
        break missingId;
      }

      id = R.id.img_circle_center;
      LoadImageView imgCircleCenter = rootView.findViewById(id);
      if (imgCircleCenter == null) {
        break missingId;
      }

      id = R.id.img_circle_left;
      LoadImageView imgCircleLeft = rootView.findViewById(id);
      if (imgCircleLeft == null) {
        break missingId;
      }

      id = R.id.img_circle_right;
      LoadImageView imgCircleRight = rootView.findViewById(id);
      if (imgCircleRight == null) {
        break missingId;
      }

      id = R.id.img_close;
      LoadImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_discount_arrow;
      LoadImageView imgDiscountArrow = rootView.findViewById(id);
      if (imgDiscountArrow == null) {
        break missingId;
      }

      id = R.id.img_discount_curve;
      LoadImageView imgDiscountCurve = rootView.findViewById(id);
      if (imgDiscountCurve == null) {
        break missingId;
      }

      id = R.id.ly_alipay;
      LinearLayout lyAlipay = rootView.findViewById(id);
      if (lyAlipay == null) {
        break missingId;
      }

      id = R.id.ly_count_down;
      LinearLayout lyCountDown = rootView.findViewById(id);
      if (lyCountDown == null) {
        break missingId;
      }

      id = R.id.ly_wechat;
      LinearLayout lyWechat = rootView.findViewById(id);
      if (lyWechat == null) {
        break missingId;
      }

      id = R.id.tv_bottom_1;
      TextView tvBottom1 = rootView.findViewById(id);
      if (tvBottom1 == null) {
        break missingId;
      }

      id = R.id.tv_bottom_2;
      TextView tvBottom2 = rootView.findViewById(id);
      if (tvBottom2 == null) {
        break missingId;
      }

      id = R.id.tv_bottom_3;
      TextView tvBottom3 = rootView.findViewById(id);
      if (tvBottom3 == null) {
        break missingId;
      }

      id = R.id.tv_bt;
      ShapeTextView tvBt = rootView.findViewById(id);
      if (tvBt == null) {
        break missingId;
      }

      id = R.id.tv_center;
      TextView tvCenter = rootView.findViewById(id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tv_center_bg;
      ShapeTextView tvCenterBg = rootView.findViewById(id);
      if (tvCenterBg == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ShapeTextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      // tv_left, tv_right and tv_title are read from com.pangrowth.empay.R rather than the
      // imported R. Each lookup succeeds only if that constant's value equals the id the inflated
      // layout gave the view.
      id = com.pangrowth.empay.R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = com.pangrowth.empay.R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      // The view with this id must be a ShapeTextView; a plain TextView would make the generic
      // assignment throw ClassCastException.
      id = com.pangrowth.empay.R.id.tv_title;
      ShapeTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups return non-null; the cast requires the layout
      // root to be a ConstraintLayout.
      return new DialogBuyRetainBinding((ConstraintLayout) rootView, ckAlipay, ckWechat,
          clContent, countdownView, imgCircleCenter, imgCircleLeft, imgCircleRight, imgClose,
          imgDiscountArrow, imgDiscountCurve, lyAlipay, lyCountDown, lyWechat, tvBottom1,
          tvBottom2, tvBottom3, tvBt, tvCenter, tvCenterBg, tvClose, tvLeft, tvRight, tvTitle);
    }
    // getResourceName converts the failing numeric id to its resource name for the message. It
    // throws Resources.NotFoundException if the id is not a known resource at all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
