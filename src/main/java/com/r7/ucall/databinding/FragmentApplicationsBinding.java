/*
 * Binds the fragment_applications layout's views to typed fields so callers can work with the
 * loading, empty, no-connection, license-warning and return-to-call parts of the screen. The
 * inflate overloads build the view tree and pass its root to bind. bind looks up 23 children by ID
 * in a fixed order and creates the binding only after every lookup succeeds. The first missing ID
 * ends bind with a NullPointerException that carries the resource name. The binding holds only
 * final references to these views.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class FragmentApplicationsBinding implements ViewBinding {
  /**
   * CoordinatorLayout root returned by getRoot. Unlike the other fields, it is never looked up by
   * ID.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * Declared as plain View, so a view of any type under R.id.divider satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivApplication;

  @NonNull
  public final ImageView ivBadInternet;

  @NonNull
  public final ImageView ivReturnToCall;

  @NonNull
  public final ProgressBar pbLoadingApplications;

  /**
   * Typed ConstraintLayout, so the view with this ID must be a ConstraintLayout or bind throws
   * ClassCastException at its assignment.
   */
  @NonNull
  public final ConstraintLayout rlBadInternet;

  @NonNull
  public final RelativeLayout rlCap;

  @NonNull
  public final RelativeLayout rlLicenseWarning;

  @NonNull
  public final RelativeLayout rlMessages;

  /**
   * Also typed ConstraintLayout and held to the same rule as rlBadInternet.
   */
  @NonNull
  public final ConstraintLayout rlNoApplications;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RelativeLayout rlReturnToCall;

  @NonNull
  public final RecyclerView rvApplications;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDescriptionBadInternet;

  @NonNull
  public final TextView tvEmptyApplications;

  @NonNull
  public final TextView tvLicenseWarning;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvReturnToCall;

  @NonNull
  public final TextView tvReturnToCallTimer;

  @NonNull
  public final TextView tvTitleBadInternet;

  /**
   * Private and called only from bind, so every instance holds the root plus 23 non-null child
   * views.
   */
  private FragmentApplicationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnTryAgain, @NonNull ConstraintLayout clContent, @NonNull View divider,
      @NonNull ImageView ivApplication, @NonNull ImageView ivBadInternet,
      @NonNull ImageView ivReturnToCall, @NonNull ProgressBar pbLoadingApplications,
      @NonNull ConstraintLayout rlBadInternet, @NonNull RelativeLayout rlCap,
      @NonNull RelativeLayout rlLicenseWarning, @NonNull RelativeLayout rlMessages,
      @NonNull ConstraintLayout rlNoApplications, @NonNull RelativeLayout rlNoConnection,
      @NonNull RelativeLayout rlReturnToCall, @NonNull RecyclerView rvApplications,
      @NonNull TextView title, @NonNull TextView tvDescriptionBadInternet,
      @NonNull TextView tvEmptyApplications, @NonNull TextView tvLicenseWarning,
      @NonNull TextView tvNoConnection, @NonNull TextView tvReturnToCall,
      @NonNull TextView tvReturnToCallTimer, @NonNull TextView tvTitleBadInternet) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.clContent = clContent;
    this.divider = divider;
    this.ivApplication = ivApplication;
    this.ivBadInternet = ivBadInternet;
    this.ivReturnToCall = ivReturnToCall;
    this.pbLoadingApplications = pbLoadingApplications;
    this.rlBadInternet = rlBadInternet;
    this.rlCap = rlCap;
    this.rlLicenseWarning = rlLicenseWarning;
    this.rlMessages = rlMessages;
    this.rlNoApplications = rlNoApplications;
    this.rlNoConnection = rlNoConnection;
    this.rlReturnToCall = rlReturnToCall;
    this.rvApplications = rvApplications;
    this.title = title;
    this.tvDescriptionBadInternet = tvDescriptionBadInternet;
    this.tvEmptyApplications = tvEmptyApplications;
    this.tvLicenseWarning = tvLicenseWarning;
    this.tvNoConnection = tvNoConnection;
    this.tvReturnToCall = tvReturnToCall;
    this.tvReturnToCallTimer = tvReturnToCallTimer;
    this.tvTitleBadInternet = tvTitleBadInternet;
  }

  /**
   * Returns CoordinatorLayout, narrowing ViewBinding's View return type so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApplicationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplicationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, because that would return parent rather than the
    // layout root that bind needs. parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_applications, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplicationsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Every failed lookup uses break missingId to skip the constructor call. Control leaves the
    // block normally only through the return, after all 23 lookups have succeeded.
    missingId: {
      id = R.id.btn_try_again;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // id is overwritten before each lookup, so its value at any break matches the lookup that
      // failed. Reordering these steps changes which view gets reported when several are absent.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_application;
      ImageView ivApplication = ViewBindings.findChildViewById(rootView, id);
      if (ivApplication == null) {
        break missingId;
      }

      id = R.id.iv_bad_internet;
      ImageView ivBadInternet = ViewBindings.findChildViewById(rootView, id);
      if (ivBadInternet == null) {
        break missingId;
      }

      id = R.id.iv_return_to_call;
      ImageView ivReturnToCall = ViewBindings.findChildViewById(rootView, id);
      if (ivReturnToCall == null) {
        break missingId;
      }

      id = R.id.pb_loading_applications;
      ProgressBar pbLoadingApplications = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingApplications == null) {
        break missingId;
      }

      id = R.id.rl_bad_internet;
      ConstraintLayout rlBadInternet = ViewBindings.findChildViewById(rootView, id);
      if (rlBadInternet == null) {
        break missingId;
      }

      id = R.id.rl_cap;
      RelativeLayout rlCap = ViewBindings.findChildViewById(rootView, id);
      if (rlCap == null) {
        break missingId;
      }

      id = R.id.rl_license_warning;
      RelativeLayout rlLicenseWarning = ViewBindings.findChildViewById(rootView, id);
      if (rlLicenseWarning == null) {
        break missingId;
      }

      id = R.id.rl_messages;
      RelativeLayout rlMessages = ViewBindings.findChildViewById(rootView, id);
      if (rlMessages == null) {
        break missingId;
      }

      id = R.id.rl_no_applications;
      ConstraintLayout rlNoApplications = ViewBindings.findChildViewById(rootView, id);
      if (rlNoApplications == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rl_return_to_call;
      RelativeLayout rlReturnToCall = ViewBindings.findChildViewById(rootView, id);
      if (rlReturnToCall == null) {
        break missingId;
      }

      id = R.id.rv_applications;
      RecyclerView rvApplications = ViewBindings.findChildViewById(rootView, id);
      if (rvApplications == null) {
        break missingId;
      }

      // Example: if both title and tv_empty_applications are absent, the title lookup runs first,
      // so the exception names title and tv_empty_applications is never checked.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_description_bad_internet;
      TextView tvDescriptionBadInternet = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionBadInternet == null) {
        break missingId;
      }

      id = R.id.tv_empty_applications;
      TextView tvEmptyApplications = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyApplications == null) {
        break missingId;
      }

      id = R.id.tv_license_warning;
      TextView tvLicenseWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseWarning == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_return_to_call;
      TextView tvReturnToCall = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnToCall == null) {
        break missingId;
      }

      id = R.id.tv_return_to_call_timer;
      TextView tvReturnToCallTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnToCallTimer == null) {
        break missingId;
      }

      id = R.id.tv_title_bad_internet;
      TextView tvTitleBadInternet = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBadInternet == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only here, after all lookups. A root of another type
      // throws ClassCastException instead of the missing-view exception.
      return new FragmentApplicationsBinding((CoordinatorLayout) rootView, btnTryAgain, clContent,
          divider, ivApplication, ivBadInternet, ivReturnToCall, pbLoadingApplications,
          rlBadInternet, rlCap, rlLicenseWarning, rlMessages, rlNoApplications, rlNoConnection,
          rlReturnToCall, rvApplications, title, tvDescriptionBadInternet, tvEmptyApplications,
          tvLicenseWarning, tvNoConnection, tvReturnToCall, tvReturnToCallTimer,
          tvTitleBadInternet);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message ends in id/
    // followed by the entry name, for example id/rl_cap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
