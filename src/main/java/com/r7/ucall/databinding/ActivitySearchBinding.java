/*
 * Binds the activity_search layout, a ConstraintLayout root holding twenty-seven required child
 * views, to typed public fields. The inflate overloads create the tree and pass it to bind, which
 * looks up each id in turn and builds the binding only when every one is present. Apart from the
 * search field, its buttons, a NestedScrollView and a ProgressBar, the views come in sets of four:
 * the ivNext, rlAll, rv, tvAll and title fields. The binding connects none of them; listeners,
 * adapters and visibility are left to its caller.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClear;

  /**
   * ivNext through ivNext4 are four separate ImageViews, each with its own id; nothing in this
   * class ties one to a particular list or container.
   */
  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivNext2;

  @NonNull
  public final ImageView ivNext3;

  @NonNull
  public final ImageView ivNext4;

  /**
   * bind checks only that a view with this id exists below the root, not which views the scroll
   * view contains.
   */
  @NonNull
  public final NestedScrollView nsvContent;

  /**
   * The progress bar keeps whatever visibility the layout gives it; nothing here shows or hides
   * it.
   */
  @NonNull
  public final ProgressBar pbLoading;

  /**
   * The four rlAll containers are RelativeLayouts separate from rlSearch, and each is found by its
   * own id.
   */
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

  /**
   * The four RecyclerViews arrive with no adapter set by this class.
   */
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

  @NonNull
  public final TextView tvClose;

  /**
   * Parameters follow the same order in which bind finds the views, which is alphabetical by id.
   * Keep both lists aligned when adding a view: many parameters share a type, so a swapped
   * argument still compiles and silently binds the wrong view.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibClear, @NonNull ImageView ivNext,
      @NonNull ImageView ivNext2, @NonNull ImageView ivNext3, @NonNull ImageView ivNext4,
      @NonNull NestedScrollView nsvContent, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlAllChannels, @NonNull RelativeLayout rlAllGroups,
      @NonNull RelativeLayout rlAllMessages, @NonNull RelativeLayout rlAllUsers,
      @NonNull RelativeLayout rlSearch, @NonNull RecyclerView rvChannels,
      @NonNull RecyclerView rvGroups, @NonNull RecyclerView rvMessages,
      @NonNull RecyclerView rvUsers, @NonNull TextView searchGroupsChannels,
      @NonNull TextView searchGroupsTitle, @NonNull TextView searchMessagesTitle,
      @NonNull TextView searchUserTitle, @NonNull TextView tvAll1, @NonNull TextView tvAll2,
      @NonNull TextView tvAll3, @NonNull TextView tvAll4, @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.ivNext = ivNext;
    this.ivNext2 = ivNext2;
    this.ivNext3 = ivNext3;
    this.ivNext4 = ivNext4;
    this.nsvContent = nsvContent;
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
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is needed only when attachToParent is true. Inflation itself never attaches, so in both
   * cases the binding's root is the layout root.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All twenty-seven lookups must succeed, because no view in this binding is optional.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the failing view. For example,
      // if rv_messages is absent, the sixteen lookups before it succeed, id holds
      // R.id.rv_messages, and the remaining ten are skipped.
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_clear;
      ImageButton ibClear = ViewBindings.findChildViewById(rootView, id);
      if (ibClear == null) {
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

      // A view nested inside the scroll view is still found here, because the search covers every
      // descendant of the root, not only its direct children.
      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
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

      // The four title TextViews are required like the rest, so a layout that omits one fails here
      // rather than producing a null field.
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

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // This is reached only with all twenty-seven views non-null, so every public field is
      // non-null as annotated. The one remaining failure is the root cast, which throws
      // ClassCastException.
      return new ActivitySearchBinding((ConstraintLayout) rootView, etSearch, ibBack, ibClear,
          ivNext, ivNext2, ivNext3, ivNext4, nsvContent, pbLoading, rlAllChannels, rlAllGroups,
          rlAllMessages, rlAllUsers, rlSearch, rvChannels, rvGroups, rvMessages, rvUsers,
          searchGroupsChannels, searchGroupsTitle, searchMessagesTitle, searchUserTitle, tvAll1,
          tvAll2, tvAll3, tvAll4, tvClose);
    }
    // The message carries the full resource name, for example one ending in id/rv_messages in the
    // case above, which is enough to locate the missing id in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
