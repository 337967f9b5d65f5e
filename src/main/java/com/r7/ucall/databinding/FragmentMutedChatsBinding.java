/*
 * Binds the fragment_muted_chats layout, whose RelativeLayout root holds a RecyclerView list and a
 * ProgressBar for loading. inflate creates the view tree and hands it to bind. bind looks up both
 * children by ID and either returns a binding with both set or throws, naming the first one not
 * found.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class FragmentMutedChatsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loadingFragment;

  @NonNull
  public final RecyclerView rvList;

  private FragmentMutedChatsBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loadingFragment, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.loadingFragment = loadingFragment;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMutedChatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMutedChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params. The optional attach is a separate step, so bind
    // always gets the layout root.
    View root = inflater.inflate(R.layout.fragment_muted_chats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMutedChatsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.loadingFragment;
      ProgressBar loadingFragment = ViewBindings.findChildViewById(rootView, id);
      if (loadingFragment == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. A root of another type fails this cast only after both
      // children were found.
      return new FragmentMutedChatsBinding((RelativeLayout) rootView, loadingFragment, rvList);
    }
    // If rvList is missing, id still holds R.id.rvList, so the message names that resource. If
    // loadingFragment is missing, rvList is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
