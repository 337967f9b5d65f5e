/*
 * Binds the inflated activity_notification_details layout to typed references for its nineteen
 * required views under a LinearLayout root. The inflate overloads build the view tree and pass it
 * to bind. bind looks up each required view and calls the private constructor only after every
 * lookup has succeeded. Callers read the public final fields and getRoot directly. Nothing changes
 * after construction, so an instance stays tied to the one tree it was bound to.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ActivityNotificationDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed from View to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned once in the constructor, and bind rejects any null lookup
   * before constructing, so none of these fields is ever null.
   */
  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageButton ibBack;

  /**
   * Bound as an ImageView, not an ImageButton, so only ImageView methods are available on it
   * without a cast.
   */
  @NonNull
  public final ImageView ibShowPopup;

  @NonNull
  public final ImageView imageViewNotification;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final ProgressBar pbMuteLoading;

  @NonNull
  public final ProgressBar pbWait;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RelativeLayout rlNotifications;

  @NonNull
  public final SwitchCompat scMuted;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way instances are made. Several parameters share a type (divider,
   * divider1 and divider2 are all View), so swapping arguments here or in bind would compile
   * without error and wire the wrong views.
   */
  private ActivityNotificationDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView content, @NonNull View divider, @NonNull View divider1,
      @NonNull View divider2, @NonNull ImageButton ibBack, @NonNull ImageView ibShowPopup,
      @NonNull ImageView imageViewNotification, @NonNull CustomAvatarView ivAvatar,
      @NonNull LinearLayout llHeader, @NonNull ProgressBar pbMuteLoading,
      @NonNull ProgressBar pbWait, @NonNull CircularProgressIndicator progressBar,
      @NonNull RelativeLayout rlNoConnection, @NonNull RelativeLayout rlNotifications,
      @NonNull SwitchCompat scMuted, @NonNull RelativeLayout toolbar, @NonNull TextView tvName,
      @NonNull TextView tvNoConnection, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.ibBack = ibBack;
    this.ibShowPopup = ibShowPopup;
    this.imageViewNotification = imageViewNotification;
    this.ivAvatar = ivAvatar;
    this.llHeader = llHeader;
    this.pbMuteLoading = pbMuteLoading;
    this.pbWait = pbWait;
    this.progressBar = progressBar;
    this.rlNoConnection = rlNoConnection;
    this.rlNotifications = rlNotifications;
    this.scMuted = scMuted;
    this.toolbar = toolbar;
    this.tvName = tvName;
    this.tvNoConnection = tvNoConnection;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved against any
   * container and the result is attached nowhere.
   */
  @NonNull
  public static ActivityNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent must be non-null when attachToParent is true, because it is dereferenced for
   * addView. With attachToParent false, a given parent only supplies layout parameters for the
   * inflated root.
   */
  @NonNull
  public static ActivityNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand afterwards. That way the returned view is the
    // inflated layout itself rather than the parent, which bind needs in order to search it and
    // cast it to LinearLayout.
    View root = inflater.inflate(R.layout.activity_notification_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree. If its top view is not a LinearLayout, the cast at
   * construction throws ClassCastException even when every lookup succeeds.
   */
  @NonNull
  public static ActivityNotificationDetailsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in the order written, and the first null one jumps past the return. When several
    // views are missing, only the earliest is reported: a layout lacking both tv_name and tv_title
    // reports tv_name.
    missingId: {
      id = R.id.content;
      // The view type is inferred from the assignment target. If the view under this id has
      // another class, a ClassCastException is thrown here instead of the missing-view error.
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_show_popup;
      ImageView ibShowPopup = ViewBindings.findChildViewById(rootView, id);
      if (ibShowPopup == null) {
        break missingId;
      }

      id = R.id.imageViewNotification;
      ImageView imageViewNotification = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNotification == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.pb_mute_loading;
      ProgressBar pbMuteLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbMuteLoading == null) {
        break missingId;
      }

      id = R.id.pbWait;
      ProgressBar pbWait = ViewBindings.findChildViewById(rootView, id);
      if (pbWait == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rl_notifications;
      RelativeLayout rlNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rlNotifications == null) {
        break missingId;
      }

      id = R.id.sc_muted;
      SwitchCompat scMuted = ViewBindings.findChildViewById(rootView, id);
      if (scMuted == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null views.
      return new ActivityNotificationDetailsBinding((LinearLayout) rootView, content, divider,
          divider1, divider2, ibBack, ibShowPopup, imageViewNotification, ivAvatar, llHeader,
          pbMuteLoading, pbWait, progressBar, rlNoConnection, rlNotifications, scMuted, toolbar,
          tvName, tvNoConnection, tvTitle);
    }
    // Converts the failed lookup's numeric id into its full resource name in package:type/entry
    // form, so the message ends in something like id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // No partially filled binding is ever returned: a layout lacking any required view ends in
    // this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
