/*
 * Resolves inflated views to their binding classes for this module's twenty-six layouts.
 * getDataBinder turns a resource layout id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/<name>_0" string and builds the matching binding class. getLayoutId goes the other way,
 * from tag string to resource id, through InnerLayoutIdLookup. Both tables are filled once in
 * static initializers and only read afterwards. Layout ids this class does not know yield null or
 * 0, which leaves them for the mappers returned by collectDependencies.
 */
package com.example.myapplication;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.changliang.xixivideo.R;
import com.example.myapplication.databinding.ActivityFeedbackBindingImpl;
import com.example.myapplication.databinding.ActivityLoginBindingImpl;
import com.example.myapplication.databinding.ActivityMainBindingImpl;
import com.example.myapplication.databinding.ActivitySplashBindingImpl;
import com.example.myapplication.databinding.FragmentLayoutHomeBindingImpl;
import com.example.myapplication.databinding.FragmentLayoutLikeBindingImpl;
import com.example.myapplication.databinding.FragmentLayoutMineBindingImpl;
import com.example.myapplication.databinding.FragmentLayoutPlayhouseBindingImpl;
import com.example.myapplication.databinding.FragmentLayoutRecommendBindingImpl;
import com.example.myapplication.databinding.H5ActivityBindingImpl;
import com.example.myapplication.databinding.LayoutAboutUsActivityBindingImpl;
import com.example.myapplication.databinding.LayoutCategoryNormalViewBindingImpl;
import com.example.myapplication.databinding.LayoutChargeRecordActivityBindingImpl;
import com.example.myapplication.databinding.LayoutCoinChargeFragmentBindingImpl;
import com.example.myapplication.databinding.LayoutLikeDetailActivityBindingImpl;
import com.example.myapplication.databinding.LayoutLoginOffActivityBindingImpl;
import com.example.myapplication.databinding.LayoutMoneyRemainActivityBindingImpl;
import com.example.myapplication.databinding.LayoutNormalCategoryFragmentBindingImpl;
import com.example.myapplication.databinding.LayoutReccommendViewBindingImpl;
import com.example.myapplication.databinding.LayoutRechargeActivityBindingImpl;
import com.example.myapplication.databinding.LayoutSearchActivityBindingImpl;
import com.example.myapplication.databinding.LayoutSystemSettingActivityBindingImpl;
import com.example.myapplication.databinding.LayoutVideoDetailViewBindingImpl;
import com.example.myapplication.databinding.LayoutVipChargeFrgmentBindingImpl;
import com.example.myapplication.databinding.LayoutWatchRecordActivityBindingImpl;
import com.example.myapplication.databinding.ViewHotListHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three tables must agree for each layout: the resource-id-to-local-number table, the switch in
 * getDataBinder with its tag string, and the tag-to-resource-id table in InnerLayoutIdLookup.
 * Adding a layout to one and not the others makes lookups for it fail or throw.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers run from 1 to 26 with no gaps and no zero, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder treats 0 as "not one of ours".
   */
  private static final int LAYOUT_ACTIVITYFEEDBACK = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYSPLASH = 4;

  private static final int LAYOUT_FRAGMENTLAYOUTHOME = 5;

  private static final int LAYOUT_FRAGMENTLAYOUTLIKE = 6;

  private static final int LAYOUT_FRAGMENTLAYOUTMINE = 7;

  private static final int LAYOUT_FRAGMENTLAYOUTPLAYHOUSE = 8;

  private static final int LAYOUT_FRAGMENTLAYOUTRECOMMEND = 9;

  private static final int LAYOUT_H5ACTIVITY = 10;

  private static final int LAYOUT_LAYOUTABOUTUSACTIVITY = 11;

  private static final int LAYOUT_LAYOUTCATEGORYNORMALVIEW = 12;

  private static final int LAYOUT_LAYOUTCHARGERECORDACTIVITY = 13;

  private static final int LAYOUT_LAYOUTCOINCHARGEFRAGMENT = 14;

  private static final int LAYOUT_LAYOUTLIKEDETAILACTIVITY = 15;

  private static final int LAYOUT_LAYOUTLOGINOFFACTIVITY = 16;

  private static final int LAYOUT_LAYOUTMONEYREMAINACTIVITY = 17;

  private static final int LAYOUT_LAYOUTNORMALCATEGORYFRAGMENT = 18;

  private static final int LAYOUT_LAYOUTRECCOMMENDVIEW = 19;

  private static final int LAYOUT_LAYOUTRECHARGEACTIVITY = 20;

  private static final int LAYOUT_LAYOUTSEARCHACTIVITY = 21;

  private static final int LAYOUT_LAYOUTSYSTEMSETTINGACTIVITY = 22;

  private static final int LAYOUT_LAYOUTVIDEODETAILVIEW = 23;

  private static final int LAYOUT_LAYOUTVIPCHARGEFRGMENT = 24;

  private static final int LAYOUT_LAYOUTWATCHRECORDACTIVITY = 25;

  /**
   * Highest local number; it equals the initial capacity given to both lookup tables below, so
   * neither table grows past its starting size.
   */
  private static final int LAYOUT_VIEWHOTLISTHEADER = 26;

  // Maps resource layout ids to this module's local layout numbers.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

  static {
    // Keys are the resource ids from R.layout and values are the local numbers above, so a lookup
    // of R.layout.activity_login yields 2, which selects the activity_login case in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_layout_home, LAYOUT_FRAGMENTLAYOUTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_layout_like, LAYOUT_FRAGMENTLAYOUTLIKE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_layout_mine, LAYOUT_FRAGMENTLAYOUTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_layout_playhouse, LAYOUT_FRAGMENTLAYOUTPLAYHOUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_layout_recommend, LAYOUT_FRAGMENTLAYOUTRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.h5_activity, LAYOUT_H5ACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_about_us_activity, LAYOUT_LAYOUTABOUTUSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_category_normal_view, LAYOUT_LAYOUTCATEGORYNORMALVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_charge_record_activity, LAYOUT_LAYOUTCHARGERECORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_coin_charge_fragment, LAYOUT_LAYOUTCOINCHARGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_like_detail_activity, LAYOUT_LAYOUTLIKEDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_login_off_activity, LAYOUT_LAYOUTLOGINOFFACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_money_remain_activity, LAYOUT_LAYOUTMONEYREMAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_normal_category_fragment, LAYOUT_LAYOUTNORMALCATEGORYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_reccommend_view, LAYOUT_LAYOUTRECCOMMENDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_recharge_activity, LAYOUT_LAYOUTRECHARGEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_activity, LAYOUT_LAYOUTSEARCHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_system_setting_activity, LAYOUT_LAYOUTSYSTEMSETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_video_detail_view, LAYOUT_LAYOUTVIDEODETAILVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vip_charge_frgment, LAYOUT_LAYOUTVIPCHARGEFRGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_watch_record_activity, LAYOUT_LAYOUTWATCHRECORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_hot_list_header, LAYOUT_VIEWHOTLISTHEADER);
  }

  /**
   * Lists the other mappers whose layouts this module can also bind; ids this class returns null
   * or 0 for are meant to be resolved by them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A fresh list with fresh mapper instances is built on every call; the capacity of 2 matches
    // the two entries added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Fully qualified names are needed because both classes share the simple name
    // DataBinderMapperImpl with this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.example.libbase.DataBinderMapperImpl());
    return result;
  }

  /**
   * Creates the binding for a single-root layout. Example: layoutId R.layout.activity_main with a
   * root tag of "layout/activity_main_0" maps to local number 3 and returns a new
   * ActivityMainBindingImpl wrapping that view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Unknown resource ids come back as 0 from SparseIntArray, which skips the whole block and
    // ends at the final return of null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only after the layout is known to belong here, so views from other modules'
    // layouts never reach the tag checks below.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view of a known layout with no tag cannot be matched to a binding, so this fails hard
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, built as "layout/" plus the layout name plus
      // "_0"; the same strings are the keys in InnerLayoutIdLookup.
      switch(localizedLayoutId) {
        // Every case follows the same shape: a matching tag returns a new binding built from
        // bindingComponent and the view, and any other tag throws.
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(bindingComponent, view);
          }
          // Reached when the resource id matched but the tag did not, for example a tag of
          // "layout/activity_feedback_1"; the message includes the received tag for diagnosis.
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAYOUTHOME: {
          if ("layout/fragment_layout_home_0".equals(tag)) {
            return new FragmentLayoutHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_layout_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAYOUTLIKE: {
          if ("layout/fragment_layout_like_0".equals(tag)) {
            return new FragmentLayoutLikeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_layout_like is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAYOUTMINE: {
          if ("layout/fragment_layout_mine_0".equals(tag)) {
            return new FragmentLayoutMineBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_layout_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAYOUTPLAYHOUSE: {
          if ("layout/fragment_layout_playhouse_0".equals(tag)) {
            return new FragmentLayoutPlayhouseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_layout_playhouse is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAYOUTRECOMMEND: {
          if ("layout/fragment_layout_recommend_0".equals(tag)) {
            return new FragmentLayoutRecommendBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_layout_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_H5ACTIVITY: {
          if ("layout/h5_activity_0".equals(tag)) {
            return new H5ActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for h5_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTABOUTUSACTIVITY: {
          if ("layout/layout_about_us_activity_0".equals(tag)) {
            return new LayoutAboutUsActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_about_us_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCATEGORYNORMALVIEW: {
          if ("layout/layout_category_normal_view_0".equals(tag)) {
            return new LayoutCategoryNormalViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_category_normal_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCHARGERECORDACTIVITY: {
          if ("layout/layout_charge_record_activity_0".equals(tag)) {
            return new LayoutChargeRecordActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_charge_record_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOINCHARGEFRAGMENT: {
          if ("layout/layout_coin_charge_fragment_0".equals(tag)) {
            return new LayoutCoinChargeFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_coin_charge_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLIKEDETAILACTIVITY: {
          if ("layout/layout_like_detail_activity_0".equals(tag)) {
            return new LayoutLikeDetailActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_like_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOGINOFFACTIVITY: {
          if ("layout/layout_login_off_activity_0".equals(tag)) {
            return new LayoutLoginOffActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_login_off_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMONEYREMAINACTIVITY: {
          if ("layout/layout_money_remain_activity_0".equals(tag)) {
            return new LayoutMoneyRemainActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_money_remain_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNORMALCATEGORYFRAGMENT: {
          if ("layout/layout_normal_category_fragment_0".equals(tag)) {
            return new LayoutNormalCategoryFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_normal_category_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRECCOMMENDVIEW: {
          if ("layout/layout_reccommend_view_0".equals(tag)) {
            return new LayoutReccommendViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_reccommend_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRECHARGEACTIVITY: {
          if ("layout/layout_recharge_activity_0".equals(tag)) {
            return new LayoutRechargeActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_recharge_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCHACTIVITY: {
          if ("layout/layout_search_activity_0".equals(tag)) {
            return new LayoutSearchActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSYSTEMSETTINGACTIVITY: {
          if ("layout/layout_system_setting_activity_0".equals(tag)) {
            return new LayoutSystemSettingActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_system_setting_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVIDEODETAILVIEW: {
          if ("layout/layout_video_detail_view_0".equals(tag)) {
            return new LayoutVideoDetailViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_video_detail_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVIPCHARGEFRGMENT: {
          if ("layout/layout_vip_charge_frgment_0".equals(tag)) {
            return new LayoutVipChargeFrgmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_vip_charge_frgment is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWATCHRECORDACTIVITY: {
          if ("layout/layout_watch_record_activity_0".equals(tag)) {
            return new LayoutWatchRecordActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_watch_record_activity is invalid. Received: " + tag);
        }
        // Last local number, 26; any local number outside 1 to 26 would match no case and fall
        // through to the return of null.
        case  LAYOUT_VIEWHOTLISTHEADER: {
          if ("layout/view_hot_list_header_0".equals(tag)) {
            return new ViewHotListHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_hot_list_header is invalid. Received: " + tag);
        }
      }
    }
    // Null here means this module has no binding for the layout id, so the caller can try the
    // dependency mappers instead.
    return null;
  }

  /**
   * Variant for layouts inflated as several root views; only the first view's tag is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id-to-local-number translation as the single-view method, with 0 again meaning
    // an id this module does not handle.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, a first view without a tag throws, while a tagged one falls through;
      // no switch follows, so a binding is never built here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null, whatever the layout id.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its resource layout id. For example,
   * "layout/activity_login_0" yields R.layout.activity_login.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map, and 0 is also the answer for any unknown
    // string.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for strings not in the table, such as tags from other modules'
    // layouts.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing, since converting a null Integer to int would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name through InnerBrLookup; ids without an entry return
   * null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has an entry, so every other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder class whose static initializer runs on first access to sKeys, so the table is built
   * only when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 maps to "_all", the name used for the variable that stands for every binding property
      // at once.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Public so code outside this class can read the tag-to-layout table; it is filled in its own
   * static initializer the first time getLayoutId or another caller touches sKeys.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Keys are root-view tags and values are resource layout ids; the 26 entries mirror, one for
     * one, the layouts in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

    static {
      // Each key here is the exact string the matching case in getDataBinder compares the tag
      // against, so renaming a layout means changing both places together.
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/fragment_layout_home_0", R.layout.fragment_layout_home);
      sKeys.put("layout/fragment_layout_like_0", R.layout.fragment_layout_like);
      sKeys.put("layout/fragment_layout_mine_0", R.layout.fragment_layout_mine);
      sKeys.put("layout/fragment_layout_playhouse_0", R.layout.fragment_layout_playhouse);
      sKeys.put("layout/fragment_layout_recommend_0", R.layout.fragment_layout_recommend);
      sKeys.put("layout/h5_activity_0", R.layout.h5_activity);
      sKeys.put("layout/layout_about_us_activity_0", R.layout.layout_about_us_activity);
      sKeys.put("layout/layout_category_normal_view_0", R.layout.layout_category_normal_view);
      sKeys.put("layout/layout_charge_record_activity_0", R.layout.layout_charge_record_activity);
      sKeys.put("layout/layout_coin_charge_fragment_0", R.layout.layout_coin_charge_fragment);
      sKeys.put("layout/layout_like_detail_activity_0", R.layout.layout_like_detail_activity);
      sKeys.put("layout/layout_login_off_activity_0", R.layout.layout_login_off_activity);
      sKeys.put("layout/layout_money_remain_activity_0", R.layout.layout_money_remain_activity);
      sKeys.put("layout/layout_normal_category_fragment_0", R.layout.layout_normal_category_fragment);
      sKeys.put("layout/layout_reccommend_view_0", R.layout.layout_reccommend_view);
      sKeys.put("layout/layout_recharge_activity_0", R.layout.layout_recharge_activity);
      sKeys.put("layout/layout_search_activity_0", R.layout.layout_search_activity);
      sKeys.put("layout/layout_system_setting_activity_0", R.layout.layout_system_setting_activity);
      sKeys.put("layout/layout_video_detail_view_0", R.layout.layout_video_detail_view);
      sKeys.put("layout/layout_vip_charge_frgment_0", R.layout.layout_vip_charge_frgment);
      sKeys.put("layout/layout_watch_record_activity_0", R.layout.layout_watch_record_activity);
      sKeys.put("layout/view_hot_list_header_0", R.layout.view_hot_list_header);
    }
  }
}
