/*
 * Gives typed, final references to the root and the twenty-four id-bearing views of
 * R.layout.fragment_search. Callers get an instance either from inflate, which inflates that
 * layout and then passes the new root to bind, or by calling bind directly on a view that is
 * already inflated. bind looks up each id in a fixed order and builds the object through the
 * private constructor only when every lookup succeeds. The first id that is not found ends the
 * lookups and raises a NullPointerException naming that id. Instances hold no other state.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Every view field is final and set once in the constructor, so the references never change. They
 * stay tied to the view tree that bind received.
 */
public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view it is given to ConstraintLayout, so the
   * layout's root must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivNext2;

  @NonNull
  public final ImageView ivNext3;

  @NonNull
  public final ImageView ivNext4;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlAllChannels;

  @NonNull
  public final RelativeLayout rlAllGroups;

  @NonNull
  public final RelativeLayout rlAllMessages;

  @NonNull
  public final RelativeLayout rlAllUsers;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RecyclerView rvChannels;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final RecyclerView rvUsers;

  @NonNull
  public final TextView searchGroupsChannels;

  @NonNull
  public final TextView searchGroupsTitle;

  @NonNull
  public final TextView searchMessagesTitle;

  @NonNull
  public final TextView searchUserTitle;

  @NonNull
  public final TextView tvAll1;

  @NonNull
  public final TextView tvAll2;

  @NonNull
  public final TextView tvAll3;

  @NonNull
  public final TextView tvAll4;

  /**
   * Private, so instances come only from bind. The parameter order must match the argument order
   * in bind's return statement: many parameters share a type, so swapping two would still compile
   * but wire the wrong view into a field.
   */
  private FragmentSearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnClose,
      @NonNull EditText etSearch, @NonNull ImageView ivNext, @NonNull ImageView ivNext2,
      @NonNull ImageView ivNext3, @NonNull ImageView ivNext4, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlAllChannels, @NonNull RelativeLayout rlAllGroups,
      @NonNull RelativeLayout rlAllMessages, @NonNull RelativeLayout rlAllUsers,
      @NonNull RelativeLayout rlSearch, @NonNull RecyclerView rvChannels,
      @NonNull RecyclerView rvGroups, @NonNull RecyclerView rvMessages,
      @NonNull RecyclerView rvUsers, @NonNull TextView searchGroupsChannels,
      @NonNull TextView searchGroupsTitle, @NonNull TextView searchMessagesTitle,
      @NonNull TextView searchUserTitle, @NonNull TextView tvAll1, @NonNull TextView tvAll2,
      @NonNull TextView tvAll3, @NonNull TextView tvAll4) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.etSearch = etSearch;
    this.ivNext = ivNext;
    this.ivNext2 = ivNext2;
    this.ivNext3 = ivNext3;
    this.ivNext4 = ivNext4;
    this.pbLoading = pbLoading;
    this.rlAllChannels = rlAllChannels;
    this.rlAllGroups = rlAllGroups;
    this.rlAllMessages = rlAllMessages;
    this.rlAllUsers = rlAllUsers;
    this.rlSearch = rlSearch;
    this.rvChannels = rvChannels;
    this.rvGroups = rvGroups;
    this.rvMessages = rvMessages;
    this.rvUsers = rvUsers;
    this.searchGroupsChannels = searchGroupsChannels;
    this.searchGroupsTitle = searchGroupsTitle;
    this.searchMessagesTitle = searchMessagesTitle;
    this.searchUserTitle = searchUserTitle;
    this.tvAll1 = tvAll1;
    this.tvAll2 = tvAll2;
    this.tvAll3 = tvAll3;
    this.tvAll4 = tvAll4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind received, not a new view.
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root gets no container from which to build layout
    // params. This is the same as calling the three-argument form with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to create matching layout params, without
    // attaching. Attaching is done separately below, so bind always receives the layout's own root
    // rather than parent, which is what the inflater would return if it attached.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. When a break leaves the block, id therefore
    // holds the first id in this order that was not found. The success path returns from inside
    // the block and never reaches the code after it.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById returns null when no view under rootView has the id. Any null sends
      // control out of the block.
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_next2;
      ImageView ivNext2 = ViewBindings.findChildViewById(rootView, id);
      if (ivNext2 == null) {
        break missingId;
      }

      id = R.id.iv_next3;
      ImageView ivNext3 = ViewBindings.findChildViewById(rootView, id);
      if (ivNext3 == null) {
        break missingId;
      }

      id = R.id.iv_next4;
      ImageView ivNext4 = ViewBindings.findChildViewById(rootView, id);
      if (ivNext4 == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rl_all_channels;
      RelativeLayout rlAllChannels = ViewBindings.findChildViewById(rootView, id);
      if (rlAllChannels == null) {
        break missingId;
      }

      id = R.id.rl_all_groups;
      RelativeLayout rlAllGroups = ViewBindings.findChildViewById(rootView, id);
      if (rlAllGroups == null) {
        break missingId;
      }

      id = R.id.rl_all_messages;
      RelativeLayout rlAllMessages = ViewBindings.findChildViewById(rootView, id);
      if (rlAllMessages == null) {
        break missingId;
      }

      id = R.id.rl_all_users;
      RelativeLayout rlAllUsers = ViewBindings.findChildViewById(rootView, id);
      if (rlAllUsers == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rv_channels;
      RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChannels == null) {
        break missingId;
      }

      id = R.id.rv_groups;
      RecyclerView rvGroups = ViewBindings.findChildViewById(rootView, id);
      if (rvGroups == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.rv_users;
      RecyclerView rvUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvUsers == null) {
        break missingId;
      }

      id = R.id.search_groups_channels;
      TextView searchGroupsChannels = ViewBindings.findChildViewById(rootView, id);
      if (searchGroupsChannels == null) {
        break missingId;
      }

      id = R.id.search_groups_title;
      TextView searchGroupsTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchGroupsTitle == null) {
        break missingId;
      }

      id = R.id.search_messages_title;
      TextView searchMessagesTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchMessagesTitle == null) {
        break missingId;
      }

      id = R.id.search_user_title;
      TextView searchUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchUserTitle == null) {
        break missingId;
      }

      id = R.id.tv_all1;
      TextView tvAll1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAll1 == null) {
        break missingId;
      }

      id = R.id.tv_all2;
      TextView tvAll2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAll2 == null) {
        break missingId;
      }

      id = R.id.tv_all3;
      TextView tvAll3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAll3 == null) {
        break missingId;
      }

      id = R.id.tv_all4;
      TextView tvAll4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAll4 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all twenty-four lookups succeed. A root of
      // another type therefore fails with a ClassCastException rather than the missing-id message.
      return new FragmentSearchBinding((ConstraintLayout) rootView, btnClose, etSearch, ivNext,
          ivNext2, ivNext3, ivNext4, pbLoading, rlAllChannels, rlAllGroups, rlAllMessages,
          rlAllUsers, rlSearch, rvChannels, rvGroups, rvMessages, rvUsers, searchGroupsChannels,
          searchGroupsTitle, searchMessagesTitle, searchUserTitle, tvAll1, tvAll2, tvAll3, tvAll4);
    }
    // Example: if the layout lacks et_search, the block breaks right after btn_close is found,
    // with id set to R.id.et_search. getResourceName then yields a name of the form
    // package:id/et_search, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind either returns a binding with every field set or throws, so callers never receive a
    // binding with a null view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
