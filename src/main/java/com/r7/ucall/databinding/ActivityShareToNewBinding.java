/*
 * Binds the views of the activity_share_to_new layout into one object so callers can reach each
 * child through a typed final field instead of looking it up by id. Both inflate overloads build
 * the view tree from that layout resource and pass its root to bind. bind resolves every required
 * child id under that root in a fixed order. It then either builds the object from all of them or
 * throws, naming the first id it could not find. Because every field is set once in the private
 * constructor, an instance always holds a full set of non-null views from the single root it was
 * built from.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.SwipeableNestedScrollView;

/**
 * Holds one reference per required view, so no field of a constructed instance is ever null.
 * Implementing ViewBinding lets code that only knows that interface reach the root through
 * getRoot.
 */
public final class ActivityShareToNewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind passes the same object here and to
   * content, so the two fields always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind assigns the root itself, cast to ConstraintLayout, so writes through
   * content and through getRoot() act on the same view.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CardView cvSearch;

  @NonNull
  public final EditText etSearch;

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
  public final ImageButton ibDone;

  @NonNull
  public final ImageView ivAllChannels;

  @NonNull
  public final ImageView ivAllGroups;

  @NonNull
  public final ImageView ivAllMessages;

  @NonNull
  public final ImageView ivAllUsers;

  @NonNull
  public final ImageView ivSearch;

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

  @NonNull
  public final ImageView movingIvAllGroups;

  @NonNull
  public final ImageView movingIvAllUsers;

  @NonNull
  public final RelativeLayout movingRlAllGroups;

  @NonNull
  public final RelativeLayout movingRlAllUsers;

  @NonNull
  public final TextView movingSearchGroupsTitle;

  @NonNull
  public final TextView movingSearchUserTitle;

  /**
   * The declared type here must match the layout element. findChildViewById is generic, so a view
   * of another type with this id would fail with ClassCastException inside bind, not with the
   * missing-id exception.
   */
  @NonNull
  public final SwipeableNestedScrollView nsvContent;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ProgressBar pbUploading;

  @NonNull
  public final RelativeLayout rlAllChannels;

  @NonNull
  public final RelativeLayout rlAllGroups;

  @NonNull
  public final RelativeLayout rlAllMessages;

  @NonNull
  public final RelativeLayout rlAllUsers;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RelativeLayout rlSwitch;

  @NonNull
  public final RecyclerView rvChannels;

  @NonNull
  public final RecyclerView rvFavorites;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final RecyclerView rvRecent;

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
  public final SwitchCompat switchcompat;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvAllChannelsText;

  @NonNull
  public final TextView tvAllGroupsText;

  @NonNull
  public final TextView tvAllMessagesText;

  @NonNull
  public final TextView tvAllUsersText;

  @NonNull
  public final TextView tvEmptyList;

  @NonNull
  public final TextView tvMessagesCount;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance. Many parameters share a type, such as the
   * TextViews and RecyclerViews, so swapping two arguments in the call from bind would still
   * compile but silently wire one field to another view; the argument order there must follow this
   * parameter order.
   */
  private ActivityShareToNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull CardView cvSearch, @NonNull EditText etSearch,
      @NonNull FrameLayout flAllChannels, @NonNull FrameLayout flAllGroups,
      @NonNull FrameLayout flAllMessages, @NonNull FrameLayout flAllUsers,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibClear, @NonNull ImageButton ibDone,
      @NonNull ImageView ivAllChannels, @NonNull ImageView ivAllGroups,
      @NonNull ImageView ivAllMessages, @NonNull ImageView ivAllUsers, @NonNull ImageView ivSearch,
      @NonNull LinearLayout llAllChannelsText, @NonNull LinearLayout llAllGroupsText,
      @NonNull LinearLayout llAllMessagesText, @NonNull LinearLayout llAllUsersText,
      @NonNull LinearLayout llSearchContent, @NonNull ImageView movingIvAllGroups,
      @NonNull ImageView movingIvAllUsers, @NonNull RelativeLayout movingRlAllGroups,
      @NonNull RelativeLayout movingRlAllUsers, @NonNull TextView movingSearchGroupsTitle,
      @NonNull TextView movingSearchUserTitle, @NonNull SwipeableNestedScrollView nsvContent,
      @NonNull ProgressBar pbLoading, @NonNull ProgressBar pbUploading,
      @NonNull RelativeLayout rlAllChannels, @NonNull RelativeLayout rlAllGroups,
      @NonNull RelativeLayout rlAllMessages, @NonNull RelativeLayout rlAllUsers,
      @NonNull RelativeLayout rlNoConnection, @NonNull RelativeLayout rlSwitch,
      @NonNull RecyclerView rvChannels, @NonNull RecyclerView rvFavorites,
      @NonNull RecyclerView rvGroups, @NonNull RecyclerView rvMessages,
      @NonNull RecyclerView rvRecent, @NonNull RecyclerView rvUsers,
      @NonNull TextView searchGroupsChannels, @NonNull TextView searchGroupsTitle,
      @NonNull TextView searchMessagesTitle, @NonNull TextView searchUserTitle,
      @NonNull SwitchCompat switchcompat, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvAllChannelsText, @NonNull TextView tvAllGroupsText,
      @NonNull TextView tvAllMessagesText, @NonNull TextView tvAllUsersText,
      @NonNull TextView tvEmptyList, @NonNull TextView tvMessagesCount,
      @NonNull TextView tvNoConnection, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.content = content;
    this.cvSearch = cvSearch;
    this.etSearch = etSearch;
    this.flAllChannels = flAllChannels;
    this.flAllGroups = flAllGroups;
    this.flAllMessages = flAllMessages;
    this.flAllUsers = flAllUsers;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.ibDone = ibDone;
    this.ivAllChannels = ivAllChannels;
    this.ivAllGroups = ivAllGroups;
    this.ivAllMessages = ivAllMessages;
    this.ivAllUsers = ivAllUsers;
    this.ivSearch = ivSearch;
    this.llAllChannelsText = llAllChannelsText;
    this.llAllGroupsText = llAllGroupsText;
    this.llAllMessagesText = llAllMessagesText;
    this.llAllUsersText = llAllUsersText;
    this.llSearchContent = llSearchContent;
    this.movingIvAllGroups = movingIvAllGroups;
    this.movingIvAllUsers = movingIvAllUsers;
    this.movingRlAllGroups = movingRlAllGroups;
    this.movingRlAllUsers = movingRlAllUsers;
    this.movingSearchGroupsTitle = movingSearchGroupsTitle;
    this.movingSearchUserTitle = movingSearchUserTitle;
    this.nsvContent = nsvContent;
    this.pbLoading = pbLoading;
    this.pbUploading = pbUploading;
    this.rlAllChannels = rlAllChannels;
    this.rlAllGroups = rlAllGroups;
    this.rlAllMessages = rlAllMessages;
    this.rlAllUsers = rlAllUsers;
    this.rlNoConnection = rlNoConnection;
    this.rlSwitch = rlSwitch;
    this.rvChannels = rvChannels;
    this.rvFavorites = rvFavorites;
    this.rvGroups = rvGroups;
    this.rvMessages = rvMessages;
    this.rvRecent = rvRecent;
    this.rvUsers = rvUsers;
    this.searchGroupsChannels = searchGroupsChannels;
    this.searchGroupsTitle = searchGroupsTitle;
    this.searchMessagesTitle = searchMessagesTitle;
    this.searchUserTitle = searchUserTitle;
    this.switchcompat = switchcompat;
    this.toolbar = toolbar;
    this.tvAllChannelsText = tvAllChannelsText;
    this.tvAllGroupsText = tvAllGroupsText;
    this.tvAllMessagesText = tvAllMessagesText;
    this.tvAllUsersText = tvAllUsersText;
    this.tvEmptyList = tvEmptyList;
    this.tvMessagesCount = tvMessagesCount;
    this.tvNoConnection = tvNoConnection;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, so callers get the root's
   * concrete type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the root's layout attributes against,
   * so these are not turned into layout params for the root. Use the three-argument form when the
   * root is to be placed in a known container.
   */
  @NonNull
  public static ActivityShareToNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the caller must pass a non-null parent, because it is
   * dereferenced for addView. With false, parent may be null and the returned root is left
   * detached for the caller to add.
   */
  @NonNull
  public static ActivityShareToNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach. The inflater
    // then returns the layout's own root rather than the parent, and that root is what bind needs.
    // A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_share_to_new, parent, false);
    // Attaching by hand after inflation gives the same end result as letting the inflater attach,
    // while keeping a handle on the root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw if the inflated layout lacks a required id. In that case a root already added
    // to parent above stays attached.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout and must contain a view for each of the 54
   * ids looked up below. A root of another type fails with ClassCastException at the first cast. A
   * missing id fails with NullPointerException naming that id. bind does not inflate anything, so
   * it also works on a view tree that already exists.
   */
  @NonNull
  public static ActivityShareToNewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block, so after a break it still holds the id whose lookup just
    // failed. The error path below depends on this to name the view.
    int id;
    // Every successful lookup falls through to the return at the end of this block. A null result
    // breaks out of it, skipping the return and landing on the throw. This gives a single error
    // path without nesting 54 if statements.
    missingId: {
      // Cast is unchecked until run time: a root of another type throws ClassCastException here,
      // before any child lookup.
      ConstraintLayout content = (ConstraintLayout) rootView;

      // Each step first stores the id in id, then looks it up, then breaks on null. The store must
      // come first so the failure message reports the right view.
      id = R.id.cv_search;
      // findChildViewById returns null when no view with the id is found. The generic return type
      // lets the result be assigned to CardView directly, with the type check made at the
      // assignment.
      CardView cvSearch = ViewBindings.findChildViewById(rootView, id);
      if (cvSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      // Lookups stop at the first missing view. For example, if cv_search exists but et_search
      // does not, id holds R.id.et_search when the break runs. The exception then names et_search,
      // and any later ids that are also missing go unreported until this one is added.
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

      id = R.id.ib_done;
      ImageButton ibDone = ViewBindings.findChildViewById(rootView, id);
      if (ibDone == null) {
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

      // This id is camel case, unlike the underscore ids around it. The layout must declare it
      // exactly as ivSearch, or this lookup fails and bind throws.
      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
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

      id = R.id.moving_iv_all_groups;
      ImageView movingIvAllGroups = ViewBindings.findChildViewById(rootView, id);
      if (movingIvAllGroups == null) {
        break missingId;
      }

      id = R.id.moving_iv_all_users;
      ImageView movingIvAllUsers = ViewBindings.findChildViewById(rootView, id);
      if (movingIvAllUsers == null) {
        break missingId;
      }

      id = R.id.moving_rl_all_groups;
      RelativeLayout movingRlAllGroups = ViewBindings.findChildViewById(rootView, id);
      if (movingRlAllGroups == null) {
        break missingId;
      }

      id = R.id.moving_rl_all_users;
      RelativeLayout movingRlAllUsers = ViewBindings.findChildViewById(rootView, id);
      if (movingRlAllUsers == null) {
        break missingId;
      }

      id = R.id.moving_search_groups_title;
      TextView movingSearchGroupsTitle = ViewBindings.findChildViewById(rootView, id);
      if (movingSearchGroupsTitle == null) {
        break missingId;
      }

      id = R.id.moving_search_user_title;
      TextView movingSearchUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (movingSearchUserTitle == null) {
        break missingId;
      }

      // A wrong element type for nsv_content in the layout shows up here as ClassCastException
      // rather than as a null result.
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

      id = R.id.pb_uploading;
      ProgressBar pbUploading = ViewBindings.findChildViewById(rootView, id);
      if (pbUploading == null) {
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

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rl_switch;
      RelativeLayout rlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rlSwitch == null) {
        break missingId;
      }

      id = R.id.rv_channels;
      RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChannels == null) {
        break missingId;
      }

      id = R.id.rv_favorites;
      RecyclerView rvFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorites == null) {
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

      id = R.id.rv_recent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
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

      // The field and the id share one name, so renaming the id in the layout changes the name of
      // this reference too.
      id = R.id.switchcompat;
      SwitchCompat switchcompat = ViewBindings.findChildViewById(rootView, id);
      if (switchcompat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      id = R.id.tv_empty_list;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      id = R.id.tv_messages_count;
      TextView tvMessagesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagesCount == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means all 54 views were found and every
      // constructor argument is non-null.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root appears twice: once as rootView and once as content. Both fields therefore point
      // at the same ConstraintLayout.
      return new ActivityShareToNewBinding((ConstraintLayout) rootView, content, cvSearch, etSearch,
          flAllChannels, flAllGroups, flAllMessages, flAllUsers, ibBack, ibClear, ibDone,
          ivAllChannels, ivAllGroups, ivAllMessages, ivAllUsers, ivSearch, llAllChannelsText,
          llAllGroupsText, llAllMessagesText, llAllUsersText, llSearchContent, movingIvAllGroups,
          movingIvAllUsers, movingRlAllGroups, movingRlAllUsers, movingSearchGroupsTitle,
          movingSearchUserTitle, nsvContent, pbLoading, pbUploading, rlAllChannels, rlAllGroups,
          rlAllMessages, rlAllUsers, rlNoConnection, rlSwitch, rvChannels, rvFavorites, rvGroups,
          rvMessages, rvRecent, rvUsers, searchGroupsChannels, searchGroupsTitle,
          searchMessagesTitle, searchUserTitle, switchcompat, toolbar, tvAllChannelsText,
          tvAllGroupsText, tvAllMessagesText, tvAllUsersText, tvEmptyList, tvMessagesCount,
          tvNoConnection, tvTitle);
    }
    // Reached only through a break, so id holds a real resource id from R and getResourceName can
    // resolve it. It returns the full name in package:type/entry form, such as
    // <package>:id/et_search, which makes the missing view easy to find in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller of bind or inflate gets either a complete
    // binding or an exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
