/*
 * Binds the activity_update_room layout to typed, final fields so callers can reach its views
 * without calling findViewById themselves. Both inflate overloads build the view tree from that
 * layout and pass its root to bind. bind looks up a fixed list of child IDs in order and either
 * throws at the first one it can't find or hands all the found views to the private constructor.
 * The constructor only copies references into final fields, so a binding is fixed once built and
 * every field refers to a view inside the tree returned by getRoot. No state is shared between
 * instances.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

/**
 * Instances come only from bind, because the constructor is private, so a binding never exists
 * with a null field.
 */
public final class ActivityUpdateRoomBinding implements ViewBinding {
/**
 * Top of the inflated tree; bind casts the view it receives to ConstraintLayout, and getRoot
 * returns this same object.
 */
@NonNull
private final ConstraintLayout rootView;

/**
 * Like every public field below, this is set once in the constructor from a lookup that bind
 * checked for null, so code holding a binding can use it without a null check.
 */
@NonNull
public final Button btnCreate;

@NonNull
public final ConstraintLayout clExtensionNumber;

@NonNull
public final ConstraintLayout clGroupInfo;

@NonNull
public final View divider;

@NonNull
public final View divider1;

@NonNull
public final View dividerButtons;

@NonNull
public final TextInputEditText etDescription;

@NonNull
public final TextInputEditText etName;

@NonNull
public final EditText etSearch;

@NonNull
public final View extensionNumberDivider;

@NonNull
public final ImageButton ibBack;

@NonNull
public final ImageButton ibClear;

@NonNull
public final ImageView imageCallOptions;

@NonNull
public final ImageView imageLink;

@NonNull
public final ImageView imagePermissions;

@NonNull
public final ImageView ivAddParticipants;

/**
 * Typed as the app's own CustomAvatarView, so the view the layout declares for iv_avatar must be
 * that class or a subclass of it.
 */
@NonNull
public final CustomAvatarView ivAvatar;

@NonNull
public final ImageView ivSearch;

@NonNull
public final LinearLayout llButtons;

@NonNull
public final LinearLayout llParticipants;

@NonNull
public final View participantsDivider;

@NonNull
public final RelativeLayout rlAddParticipants;

@NonNull
public final RelativeLayout rlCallOptions;

@NonNull
public final RelativeLayout rlLinkInfo;

@NonNull
public final RelativeLayout rlParticipants;

@NonNull
public final RelativeLayout rlPermissions;

/**
 * Looked up by the ID rlSearch and typed RelativeLayout; it is a different view from rlSearch1,
 * which comes from the separate ID rl_search.
 */
@NonNull
public final RelativeLayout rlSearch;

/**
 * Comes from rl_search and is a ConstraintLayout, unlike rlSearch; mixing up the two fields
 * changes both the view and its type.
 */
@NonNull
public final ConstraintLayout rlSearch1;

@NonNull
public final RecyclerView rvParticipants;

@NonNull
public final SwitchCompat scExtensionNumber;

/**
 * sv and svContent are separate lookups; bind finds each one by its own ID anywhere below the
 * root, not through the other.
 */
@NonNull
public final NestedScrollView sv;

@NonNull
public final ConstraintLayout svContent;

@NonNull
public final TextInputLayout tilDescription;

@NonNull
public final TextInputLayout tilName;

@NonNull
public final RelativeLayout toolbar;

@NonNull
public final TextView tvAddParticipants;

@NonNull
public final TextView tvAddTitle;

@NonNull
public final TextView tvCallOptionsIndicator;

@NonNull
public final TextView tvCallOptionsTitle;

@NonNull
public final TextView tvEditingTitle;

@NonNull
public final TextView tvExtensionNumberDescription;

@NonNull
public final TextView tvExtensionNumberTitle;

@NonNull
public final TextView tvLinkIndicator;

@NonNull
public final TextView tvParticipantsCount;

@NonNull
public final ProgressBar updateRoomProgressBar;

@NonNull
public final View viewAboveBlockedMuted;

/**
 * Parameters arrive in the same order as the argument list in bind, which is the only caller and
 * has already rejected nulls, so the fields can be declared non-null.
 */
private ActivityUpdateRoomBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCreate,
    @NonNull ConstraintLayout clExtensionNumber, @NonNull ConstraintLayout clGroupInfo,
    @NonNull View divider, @NonNull View divider1, @NonNull View dividerButtons,
    @NonNull TextInputEditText etDescription, @NonNull TextInputEditText etName,
    @NonNull EditText etSearch, @NonNull View extensionNumberDivider, @NonNull ImageButton ibBack,
    @NonNull ImageButton ibClear, @NonNull ImageView imageCallOptions,
    @NonNull ImageView imageLink, @NonNull ImageView imagePermissions,
    @NonNull ImageView ivAddParticipants, @NonNull CustomAvatarView ivAvatar,
    @NonNull ImageView ivSearch, @NonNull LinearLayout llButtons, @NonNull LinearLayout llParticipants,
    @NonNull View participantsDivider, @NonNull RelativeLayout rlAddParticipants,
    @NonNull RelativeLayout rlCallOptions, @NonNull RelativeLayout rlLinkInfo,
    @NonNull RelativeLayout rlParticipants, @NonNull RelativeLayout rlPermissions,
    @NonNull RelativeLayout rlSearch, @NonNull ConstraintLayout rlSearch1,
    @NonNull RecyclerView rvParticipants, @NonNull SwitchCompat scExtensionNumber,
    @NonNull NestedScrollView sv, @NonNull ConstraintLayout svContent,
    @NonNull TextInputLayout tilDescription, @NonNull TextInputLayout tilName,
    @NonNull RelativeLayout toolbar, @NonNull TextView tvAddParticipants,
    @NonNull TextView tvAddTitle, @NonNull TextView tvCallOptionsIndicator,
    @NonNull TextView tvCallOptionsTitle, @NonNull TextView tvEditingTitle,
    @NonNull TextView tvExtensionNumberDescription, @NonNull TextView tvExtensionNumberTitle,
    @NonNull TextView tvLinkIndicator, @NonNull TextView tvParticipantsCount,
    @NonNull ProgressBar updateRoomProgressBar, @NonNull View viewAboveBlockedMuted) {
  // Plain assignments with no checks or copies; any null would have to be caught by bind before
  // this point.
  this.rootView = rootView;
  this.btnCreate = btnCreate;
  this.clExtensionNumber = clExtensionNumber;
  this.clGroupInfo = clGroupInfo;
  this.divider = divider;
  this.divider1 = divider1;
  this.dividerButtons = dividerButtons;
  this.etDescription = etDescription;
  this.etName = etName;
  this.etSearch = etSearch;
  this.extensionNumberDivider = extensionNumberDivider;
  this.ibBack = ibBack;
  this.ibClear = ibClear;
  this.imageCallOptions = imageCallOptions;
  this.imageLink = imageLink;
  this.imagePermissions = imagePermissions;
  this.ivAddParticipants = ivAddParticipants;
  this.ivAvatar = ivAvatar;
  this.ivSearch = ivSearch;
  this.llButtons = llButtons;
  this.llParticipants = llParticipants;
  this.participantsDivider = participantsDivider;
  this.rlAddParticipants = rlAddParticipants;
  this.rlCallOptions = rlCallOptions;
  this.rlLinkInfo = rlLinkInfo;
  this.rlParticipants = rlParticipants;
  this.rlPermissions = rlPermissions;
  this.rlSearch = rlSearch;
  this.rlSearch1 = rlSearch1;
  this.rvParticipants = rvParticipants;
  this.scExtensionNumber = scExtensionNumber;
  this.sv = sv;
  this.svContent = svContent;
  this.tilDescription = tilDescription;
  this.tilName = tilName;
  this.toolbar = toolbar;
  this.tvAddParticipants = tvAddParticipants;
  this.tvAddTitle = tvAddTitle;
  this.tvCallOptionsIndicator = tvCallOptionsIndicator;
  this.tvCallOptionsTitle = tvCallOptionsTitle;
  this.tvEditingTitle = tvEditingTitle;
  this.tvExtensionNumberDescription = tvExtensionNumberDescription;
  this.tvExtensionNumberTitle = tvExtensionNumberTitle;
  this.tvLinkIndicator = tvLinkIndicator;
  this.tvParticipantsCount = tvParticipantsCount;
  this.updateRoomProgressBar = updateRoomProgressBar;
  this.viewAboveBlockedMuted = viewAboveBlockedMuted;
}

/**
 * Returns the outermost view of the layout, the one a caller adds to a window or a parent; the
 * ViewBinding interface requires this method.
 */
@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

/**
 * Same as inflate(inflater, null, false). With no parent, LayoutInflater has no container to
 * create LayoutParams from, so the root's layout_width and layout_height are not turned into
 * LayoutParams until the root is added somewhere.
 */
@NonNull
public static ActivityUpdateRoomBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityUpdateRoomBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The inflater is always told not to attach, so it returns the layout's own root instead of
  // parent; parent is still passed so that it can supply matching LayoutParams for that root.
  View root = inflater.inflate(R.layout.activity_update_room, parent, false);
  // When attachToParent is true, parent must be non-null, because addView is then called on it
  // directly.
  if (attachToParent) {
    parent.addView(root);
  }
  // Binding runs after any attach, so if a required view is missing, the root has already been
  // added to parent when the exception is thrown.
  return bind(root);
}

/**
 * Checks the IDs one at a time in a fixed order and stops at the first one with no matching
 * descendant, so only that ID is reported even if several are missing. The argument may be any
 * View, but only a ConstraintLayout root can produce a binding.
 */
@NonNull
public static ActivityUpdateRoomBinding bind(@NonNull View rootView) {
  // Declared outside the labeled block so that, after a break, it still holds the ID whose lookup
  // just failed.
  int id;
  // A labeled block used as a jump target: each break skips the return and lands on the error code
  // after the block, while getting through all the lookups returns normally and never runs that
  // code.
  missingId: {
    id = R.id.btn_create;
    // findChildViewById is generic and takes its type from this assignment, so a view that has
    // this ID but is of another class throws ClassCastException here rather than the missing-view
    // error.
    Button btnCreate = ViewBindings.findChildViewById(rootView, id);
    if (btnCreate == null) {
      break missingId;
    }

    id = R.id.cl_extension_number;
    ConstraintLayout clExtensionNumber = ViewBindings.findChildViewById(rootView, id);
    if (clExtensionNumber == null) {
      break missingId;
    }

    id = R.id.cl_group_info;
    ConstraintLayout clGroupInfo = ViewBindings.findChildViewById(rootView, id);
    if (clGroupInfo == null) {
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

    id = R.id.divider_buttons;
    View dividerButtons = ViewBindings.findChildViewById(rootView, id);
    if (dividerButtons == null) {
      break missingId;
    }

    id = R.id.et_description;
    TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
    if (etDescription == null) {
      break missingId;
    }

    id = R.id.et_name;
    TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
    if (etName == null) {
      break missingId;
    }

    id = R.id.et_search;
    EditText etSearch = ViewBindings.findChildViewById(rootView, id);
    if (etSearch == null) {
      break missingId;
    }

    id = R.id.extension_number_divider;
    View extensionNumberDivider = ViewBindings.findChildViewById(rootView, id);
    if (extensionNumberDivider == null) {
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

    id = R.id.image_callOptions;
    ImageView imageCallOptions = ViewBindings.findChildViewById(rootView, id);
    if (imageCallOptions == null) {
      break missingId;
    }

    id = R.id.image_link;
    ImageView imageLink = ViewBindings.findChildViewById(rootView, id);
    if (imageLink == null) {
      break missingId;
    }

    id = R.id.image_permissions;
    ImageView imagePermissions = ViewBindings.findChildViewById(rootView, id);
    if (imagePermissions == null) {
      break missingId;
    }

    id = R.id.iv_add_participants;
    ImageView ivAddParticipants = ViewBindings.findChildViewById(rootView, id);
    if (ivAddParticipants == null) {
      break missingId;
    }

    id = R.id.iv_avatar;
    CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
    if (ivAvatar == null) {
      break missingId;
    }

    id = R.id.ivSearch;
    ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
    if (ivSearch == null) {
      break missingId;
    }

    id = R.id.ll_buttons;
    LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
    if (llButtons == null) {
      break missingId;
    }

    id = R.id.ll_participants;
    LinearLayout llParticipants = ViewBindings.findChildViewById(rootView, id);
    if (llParticipants == null) {
      break missingId;
    }

    id = R.id.participants_divider;
    View participantsDivider = ViewBindings.findChildViewById(rootView, id);
    if (participantsDivider == null) {
      break missingId;
    }

    id = R.id.rl_add_participants;
    RelativeLayout rlAddParticipants = ViewBindings.findChildViewById(rootView, id);
    if (rlAddParticipants == null) {
      break missingId;
    }

    id = R.id.rl_callOptions;
    RelativeLayout rlCallOptions = ViewBindings.findChildViewById(rootView, id);
    if (rlCallOptions == null) {
      break missingId;
    }

    id = R.id.rl_link_info;
    RelativeLayout rlLinkInfo = ViewBindings.findChildViewById(rootView, id);
    if (rlLinkInfo == null) {
      break missingId;
    }

    id = R.id.rl_participants;
    RelativeLayout rlParticipants = ViewBindings.findChildViewById(rootView, id);
    if (rlParticipants == null) {
      break missingId;
    }

    id = R.id.rl_permissions;
    RelativeLayout rlPermissions = ViewBindings.findChildViewById(rootView, id);
    if (rlPermissions == null) {
      break missingId;
    }

    // R.id.rlSearch and, two lookups later, R.id.rl_search are distinct resources; each lookup
    // must keep its own ID because the two resolve to views of different classes.
    id = R.id.rlSearch;
    RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
    if (rlSearch == null) {
      break missingId;
    }

    // If both IDs named the same view, one of these two lookups would fail with
    // ClassCastException, since a single view cannot be both a RelativeLayout and a
    // ConstraintLayout.
    id = R.id.rl_search;
    ConstraintLayout rlSearch1 = ViewBindings.findChildViewById(rootView, id);
    if (rlSearch1 == null) {
      break missingId;
    }

    id = R.id.rv_participants;
    RecyclerView rvParticipants = ViewBindings.findChildViewById(rootView, id);
    if (rvParticipants == null) {
      break missingId;
    }

    id = R.id.sc_extension_number;
    // SwitchCompat comes from AndroidX appcompat, so the layout must declare this view as that
    // class, not the framework Switch, or the assignment fails with ClassCastException.
    SwitchCompat scExtensionNumber = ViewBindings.findChildViewById(rootView, id);
    if (scExtensionNumber == null) {
      break missingId;
    }

    id = R.id.sv;
    NestedScrollView sv = ViewBindings.findChildViewById(rootView, id);
    if (sv == null) {
      break missingId;
    }

    id = R.id.sv_content;
    ConstraintLayout svContent = ViewBindings.findChildViewById(rootView, id);
    if (svContent == null) {
      break missingId;
    }

    id = R.id.til_description;
    TextInputLayout tilDescription = ViewBindings.findChildViewById(rootView, id);
    if (tilDescription == null) {
      break missingId;
    }

    id = R.id.til_name;
    TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
    if (tilName == null) {
      break missingId;
    }

    id = R.id.toolbar;
    RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      break missingId;
    }

    id = R.id.tv_add_participants;
    TextView tvAddParticipants = ViewBindings.findChildViewById(rootView, id);
    if (tvAddParticipants == null) {
      break missingId;
    }

    id = R.id.tv_add_title;
    TextView tvAddTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvAddTitle == null) {
      break missingId;
    }

    id = R.id.tv_callOptions_indicator;
    TextView tvCallOptionsIndicator = ViewBindings.findChildViewById(rootView, id);
    if (tvCallOptionsIndicator == null) {
      break missingId;
    }

    id = R.id.tv_callOptions_title;
    TextView tvCallOptionsTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvCallOptionsTitle == null) {
      break missingId;
    }

    id = R.id.tv_editing_title;
    TextView tvEditingTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvEditingTitle == null) {
      break missingId;
    }

    id = R.id.tv_extension_number_description;
    TextView tvExtensionNumberDescription = ViewBindings.findChildViewById(rootView, id);
    if (tvExtensionNumberDescription == null) {
      break missingId;
    }

    id = R.id.tv_extension_number_title;
    TextView tvExtensionNumberTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvExtensionNumberTitle == null) {
      break missingId;
    }

    id = R.id.tv_link_indicator;
    TextView tvLinkIndicator = ViewBindings.findChildViewById(rootView, id);
    if (tvLinkIndicator == null) {
      break missingId;
    }

    id = R.id.tv_participants_count;
    TextView tvParticipantsCount = ViewBindings.findChildViewById(rootView, id);
    if (tvParticipantsCount == null) {
      break missingId;
    }

    id = R.id.update_room_progress_bar;
    ProgressBar updateRoomProgressBar = ViewBindings.findChildViewById(rootView, id);
    if (updateRoomProgressBar == null) {
      break missingId;
    }

    // Last required lookup; reaching the next statement means every check above found a non-null
    // view.
    id = R.id.viewAboveBlockedMuted;
    View viewAboveBlockedMuted = ViewBindings.findChildViewById(rootView, id);
    if (viewAboveBlockedMuted == null) {
      break missingId;
    }

    // The cast is the last check: a root that isn't a ConstraintLayout throws ClassCastException,
    // and only after all child lookups have succeeded. Arguments must follow the constructor's
    // parameter order; many neighbours share a type (View, TextView, RelativeLayout), so swapping
    // two of them would still compile but bind the wrong views.
    return new ActivityUpdateRoomBinding((ConstraintLayout) rootView, btnCreate, clExtensionNumber,
        clGroupInfo, divider, divider1, dividerButtons, etDescription, etName, etSearch,
        extensionNumberDivider, ibBack, ibClear, imageCallOptions, imageLink, imagePermissions,
        ivAddParticipants, ivAvatar, ivSearch, llButtons, llParticipants, participantsDivider,
        rlAddParticipants, rlCallOptions, rlLinkInfo, rlParticipants, rlPermissions, rlSearch,
        rlSearch1, rvParticipants, scExtensionNumber, sv, svContent, tilDescription, tilName,
        toolbar, tvAddParticipants, tvAddTitle, tvCallOptionsIndicator, tvCallOptionsTitle,
        tvEditingTitle, tvExtensionNumberDescription, tvExtensionNumberTitle, tvLinkIndicator,
        tvParticipantsCount, updateRoomProgressBar, viewAboveBlockedMuted);
  }
  // Reached only through a break, with id set by the failed lookup. getResourceName returns the
  // full package:type/entry name, so a missing et_name gives a message ending in id/et_name; if
  // rootView's resources don't know the ID, it throws Resources.NotFoundException instead.
  String missingId = rootView.getResources().getResourceName(id);
  // Thrown as NullPointerException, matching the null the failed lookup returned; nothing in this
  // class catches it, so it reaches whichever caller used inflate or bind.
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
