/*
 * Binds the quality statistics layout. inflate builds R.layout.activity_meeting_quality_statistics
 * and passes its root to bind, which fetches seven child views by id and throws a
 * NullPointerException naming the first id it cannot find. Instances come only from bind, so every
 * public field is non-null and getRoot returns the ConstraintLayout root that bind was given.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivityMeetingQualityStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RecyclerView rvQualityStatistics;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView toolbarName;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView userName;

  private ActivityMeetingQualityStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ibBack, @NonNull RelativeLayout rlNoConnection,
      @NonNull RecyclerView rvQualityStatistics, @NonNull ConstraintLayout toolbar,
      @NonNull TextView toolbarName, @NonNull TextView tvNoConnection, @NonNull TextView userName) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.rlNoConnection = rlNoConnection;
    this.rvQualityStatistics = rvQualityStatistics;
    this.toolbar = toolbar;
    this.toolbarName = toolbarName;
    this.tvNoConnection = tvNoConnection;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingQualityStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and no attaching; the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingQualityStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only resolves the root's layout params here; attaching is kept separate so root stays
    // the layout's view rather than parent.
    View root = inflater.inflate(R.layout.activity_meeting_quality_statistics, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingQualityStatisticsBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error below.
    int id;
    missingId: {
      // The same ib_back id is also used by ActivityMemoryManagementBinding; each lookup searches
      // only below the rootView it is given, so it finds this layout's button.
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rv_quality_statistics;
      RecyclerView rvQualityStatistics = ViewBindings.findChildViewById(rootView, id);
      if (rvQualityStatistics == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_name;
      TextView toolbarName = ViewBindings.findChildViewById(rootView, id);
      if (toolbarName == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ActivityMeetingQualityStatisticsBinding((ConstraintLayout) rootView, ibBack,
          rlNoConnection, rvQualityStatistics, toolbar, toolbarName, tvNoConnection, userName);
    }
    // id still holds the failed lookup, so when toolbar is present but toolbar_name is not, the
    // message ends in ":id/toolbar_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
