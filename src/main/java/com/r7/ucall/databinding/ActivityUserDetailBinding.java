/*
 * Binds the views of the activity_user_detail layout to typed final fields, so callers reach each
 * view without repeated lookups. Callers enter through either inflate overload, which inflates the
 * layout and passes the new root to bind. bind can also be called on a view that is already
 * inflated. bind looks up each required child by resource ID in a fixed order, and the first one
 * it cannot find stops construction with a NullPointerException that names that ID. Once built, an
 * instance keeps only the references found at bind time and never searches the hierarchy again.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

/**
 * Holds one reference per required view. An instance exists only if bind found all of them, so
 * every field is non-null from construction onward.
 */
public final class ActivityUserDetailBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot. Its type is LinearLayout because bind casts
   * the view it is given to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clExtensionNumber;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final ImageButton ibExtensionNumberMore;

  /**
   * Typed as ImageView, not ImageButton, despite the ib prefix. Code that needs ImageButton
   * methods must cast.
   */
  @NonNull
  public final ImageView ibShowPopup;

  @NonNull
  public final ImageView imageViewAttachements;

  @NonNull
  public final ImageView imageViewNotification;

  @NonNull
  public final ImageView imageViewchats;

  @NonNull
  public final ImageView ivArrow1;

  @NonNull
  public final ImageView ivArrow3;

  @NonNull
  public final ImageView ivArrowExtensionNumber;

  @NonNull
  public final ImageView ivAttributes;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivExtensionNumber;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ProgressBar pbMuteLoading;

  /**
   * This rl-prefixed field is a CardView, as is rlPrivateInfo. rlSearch is a ConstraintLayout and
   * rlUserInfo is a LinearLayout, so the prefix does not tell the type.
   */
  @NonNull
  public final CardView rlAttachements;

  @NonNull
  public final RelativeLayout rlChats;

  @NonNull
  public final RelativeLayout rlExtensionNumber;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RelativeLayout rlNotifications;

  @NonNull
  public final CardView rlPrivateInfo;

  @NonNull
  public final ConstraintLayout rlSearch;

  @NonNull
  public final RelativeLayout rlSearchParticipants;

  @NonNull
  public final LinearLayout rlUserInfo;

  @NonNull
  public final RecyclerView rvAttributes;

  @NonNull
  public final RecyclerView rvChats;

  @NonNull
  public final SwitchCompat scMuted;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvExtensionNumberHeader;

  @NonNull
  public final TextView tvLastSeen;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvSingleNumber;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only caller and has already null-checked every argument. Arguments are
   * matched by position only. Several share a type, such as six View dividers and many ImageView
   * and TextView fields, so swapping two of them in bind's call would still compile but would wire
   * the wrong view to a field.
   */
  private ActivityUserDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clExtensionNumber, @NonNull NestedScrollView content,
      @NonNull View divider, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull EditText etSearch, @NonNull ImageButton ibBack, @NonNull ImageButton ibClear,
      @NonNull ImageButton ibExtensionNumberMore, @NonNull ImageView ibShowPopup,
      @NonNull ImageView imageViewAttachements, @NonNull ImageView imageViewNotification,
      @NonNull ImageView imageViewchats, @NonNull ImageView ivArrow1, @NonNull ImageView ivArrow3,
      @NonNull ImageView ivArrowExtensionNumber, @NonNull ImageView ivAttributes,
      @NonNull CustomAvatarView ivAvatar, @NonNull ImageView ivExtensionNumber,
      @NonNull ImageView ivSearch, @NonNull ProgressBar pbMuteLoading,
      @NonNull CardView rlAttachements, @NonNull RelativeLayout rlChats,
      @NonNull RelativeLayout rlExtensionNumber, @NonNull RelativeLayout rlHeader,
      @NonNull RelativeLayout rlNoConnection, @NonNull RelativeLayout rlNotifications,
      @NonNull CardView rlPrivateInfo, @NonNull ConstraintLayout rlSearch,
      @NonNull RelativeLayout rlSearchParticipants, @NonNull LinearLayout rlUserInfo,
      @NonNull RecyclerView rvAttributes, @NonNull RecyclerView rvChats,
      @NonNull SwitchCompat scMuted, @NonNull TextView textStatus, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvExtensionNumberHeader, @NonNull TextView tvLastSeen,
      @NonNull TextView tvName, @NonNull TextView tvNoConnection,
      @NonNull TextView tvSingleNumber, @NonNull TextView tvTitle) {
    // Stores references only. No view is configured, measured or copied here.
    this.rootView = rootView;
    this.clExtensionNumber = clExtensionNumber;
    this.content = content;
    this.divider = divider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.etSearch = etSearch;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.ibExtensionNumberMore = ibExtensionNumberMore;
    this.ibShowPopup = ibShowPopup;
    this.imageViewAttachements = imageViewAttachements;
    this.imageViewNotification = imageViewNotification;
    this.imageViewchats = imageViewchats;
    this.ivArrow1 = ivArrow1;
    this.ivArrow3 = ivArrow3;
    this.ivArrowExtensionNumber = ivArrowExtensionNumber;
    this.ivAttributes = ivAttributes;
    this.ivAvatar = ivAvatar;
    this.ivExtensionNumber = ivExtensionNumber;
    this.ivSearch = ivSearch;
    this.pbMuteLoading = pbMuteLoading;
    this.rlAttachements = rlAttachements;
    this.rlChats = rlChats;
    this.rlExtensionNumber = rlExtensionNumber;
    this.rlHeader = rlHeader;
    this.rlNoConnection = rlNoConnection;
    this.rlNotifications = rlNotifications;
    this.rlPrivateInfo = rlPrivateInfo;
    this.rlSearch = rlSearch;
    this.rlSearchParticipants = rlSearchParticipants;
    this.rlUserInfo = rlUserInfo;
    this.rvAttributes = rvAttributes;
    this.rvChats = rvChats;
    this.scMuted = scMuted;
    this.textStatus = textStatus;
    this.toolbar = toolbar;
    this.tvExtensionNumberHeader = tvExtensionNumberHeader;
    this.tvLastSeen = tvLastSeen;
    this.tvName = tvName;
    this.tvNoConnection = tvNoConnection;
    this.tvSingleNumber = tvSingleNumber;
    this.tvTitle = tvTitle;
  }

  /**
   * Satisfies ViewBinding. Callers typically pass this root to setContentView or return it from a
   * view-creation callback.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching. The root's layout_* attributes therefore get
   * no parent to turn them into LayoutParams, which suits a root that is handed straight to an
   * activity.
   */
  @NonNull
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same lookup path as the one-argument form. The parent is used for LayoutParams, and attachment
   * is decided by attachToParent. If attachToParent is true, parent must be non-null, because the
   * code calls parent.addView on it.
   */
  @NonNull
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment. The inflater then returns the layout's own root rather
    // than the parent, and bind needs that root as its search start and LinearLayout cast target.
    // The parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_user_detail, parent, false);
    // Attaches by hand after inflation. The root is already in the parent before bind runs, so if
    // bind then throws, the parent still holds the unbound view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups start at the inflated root, not the parent, so sibling views in the parent never
    // satisfy a required ID.
    return bind(root);
  }

  /**
   * Walks the required IDs one at a time. Each lookup records its ID in id, then bails out of the
   * labeled block on null. Only a full pass reaches the constructor call. Any break falls through
   * to the error path below, which turns the last recorded ID into a readable resource name.
   */
  @NonNull
  public static ActivityUserDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives a break and can name the missing
    // view in the exception.
    int id;
    // The labeled block acts as a forward jump. break missingId skips every remaining lookup and
    // the return, landing on the error path after the block.
    missingId: {
      // id is updated before each lookup, never after. When a lookup fails, id therefore holds
      // exactly the ID that was not found. For example, if rl_chats is absent, id equals
      // R.id.rl_chats at the break.
      id = R.id.cl_extension_number;
      // findChildViewById searches rootView's descendants for the ID, and the result is cast to
      // the declared type on assignment. A view that has the ID but an incompatible class throws
      // ClassCastException here, not the NullPointerException below.
      ConstraintLayout clExtensionNumber = ViewBindings.findChildViewById(rootView, id);
      if (clExtensionNumber == null) {
        break missingId;
      }

      // The order of these checks decides which ID gets reported. If both content and tv_title are
      // missing, only content is named, because the walk stops at the first null.
      id = R.id.content;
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

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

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

      id = R.id.ib_extension_number_more;
      ImageButton ibExtensionNumberMore = ViewBindings.findChildViewById(rootView, id);
      if (ibExtensionNumberMore == null) {
        break missingId;
      }

      id = R.id.ib_show_popup;
      ImageView ibShowPopup = ViewBindings.findChildViewById(rootView, id);
      if (ibShowPopup == null) {
        break missingId;
      }

      id = R.id.imageViewAttachements;
      ImageView imageViewAttachements = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAttachements == null) {
        break missingId;
      }

      id = R.id.imageViewNotification;
      ImageView imageViewNotification = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNotification == null) {
        break missingId;
      }

      id = R.id.imageViewchats;
      ImageView imageViewchats = ViewBindings.findChildViewById(rootView, id);
      if (imageViewchats == null) {
        break missingId;
      }

      id = R.id.iv_arrow1;
      ImageView ivArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow1 == null) {
        break missingId;
      }

      id = R.id.iv_arrow3;
      ImageView ivArrow3 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow3 == null) {
        break missingId;
      }

      id = R.id.iv_arrowExtensionNumber;
      ImageView ivArrowExtensionNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowExtensionNumber == null) {
        break missingId;
      }

      id = R.id.iv_attributes;
      ImageView ivAttributes = ViewBindings.findChildViewById(rootView, id);
      if (ivAttributes == null) {
        break missingId;
      }

      // CustomAvatarView is an app class. The layout's view with this ID must be that class or a
      // subclass, or the assignment cast fails.
      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_extension_number;
      ImageView ivExtensionNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivExtensionNumber == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.pb_mute_loading;
      ProgressBar pbMuteLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbMuteLoading == null) {
        break missingId;
      }

      id = R.id.rl_attachements;
      CardView rlAttachements = ViewBindings.findChildViewById(rootView, id);
      if (rlAttachements == null) {
        break missingId;
      }

      id = R.id.rl_chats;
      RelativeLayout rlChats = ViewBindings.findChildViewById(rootView, id);
      if (rlChats == null) {
        break missingId;
      }

      id = R.id.rl_extension_number;
      RelativeLayout rlExtensionNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlExtensionNumber == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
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

      id = R.id.rl_private_info;
      CardView rlPrivateInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlPrivateInfo == null) {
        break missingId;
      }

      id = R.id.rl_search;
      ConstraintLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rl_search_participants;
      RelativeLayout rlSearchParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchParticipants == null) {
        break missingId;
      }

      id = R.id.rl_user_info;
      LinearLayout rlUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlUserInfo == null) {
        break missingId;
      }

      id = R.id.rv_attributes;
      RecyclerView rvAttributes = ViewBindings.findChildViewById(rootView, id);
      if (rvAttributes == null) {
        break missingId;
      }

      id = R.id.rv_chats;
      RecyclerView rvChats = ViewBindings.findChildViewById(rootView, id);
      if (rvChats == null) {
        break missingId;
      }

      id = R.id.sc_muted;
      SwitchCompat scMuted = ViewBindings.findChildViewById(rootView, id);
      if (scMuted == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_extension_number_header;
      TextView tvExtensionNumberHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvExtensionNumberHeader == null) {
        break missingId;
      }

      id = R.id.tv_last_seen;
      TextView tvLastSeen = ViewBindings.findChildViewById(rootView, id);
      if (tvLastSeen == null) {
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

      id = R.id.tv_single_number;
      TextView tvSingleNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleNumber == null) {
        break missingId;
      }

      // Last required lookup. Reaching the next statement means all IDs before it were found.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout only after every child is found. A root of another type
      // therefore passes all lookups and then fails with ClassCastException. The argument order
      // must match the constructor's parameter list one for one.
      return new ActivityUserDetailBinding((LinearLayout) rootView, clExtensionNumber, content,
          divider, divider1, divider2, divider3, divider4, divider5, etSearch, ibBack, ibClear,
          ibExtensionNumberMore, ibShowPopup, imageViewAttachements, imageViewNotification,
          imageViewchats, ivArrow1, ivArrow3, ivArrowExtensionNumber, ivAttributes, ivAvatar,
          ivExtensionNumber, ivSearch, pbMuteLoading, rlAttachements, rlChats, rlExtensionNumber,
          rlHeader, rlNoConnection, rlNotifications, rlPrivateInfo, rlSearch, rlSearchParticipants,
          rlUserInfo, rvAttributes, rvChats, scMuted, textStatus, toolbar, tvExtensionNumberHeader,
          tvLastSeen, tvName, tvNoConnection, tvSingleNumber, tvTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into the
    // package:type/entry form, for example package:id/tv_title. It would throw
    // Resources.NotFoundException for an ID the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view as a NullPointerException whose message ends with the resolved
    // name. A caller that catches it can tell which layout entry was absent without decoding a
    // number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
