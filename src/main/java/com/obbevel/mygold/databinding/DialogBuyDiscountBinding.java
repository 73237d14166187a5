/*
 * Binds the buy-discount dialog layout. bind looks up twenty-five child views under the given
 * root, in field order, and stores them with the root in final fields. The children include banner
 * paging views, a countdown view, image and text views, and three ConstraintLayout Group helpers.
 * There is no inflate method, so the caller inflates the layout and passes its root to bind. A
 * missing id aborts the binding with a NullPointerException naming the first absent view.
 */
package com.obbevel.mygold.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.changliang.xixivideo.R;
import com.obbevel.mygold.view.CountdownView;
import com.obbevel.mygold.view.baseView.ShapeConstraintLayout;
import com.obbevel.mygold.view.baseView.ShapeTextView;
import com.obbevel.mygold.view.imageview.view.LoadImageView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

public final class DialogBuyDiscountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A BannerViewPager whose page indicator is held separately in indicatorView; the binding stores
   * both references but does not connect them.
   */
  @NonNull
  public final BannerViewPager banner;

  @NonNull
  public final ShapeTextView btBgBottom;

  @NonNull
  public final LoadImageView btBgTop;

  @NonNull
  public final CardView cardLight;

  @NonNull
  public final ShapeConstraintLayout clCenter;

  @NonNull
  public final CountdownView countdownView;

  /**
   * group1, groupAd and groupCountdownTime are ConstraintLayout Group helpers; setting visibility
   * on a Group applies it to every view the Group references, so one call shows or hides several
   * widgets.
   */
  @NonNull
  public final Group group1;

  @NonNull
  public final Group groupAd;

  @NonNull
  public final Group groupCountdownTime;

  @NonNull
  public final LoadImageView imgAdPlay;

  @NonNull
  public final LoadImageView imgHead;

  @NonNull
  public final LoadImageView imgTop;

  @NonNull
  public final LoadImageView imgVip;

  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final ShapeTextView tvAdBt;

  @NonNull
  public final TextView tvBannerItemDesc;

  @NonNull
  public final TextView tvBannerItemName;

  @NonNull
  public final TextView tvBorder;

  @NonNull
  public final TextView tvBtDesc;

  @NonNull
  public final TextView tvDiscountTitle;

  @NonNull
  public final TextView tvDiscountTitle2;

  @NonNull
  public final TextView tvDramaNum;

  @NonNull
  public final TextView tvLookAd;

  @NonNull
  public final TextView tvManyDrama;

  @NonNull
  public final ShapeTextView tvTop;

  public DialogBuyDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewPager banner, @NonNull ShapeTextView btBgBottom,
      @NonNull LoadImageView btBgTop, @NonNull CardView cardLight,
      @NonNull ShapeConstraintLayout clCenter, @NonNull CountdownView countdownView,
      @NonNull Group group1, @NonNull Group groupAd, @NonNull Group groupCountdownTime,
      @NonNull LoadImageView imgAdPlay, @NonNull LoadImageView imgHead,
      @NonNull LoadImageView imgTop, @NonNull LoadImageView imgVip,
      @NonNull IndicatorView indicatorView, @NonNull ShapeTextView tvAdBt,
      @NonNull TextView tvBannerItemDesc, @NonNull TextView tvBannerItemName,
      @NonNull TextView tvBorder, @NonNull TextView tvBtDesc, @NonNull TextView tvDiscountTitle,
      @NonNull TextView tvDiscountTitle2, @NonNull TextView tvDramaNum,
      @NonNull TextView tvLookAd, @NonNull TextView tvManyDrama, @NonNull ShapeTextView tvTop) {
    this.rootView = rootView;
    this.banner = banner;
    this.btBgBottom = btBgBottom;
    this.btBgTop = btBgTop;
    this.cardLight = cardLight;
    this.clCenter = clCenter;
    this.countdownView = countdownView;
    this.group1 = group1;
    this.groupAd = groupAd;
    this.groupCountdownTime = groupCountdownTime;
    this.imgAdPlay = imgAdPlay;
    this.imgHead = imgHead;
    this.imgTop = imgTop;
    this.imgVip = imgVip;
    this.indicatorView = indicatorView;
    this.tvAdBt = tvAdBt;
    this.tvBannerItemDesc = tvBannerItemDesc;
    this.tvBannerItemName = tvBannerItemName;
    this.tvBorder = tvBorder;
    this.tvBtDesc = tvBtDesc;
    this.tvDiscountTitle = tvDiscountTitle;
    this.tvDiscountTitle2 = tvDiscountTitle2;
    this.tvDramaNum = tvDramaNum;
    this.tvLookAd = tvLookAd;
    this.tvManyDrama = tvManyDrama;
    this.tvTop = tvTop;
  }

  /**
   * Narrows ViewBinding.getRoot to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuyDiscountBinding bind(@NonNull View rootView) {
    // id always holds the id tried last, so at a break it identifies the missing view for the
    // message built after the block.
    int id;
    missingId: {
      // findViewById returns null when no view in rootView's subtree has this id. If a view with
      // the id exists but is not a BannerViewPager, the generic assignment throws
      // ClassCastException instead of breaking out.
      id = R.id.banner;
      BannerViewPager banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bt_bg_bottom;
      ShapeTextView btBgBottom = rootView.findViewById(id);
      if (btBgBottom == null) {
        break missingId;
      }

      id = R.id.bt_bg_top;
      LoadImageView btBgTop = rootView.findViewById(id);
      if (btBgTop == null) {
        break missingId;
      }

      id = R.id.card_light;
      CardView cardLight = rootView.findViewById(id);
      if (cardLight == null) {
        break missingId;
      }

      id = R.id.cl_center;
      ShapeConstraintLayout clCenter = rootView.findViewById(id);
      if (clCenter == null) {
        break missingId;
      }

      // This is the same countdown_view constant DialogBuyRetainBinding uses. The search is
      // limited to this rootView's subtree, so the shared name causes no clash between the two
      // dialogs.
      id = R.id.countdown_view;
      CountdownView countdownView = rootView.findViewById(id);
      if (countdownView == null) {
        break missingId;
      }

      // Group helpers are views in the hierarchy, so the same findViewById call finds them as it
      // finds ordinary widgets.
      id = R.id.group_1;
      Group group1 = rootView.findViewById(id);
      if (group1 == null) {
        break missingId;
      }

      id = R.id.group_ad;
      Group groupAd = rootView.findViewById(id);
      if (groupAd == null) {
        break missingId;
      }

      id = R.id.group_countdown_time;
      Group groupCountdownTime = rootView.findViewById(id);
      if (groupCountdownTime == null) {
        break missingId;
      }

      id = R.id.img_ad_play;
      LoadImageView imgAdPlay = rootView.findViewById(id);
      if (imgAdPlay == null) {
        break missingId;
      }

      id = R.id.img_head;
      LoadImageView imgHead = rootView.findViewById(id);
      if (imgHead == null) {
        break missingId;
      }

      id = R.id.img_top;
      LoadImageView imgTop = rootView.findViewById(id);
      if (imgTop == null) {
        break missingId;
      }

      id = R.id.img_vip;
      LoadImageView imgVip = rootView.findViewById(id);
      if (imgVip == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      IndicatorView indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.tv_ad_bt;
      ShapeTextView tvAdBt = rootView.findViewById(id);
      if (tvAdBt == null) {
        break missingId;
      }

      id = R.id.tv_banner_item_desc;
      TextView tvBannerItemDesc = rootView.findViewById(id);
      if (tvBannerItemDesc == null) {
        break missingId;
      }

      id = R.id.tv_banner_item_name;
      TextView tvBannerItemName = rootView.findViewById(id);
      if (tvBannerItemName == null) {
        break missingId;
      }

      id = R.id.tv_border;
      TextView tvBorder = rootView.findViewById(id);
      if (tvBorder == null) {
        break missingId;
      }

      id = R.id.tv_bt_desc;
      TextView tvBtDesc = rootView.findViewById(id);
      if (tvBtDesc == null) {
        break missingId;
      }

      id = R.id.tv_discount_title;
      TextView tvDiscountTitle = rootView.findViewById(id);
      if (tvDiscountTitle == null) {
        break missingId;
      }

      id = R.id.tv_discount_title_2;
      TextView tvDiscountTitle2 = rootView.findViewById(id);
      if (tvDiscountTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_drama_num;
      TextView tvDramaNum = rootView.findViewById(id);
      if (tvDramaNum == null) {
        break missingId;
      }

      id = R.id.tv_look_ad;
      TextView tvLookAd = rootView.findViewById(id);
      if (tvLookAd == null) {
        break missingId;
      }

      id = R.id.tv_many_drama;
      TextView tvManyDrama = rootView.findViewById(id);
      if (tvManyDrama == null) {
        break missingId;
      }

      id = R.id.tv_top;
      ShapeTextView tvTop = rootView.findViewById(id);
      if (tvTop == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed. The arguments are passed by position,
      // so their order must match the constructor's parameters; adjacent TextViews would be
      // swapped with no error if reordered.
      return new DialogBuyDiscountBinding((ConstraintLayout) rootView, banner, btBgBottom,
          btBgTop, cardLight, clCenter, countdownView, group1, groupAd, groupCountdownTime,
          imgAdPlay, imgHead, imgTop, imgVip, indicatorView, tvAdBt, tvBannerItemDesc,
          tvBannerItemName, tvBorder, tvBtDesc, tvDiscountTitle, tvDiscountTitle2, tvDramaNum,
          tvLookAd, tvManyDrama, tvTop);
    }
    // The failure surfaces at bind time as a NullPointerException carrying the missing view's
    // resource name, rather than later at first use of a field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
