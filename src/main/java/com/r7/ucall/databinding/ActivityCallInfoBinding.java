/*
 * Binds the call-info layout: it inflates or accepts a root LinearLayout and exposes its views as
 * typed final fields. Both inflate overloads go through bind, which looks up nine views by id in a
 * fixed order. It uses the root itself for one more field and builds the binding only if every
 * lookup finds a view. Otherwise it throws a NullPointerException that names the first id it could
 * not find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivityCallInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * Not looked up by id: bind fills this with the root view itself, so main and getRoot() refer to
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ProgressBar pbLoadingInfoUsers;

  @NonNull
  public final RecyclerView rcUsers;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final TextView tvDateTimeStartCall;

  @NonNull
  public final TextView tvDurationCall;

  @NonNull
  public final TextView tvUsersCountCall;

  private ActivityCallInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clLoading, @NonNull ImageButton ibBack,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout main,
      @NonNull ProgressBar pbLoadingInfoUsers, @NonNull RecyclerView rcUsers,
      @NonNull RelativeLayout rlToolbar, @NonNull TextView tvDateTimeStartCall,
      @NonNull TextView tvDurationCall, @NonNull TextView tvUsersCountCall) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.ibBack = ibBack;
    this.linearLayout2 = linearLayout2;
    this.main = main;
    this.pbLoadingInfoUsers = pbLoadingInfoUsers;
    this.rcUsers = rcUsers;
    this.rlToolbar = rlToolbar;
    this.tvDateTimeStartCall = tvDateTimeStartCall;
    this.tvDurationCall = tvDurationCall;
    this.tvUsersCountCall = tvUsersCountCall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling this with attachToParent true and a null parent reaches addView on null and throws.
   */
  @NonNull
  public static ActivityCallInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for parent
    // while still returning the inflated root. The root is then added by hand, and bind receives
    // the layout root instead of the parent.
    View root = inflater.inflate(R.layout.activity_call_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null result jumps past the return to the code that reports the missing id; only a full
    // set of views reaches the constructor.
    missingId: {
      id = R.id.cl_loading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a LinearLayout throws a
      // ClassCastException here after the first three lookups have passed, without the named-id
      // message.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.pb_loading_info_users;
      ProgressBar pbLoadingInfoUsers = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingInfoUsers == null) {
        break missingId;
      }

      id = R.id.rc_users;
      // The layout must hold a RecyclerView at rc_users; a view of another class there makes this
      // assignment throw a ClassCastException.
      RecyclerView rcUsers = ViewBindings.findChildViewById(rootView, id);
      if (rcUsers == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.tv_date_time_start_call;
      TextView tvDateTimeStartCall = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTimeStartCall == null) {
        break missingId;
      }

      id = R.id.tv_duration_call;
      TextView tvDurationCall = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationCall == null) {
        break missingId;
      }

      id = R.id.tv_users_count_call;
      TextView tvUsersCountCall = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersCountCall == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as main.
      return new ActivityCallInfoBinding((LinearLayout) rootView, clLoading, ibBack, linearLayout2,
          main, pbLoadingInfoUsers, rcUsers, rlToolbar, tvDateTimeStartCall, tvDurationCall,
          tvUsersCountCall);
    }
    // id names the lookup that failed; a missing tv_duration_call gives a message ending in
    // "id/tv_duration_call".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
