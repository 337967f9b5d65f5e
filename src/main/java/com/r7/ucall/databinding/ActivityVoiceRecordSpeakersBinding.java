/*
 * Binds the activity_voice_record_speakers layout by resolving eight child views once and keeping
 * them as final fields next to the ConstraintLayout root. The inflate overloads create the tree
 * and pass its root to bind. bind looks up each ID in a fixed order and either returns a complete
 * binding or throws an error naming the first ID it could not find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public final class ActivityVoiceRecordSpeakersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RecyclerView rvSpeakers;

  @NonNull
  public final TextView tvEmptyList;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvRenameSpeakers;

  /**
   * Private, so instances come only from bind after all eight lookups have passed; the constructor
   * only stores the references.
   */
  private ActivityVoiceRecordSpeakersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopBar, @NonNull ImageButton ibBack, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlNoConnection, @NonNull RecyclerView rvSpeakers,
      @NonNull TextView tvEmptyList, @NonNull TextView tvNoConnection,
      @NonNull TextView tvRenameSpeakers) {
    this.rootView = rootView;
    this.clTopBar = clTopBar;
    this.ibBack = ibBack;
    this.pbLoading = pbLoading;
    this.rlNoConnection = rlNoConnection;
    this.rvSpeakers = rvSpeakers;
    this.tvEmptyList = tvEmptyList;
    this.tvNoConnection = tvNoConnection;
    this.tvRenameSpeakers = tvRenameSpeakers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceRecordSpeakersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceRecordSpeakersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the layout's own root as the returned view
    // while still letting parent shape its layout params. Attaching, if asked for, is done by hand
    // below, and a null parent with attachToParent true fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_voice_record_speakers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child is reported with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceRecordSpeakersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The shared id records the current lookup, and a null result breaks out with id naming that
    // view. Example: if pb_loading is absent while cl_topBar and ib_back are found, the message
    // names pb_loading and rv_speakers is never searched.
    missingId: {
      id = R.id.cl_topBar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rv_speakers;
      RecyclerView rvSpeakers = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeakers == null) {
        break missingId;
      }

      id = R.id.tv_empty_list;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_rename_speakers;
      TextView tvRenameSpeakers = ViewBindings.findChildViewById(rootView, id);
      if (tvRenameSpeakers == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after every child has been found.
      return new ActivityVoiceRecordSpeakersBinding((ConstraintLayout) rootView, clTopBar, ibBack,
          pbLoading, rlNoConnection, rvSpeakers, tvEmptyList, tvNoConnection, tvRenameSpeakers);
    }
    // Converts the numeric ID to its full resource name for the message; an ID unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
