/*
 * Turns an inflated search-screen layout into one object that holds typed references to its views,
 * so callers can reach each view as a field instead of looking it up by ID. The two inflate
 * methods build the view tree from the layout resource and pass its root to bind. bind looks up
 * every required child by resource ID in a fixed order and stops at the first one it cannot find.
 * If one is missing, it throws with that view's resource name. Otherwise it passes all the found
 * views to the private constructor, which only stores them. Every field is final, so a binding
 * keeps the same views for its whole life.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.r7.ucall.widget.SwipeableNestedScrollView;
import com.r7.ucall.widget.SwipeableRelativeLayout;

/**
 * Instances come only from the static inflate and bind methods, because the constructor is
 * private. Each public field is non-null once an instance exists, because bind refuses to build
 * one while any lookup is still null.
 */
public final class FragmentSearch1Binding implements ViewBinding {
  /**
   * The root of the bound tree, which getRoot returns. bind fills it by casting the given root
   * view, so the layout's outermost element must be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the very same object as rootView, since bind passes that one cast view for both
   * constructor arguments. Code can use either field to reach the root.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Typed only as View, so callers get the base View methods unless they cast it themselves.
   */
  @NonNull
  public final View divider;

  /**
   * The EditText found under the ID et_search. Any listeners or text changes are set up by
   * callers; this class only keeps the reference.
   */
  @NonNull
  public final EditText etSearch;

  /**
   * The fl_, iv_, ll_, tv_, rl_ and rv_ fields come in sets of four with the suffixes channels,
   * groups, messages and users. Each set is filled by its own lookups in bind, so one set can be
   * changed without touching the others.
   */
  @NonNull
  public final FrameLayout flAllChannels;

  @NonNull
  public final FrameLayout flAllGroups;

  @NonNull
  public final FrameLayout flAllMessages;

  @NonNull
  public final FrameLayout flAllUsers;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final ImageView ivAllChannels;

  @NonNull
  public final ImageView ivAllGroups;

  @NonNull
  public final ImageView ivAllMessages;

  @NonNull
  public final ImageView ivAllUsers;

  @NonNull
  public final LinearLayout llAllChannelsText;

  @NonNull
  public final LinearLayout llAllGroupsText;

  @NonNull
  public final LinearLayout llAllMessagesText;

  @NonNull
  public final LinearLayout llAllUsersText;

  @NonNull
  public final LinearLayout llSearchContent;

  /**
   * The moving_ fields are separate views from their unprefixed namesakes, each with its own ID.
   * bind looks them up on their own, and one being present does not stand in for the other.
   */
  @NonNull
  public final ImageView movingIvAllChannels;

  @NonNull
  public final ImageView movingIvAllGroups;

  @NonNull
  public final ImageView movingIvAllMessages;

  @NonNull
  public final ImageView movingIvAllUsers;

  @NonNull
  public final RelativeLayout movingRlAllChannels;

  @NonNull
  public final RelativeLayout movingRlAllGroups;

  @NonNull
  public final RelativeLayout movingRlAllMessages;

  @NonNull
  public final RelativeLayout movingRlAllUsers;

  @NonNull
  public final TextView movingSearchGroupsChannels;

  @NonNull
  public final TextView movingSearchGroupsTitle;

  @NonNull
  public final TextView movingSearchMessagesTitle;

  @NonNull
  public final TextView movingSearchUserTitle;

  /**
   * Typed as the app's own SwipeableNestedScrollView, so the view declared under nsv_content in
   * the layout must be that class or a subclass of it.
   */
  @NonNull
  public final SwipeableNestedScrollView nsvContent;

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

  /**
   * Typed as the app's own SwipeableRelativeLayout, so the view with ID rl_content has to be
   * declared as that widget or a subclass of it.
   */
  @NonNull
  public final SwipeableRelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlNoConnection;

  /**
   * Despite the rl prefix, rlSearch and rlSearch1 are typed as ConstraintLayout, and that type is
   * what the layout must use for these IDs.
   */
  @NonNull
  public final ConstraintLayout rlSearch;

  @NonNull
  public final ConstraintLayout rlSearch1;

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
  public final TextView tvAllChannelsText;

  @NonNull
  public final TextView tvAllGroupsText;

  @NonNull
  public final TextView tvAllMessagesText;

  @NonNull
  public final TextView tvAllUsersText;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEmptyList;

  @NonNull
  public final TextView tvNoConnection;

  /**
   * Only bind calls this constructor, after it has checked every argument for null. The parameter
   * order matches the order of the arguments in bind's final call, so adding or removing a view
   * means editing both lists in step.
   */
  private FragmentSearch1Binding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull View divider, @NonNull EditText etSearch,
      @NonNull FrameLayout flAllChannels, @NonNull FrameLayout flAllGroups,
      @NonNull FrameLayout flAllMessages, @NonNull FrameLayout flAllUsers,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibClear, @NonNull ImageView ivAllChannels,
      @NonNull ImageView ivAllGroups, @NonNull ImageView ivAllMessages,
      @NonNull ImageView ivAllUsers, @NonNull LinearLayout llAllChannelsText,
      @NonNull LinearLayout llAllGroupsText, @NonNull LinearLayout llAllMessagesText,
      @NonNull LinearLayout llAllUsersText, @NonNull LinearLayout llSearchContent,
      @NonNull ImageView movingIvAllChannels, @NonNull ImageView movingIvAllGroups,
      @NonNull ImageView movingIvAllMessages, @NonNull ImageView movingIvAllUsers,
      @NonNull RelativeLayout movingRlAllChannels, @NonNull RelativeLayout movingRlAllGroups,
      @NonNull RelativeLayout movingRlAllMessages, @NonNull RelativeLayout movingRlAllUsers,
      @NonNull TextView movingSearchGroupsChannels, @NonNull TextView movingSearchGroupsTitle,
      @NonNull TextView movingSearchMessagesTitle, @NonNull TextView movingSearchUserTitle,
      @NonNull SwipeableNestedScrollView nsvContent, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlAllChannels, @NonNull RelativeLayout rlAllGroups,
      @NonNull RelativeLayout rlAllMessages, @NonNull RelativeLayout rlAllUsers,
      @NonNull SwipeableRelativeLayout rlContent, @NonNull RelativeLayout rlNoConnection,
      @NonNull ConstraintLayout rlSearch, @NonNull ConstraintLayout rlSearch1,
      @NonNull RecyclerView rvChannels, @NonNull RecyclerView rvGroups,
      @NonNull RecyclerView rvMessages, @NonNull RecyclerView rvUsers,
      @NonNull TextView searchGroupsChannels, @NonNull TextView searchGroupsTitle,
      @NonNull TextView searchMessagesTitle, @NonNull TextView searchUserTitle,
      @NonNull TextView tvAllChannelsText, @NonNull TextView tvAllGroupsText,
      @NonNull TextView tvAllMessagesText, @NonNull TextView tvAllUsersText,
      @NonNull TextView tvEmpty, @NonNull TextView tvEmptyList, @NonNull TextView tvNoConnection) {
    // The assignments do no checks or copies of their own. Each field keeps exactly the view
    // reference that bind found.
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.divider = divider;
    this.etSearch = etSearch;
    this.flAllChannels = flAllChannels;
    this.flAllGroups = flAllGroups;
    this.flAllMessages = flAllMessages;
    this.flAllUsers = flAllUsers;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.ivAllChannels = ivAllChannels;
    this.ivAllGroups = ivAllGroups;
    this.ivAllMessages = ivAllMessages;
    this.ivAllUsers = ivAllUsers;
    this.llAllChannelsText = llAllChannelsText;
    this.llAllGroupsText = llAllGroupsText;
    this.llAllMessagesText = llAllMessagesText;
    this.llAllUsersText = llAllUsersText;
    this.llSearchContent = llSearchContent;
    this.movingIvAllChannels = movingIvAllChannels;
    this.movingIvAllGroups = movingIvAllGroups;
    this.movingIvAllMessages = movingIvAllMessages;
    this.movingIvAllUsers = movingIvAllUsers;
    this.movingRlAllChannels = movingRlAllChannels;
    this.movingRlAllGroups = movingRlAllGroups;
    this.movingRlAllMessages = movingRlAllMessages;
    this.movingRlAllUsers = movingRlAllUsers;
    this.movingSearchGroupsChannels = movingSearchGroupsChannels;
    this.movingSearchGroupsTitle = movingSearchGroupsTitle;
    this.movingSearchMessagesTitle = movingSearchMessagesTitle;
    this.movingSearchUserTitle = movingSearchUserTitle;
    this.nsvContent = nsvContent;
    this.pbLoading = pbLoading;
    this.rlAllChannels = rlAllChannels;
    this.rlAllGroups = rlAllGroups;
    this.rlAllMessages = rlAllMessages;
    this.rlAllUsers = rlAllUsers;
    this.rlContent = rlContent;
    this.rlNoConnection = rlNoConnection;
    this.rlSearch = rlSearch;
    this.rlSearch1 = rlSearch1;
    this.rvChannels = rvChannels;
    this.rvGroups = rvGroups;
    this.rvMessages = rvMessages;
    this.rvUsers = rvUsers;
    this.searchGroupsChannels = searchGroupsChannels;
    this.searchGroupsTitle = searchGroupsTitle;
    this.searchMessagesTitle = searchMessagesTitle;
    this.searchUserTitle = searchUserTitle;
    this.tvAllChannelsText = tvAllChannelsText;
    this.tvAllGroupsText = tvAllGroupsText;
    this.tvAllMessagesText = tvAllMessagesText;
    this.tvAllUsersText = tvAllUsersText;
    this.tvEmpty = tvEmpty;
    this.tvEmptyList = tvEmptyList;
    this.tvNoConnection = tvNoConnection;
  }

  /**
   * Returns the CoordinatorLayout that bind received. A fragment would return this from its
   * view-creation callback.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and attachToParent set to false.
   * The new tree is left unattached, and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentSearch1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearch1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false for attaching, even when attachToParent is true.
    // With false, inflate returns the layout's own root, which bind needs. With true and a
    // non-null parent, it would return the parent instead. A non-null parent here still supplies
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_search_1, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the returned root equal to the layout's top view while still
      // honouring attachToParent. It happens before bind, so if a view is missing and bind throws,
      // the broken tree is already in parent.
      parent.addView(root);
    }
    // Any failure to find a view comes from bind, after inflation and any attaching have already
    // happened.
    return bind(root);
  }

  /**
   * Binds an already inflated view tree, for example one a fragment built earlier. rootView must
   * be a CoordinatorLayout that contains every ID looked up below. The method either returns a
   * complete binding or throws; it never returns a partly filled one.
   */
  @NonNull
  public static FragmentSearch1Binding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it is still readable after a break. Each lookup sets
    // it before searching, so after a break it holds the ID of the first view that was not found.
    int id;
    // Every failed lookup breaks out of this block to the error path after it. Only a run in which
    // every lookup succeeds reaches the return inside.
    missingId: {
      // An unchecked cast: a root of any other type throws ClassCastException here, before any
      // child lookup runs.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // Each lookup follows the same pattern: record the ID, search beneath rootView with
      // ViewBindings.findChildViewById, and break if the result is null. The declared type of the
      // local sets the cast applied to the found view, so a view of a different class fails with
      // ClassCastException rather than the missing-ID error.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        // Breaking here skips all later lookups. For example, if both divider and tv_empty were
        // absent, only divider would be named in the exception.
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_all_channels;
      FrameLayout flAllChannels = ViewBindings.findChildViewById(rootView, id);
      if (flAllChannels == null) {
        break missingId;
      }

      id = R.id.fl_all_groups;
      FrameLayout flAllGroups = ViewBindings.findChildViewById(rootView, id);
      if (flAllGroups == null) {
        break missingId;
      }

      id = R.id.fl_all_messages;
      FrameLayout flAllMessages = ViewBindings.findChildViewById(rootView, id);
      if (flAllMessages == null) {
        break missingId;
      }

      id = R.id.fl_all_users;
      FrameLayout flAllUsers = ViewBindings.findChildViewById(rootView, id);
      if (flAllUsers == null) {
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

      id = R.id.iv_all_channels;
      ImageView ivAllChannels = ViewBindings.findChildViewById(rootView, id);
      if (ivAllChannels == null) {
        break missingId;
      }

      id = R.id.iv_all_groups;
      ImageView ivAllGroups = ViewBindings.findChildViewById(rootView, id);
      if (ivAllGroups == null) {
        break missingId;
      }

      id = R.id.iv_all_messages;
      ImageView ivAllMessages = ViewBindings.findChildViewById(rootView, id);
      if (ivAllMessages == null) {
        break missingId;
      }

      id = R.id.iv_all_users;
      ImageView ivAllUsers = ViewBindings.findChildViewById(rootView, id);
      if (ivAllUsers == null) {
        break missingId;
      }

      id = R.id.ll_all_channels_text;
      LinearLayout llAllChannelsText = ViewBindings.findChildViewById(rootView, id);
      if (llAllChannelsText == null) {
        break missingId;
      }

      id = R.id.ll_all_groups_text;
      LinearLayout llAllGroupsText = ViewBindings.findChildViewById(rootView, id);
      if (llAllGroupsText == null) {
        break missingId;
      }

      id = R.id.ll_all_messages_text;
      LinearLayout llAllMessagesText = ViewBindings.findChildViewById(rootView, id);
      if (llAllMessagesText == null) {
        break missingId;
      }

      id = R.id.ll_all_users_text;
      LinearLayout llAllUsersText = ViewBindings.findChildViewById(rootView, id);
      if (llAllUsersText == null) {
        break missingId;
      }

      id = R.id.ll_search_content;
      LinearLayout llSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (llSearchContent == null) {
        break missingId;
      }

      id = R.id.moving_iv_all_channels;
      ImageView movingIvAllChannels = ViewBindings.findChildViewById(rootView, id);
      if (movingIvAllChannels == null) {
        break missingId;
      }

      id = R.id.moving_iv_all_groups;
      ImageView movingIvAllGroups = ViewBindings.findChildViewById(rootView, id);
      if (movingIvAllGroups == null) {
        break missingId;
      }

      id = R.id.moving_iv_all_messages;
      ImageView movingIvAllMessages = ViewBindings.findChildViewById(rootView, id);
      if (movingIvAllMessages == null) {
        break missingId;
      }

      id = R.id.moving_iv_all_users;
      ImageView movingIvAllUsers = ViewBindings.findChildViewById(rootView, id);
      if (movingIvAllUsers == null) {
        break missingId;
      }

      id = R.id.moving_rl_all_channels;
      RelativeLayout movingRlAllChannels = ViewBindings.findChildViewById(rootView, id);
      if (movingRlAllChannels == null) {
        break missingId;
      }

      id = R.id.moving_rl_all_groups;
      RelativeLayout movingRlAllGroups = ViewBindings.findChildViewById(rootView, id);
      if (movingRlAllGroups == null) {
        break missingId;
      }

      id = R.id.moving_rl_all_messages;
      RelativeLayout movingRlAllMessages = ViewBindings.findChildViewById(rootView, id);
      if (movingRlAllMessages == null) {
        break missingId;
      }

      id = R.id.moving_rl_all_users;
      RelativeLayout movingRlAllUsers = ViewBindings.findChildViewById(rootView, id);
      if (movingRlAllUsers == null) {
        break missingId;
      }

      id = R.id.moving_search_groups_channels;
      TextView movingSearchGroupsChannels = ViewBindings.findChildViewById(rootView, id);
      if (movingSearchGroupsChannels == null) {
        break missingId;
      }

      id = R.id.moving_search_groups_title;
      TextView movingSearchGroupsTitle = ViewBindings.findChildViewById(rootView, id);
      if (movingSearchGroupsTitle == null) {
        break missingId;
      }

      id = R.id.moving_search_messages_title;
      TextView movingSearchMessagesTitle = ViewBindings.findChildViewById(rootView, id);
      if (movingSearchMessagesTitle == null) {
        break missingId;
      }

      id = R.id.moving_search_user_title;
      TextView movingSearchUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (movingSearchUserTitle == null) {
        break missingId;
      }

      // If the view under this ID is a plain NestedScrollView rather than the app's subclass, this
      // assignment throws ClassCastException instead of returning null.
      id = R.id.nsv_content;
      SwipeableNestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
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

      // The same type rule applies here: the view under rl_content must be a
      // SwipeableRelativeLayout for the lookup to succeed.
      id = R.id.rl_content;
      SwipeableRelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rl_search;
      ConstraintLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      // rl_search and rl_search1 are two distinct IDs, and both must be present for bind to
      // succeed.
      id = R.id.rl_search1;
      ConstraintLayout rlSearch1 = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch1 == null) {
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

      id = R.id.tv_all_channels_text;
      TextView tvAllChannelsText = ViewBindings.findChildViewById(rootView, id);
      if (tvAllChannelsText == null) {
        break missingId;
      }

      id = R.id.tv_all_groups_text;
      TextView tvAllGroupsText = ViewBindings.findChildViewById(rootView, id);
      if (tvAllGroupsText == null) {
        break missingId;
      }

      id = R.id.tv_all_messages_text;
      TextView tvAllMessagesText = ViewBindings.findChildViewById(rootView, id);
      if (tvAllMessagesText == null) {
        break missingId;
      }

      id = R.id.tv_all_users_text;
      TextView tvAllUsersText = ViewBindings.findChildViewById(rootView, id);
      if (tvAllUsersText == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_list;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      // This is the last lookup. Once it passes, every local is known to be non-null.
      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      // The root view is cast again for the root field and also passed as the coordinator
      // argument, so both fields point to one object. The argument order must match the
      // constructor's parameter list exactly. Many neighbouring parameters share a type, so a swap
      // would still compile but would put the wrong view in a field.
      return new FragmentSearch1Binding((CoordinatorLayout) rootView, coordinator, divider,
          etSearch, flAllChannels, flAllGroups, flAllMessages, flAllUsers, ibBack, ibClear,
          ivAllChannels, ivAllGroups, ivAllMessages, ivAllUsers, llAllChannelsText, llAllGroupsText,
          llAllMessagesText, llAllUsersText, llSearchContent, movingIvAllChannels, movingIvAllGroups,
          movingIvAllMessages, movingIvAllUsers, movingRlAllChannels, movingRlAllGroups,
          movingRlAllMessages, movingRlAllUsers, movingSearchGroupsChannels, movingSearchGroupsTitle,
          movingSearchMessagesTitle, movingSearchUserTitle, nsvContent, pbLoading, rlAllChannels,
          rlAllGroups, rlAllMessages, rlAllUsers, rlContent, rlNoConnection, rlSearch, rlSearch1,
          rvChannels, rvGroups, rvMessages, rvUsers, searchGroupsChannels, searchGroupsTitle,
          searchMessagesTitle, searchUserTitle, tvAllChannelsText, tvAllGroupsText,
          tvAllMessagesText, tvAllUsersText, tvEmpty, tvEmptyList, tvNoConnection);
    }
    // Only reached through a break. getResourceName turns the stored numeric ID into its full name
    // in the usual package:type/entry form. For example, a missing tv_empty would be reported with
    // a name ending in id/tv_empty.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message names the missing view. Callers that catch
    // exceptions during inflation see this type, not a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
