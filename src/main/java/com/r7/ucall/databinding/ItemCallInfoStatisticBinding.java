/*
 * Gives typed access to the views of the item_call_info_statistic layout through final fields, so
 * callers skip repeated lookups. Each inflate overload builds the view tree and passes its root to
 * bind. bind looks up eleven children by id in a fixed order and calls the private constructor
 * only when all eleven are found. Once built, a binding never changes, and getRoot returns the
 * same LinearLayout that bind received.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemCallInfoStatisticBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the view handed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final LinearLayout llAdvancedInfo;

  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final TextView tvConnectionType;

  @NonNull
  public final TextView tvDurationCall;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTimeDateConnect;

  @NonNull
  public final TextView tvTimeDateDisconnect;

  /**
   * Private, so every instance comes from bind, which has already rejected null views.
   */
  private ItemCallInfoStatisticBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView2,
      @NonNull ImageView ivArrow, @NonNull CustomAvatarView ivAvatar,
      @NonNull LinearLayout layoutMain, @NonNull LinearLayout llAdvancedInfo,
      @NonNull LinearLayout relativeLayout, @NonNull TextView tvConnectionType,
      @NonNull TextView tvDurationCall, @NonNull TextView tvName,
      @NonNull TextView tvTimeDateConnect, @NonNull TextView tvTimeDateDisconnect) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.ivArrow = ivArrow;
    this.ivAvatar = ivAvatar;
    this.layoutMain = layoutMain;
    this.llAdvancedInfo = llAdvancedInfo;
    this.relativeLayout = relativeLayout;
    this.tvConnectionType = tvConnectionType;
    this.tvDurationCall = tvDurationCall;
    this.tvName = tvName;
    this.tvTimeDateConnect = tvTimeDateConnect;
    this.tvTimeDateDisconnect = tvTimeDateDisconnect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallInfoStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a root that has no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallInfoStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // always deferred and done with addView below, so both cases reach bind the same way.
    View root = inflater.inflate(R.layout.item_call_info_statistic, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallInfoStatisticBinding bind(@NonNull View rootView) {
    // Each step assigns id before it searches, so after a break id names the view that was not
    // found.
    int id;
    // Any break skips the constructor and falls through to the single exception site below.
    missingId: {
      id = R.id.imageView2;
      // findChildViewById searches beneath rootView, so the root itself can never match an id
      // here.
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_main;
      LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.ll_advanced_info;
      LinearLayout llAdvancedInfo = ViewBindings.findChildViewById(rootView, id);
      if (llAdvancedInfo == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_connection_type;
      TextView tvConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionType == null) {
        break missingId;
      }

      id = R.id.tv_duration_call;
      TextView tvDurationCall = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationCall == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time_date_connect;
      TextView tvTimeDateConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDateConnect == null) {
        break missingId;
      }

      id = R.id.tv_time_date_disconnect;
      TextView tvTimeDateDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDateDisconnect == null) {
        break missingId;
      }

      // This line runs only after all eleven lookups succeed. The cast throws ClassCastException
      // if rootView is not a LinearLayout.
      return new ItemCallInfoStatisticBinding((LinearLayout) rootView, imageView2, ivArrow,
          ivAvatar, layoutMain, llAdvancedInfo, relativeLayout, tvConnectionType, tvDurationCall,
          tvName, tvTimeDateConnect, tvTimeDateDisconnect);
    }
    // Turns the numeric id into its resource name. For example, if only iv_arrow is absent,
    // imageView2 passes, the second lookup breaks with id = R.id.iv_arrow, and the message ends in
    // id/iv_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
