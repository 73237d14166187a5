/*
 * Gives typed access to the eight id-bearing views of the activity_feedback layout, along with the
 * static entry points that create or attach such a binding. Callers either inflate the layout
 * through one of the inflate overloads or wrap an already-inflated view with bind. Both routes go
 * through ViewDataBinding, which picks the concrete subclass for the layout and maps the views
 * into the final fields. The one- and three-argument forms fill in
 * DataBindingUtil.getDefaultComponent(), so only the deprecated overloads take a caller-chosen
 * component.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.changliang.xixivideo.R;

public abstract class ActivityFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFeed;

  @NonNull
  public final EditText editContent;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final LinearLayout lin;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rvImg;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvCount;

  /**
   * Each view reference is set once here and never reassigned. _localFieldCount tells the base
   * class how many observable fields it must track.
   */
  public ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnFeed, EditText editContent, EditText editPhone, LinearLayout lin, View line,
      RecyclerView rvImg, TextView tv1, TextView tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFeed = btnFeed;
    this.editContent = editContent;
    this.editPhone = editPhone;
    this.lin = lin;
    this.line = line;
    this.rvImg = rvImg;
    this.tv1 = tv1;
    this.tvCount = tvCount;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with DataBindingUtil.getDefaultComponent() as the component. Whether the inflated
    // view is added to root depends on attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's own layout attributes are not
    // turned into layout params until the caller adds it to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityFeedbackBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityFeedbackBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_feedback, null, false, component);
  }

  public static ActivityFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of an activity_feedback layout.
    return (ActivityFeedbackBinding)bind(component, view, R.layout.activity_feedback);
  }
}
