/*
 * Holds typed references to the views of the create-room layout, so callers reach each widget
 * through a final field instead of repeated id lookups. Instances come only from the static
 * factories. inflate builds R.layout.fragment_create_room and hands the new root to bind, while
 * bind can also be called on a view tree that already exists. bind looks up all 48 required views
 * under the root in a fixed order. It either passes them all to the private constructor or throws
 * as soon as one is absent. No field is reassigned afterwards, so each keeps pointing at the view
 * found at bind time, even if the tree changes later.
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

public final class FragmentCreateRoomBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot. bind casts the passed view to ConstraintLayout to fill
   * it, so the layout's top element must be that class or a subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final ConstraintLayout clExtensionNumber;

  @NonNull
  public final ConstraintLayout clGroupInfo;

  /**
   * Declared as a RelativeLayout even though the other cl-prefixed fields are ConstraintLayouts.
   * bind assigns the lookup to this type, so the view with id cl_link_info must be a
   * RelativeLayout or that assignment throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout clLinkInfo;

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
  public final ImageView imageChanne;

  @NonNull
  public final ImageView imageLink;

  @NonNull
  public final ImageView imagePermissions;

  /**
   * This is the one field whose type is an app-defined view, CustomAvatarView. The layout's
   * iv_avatar view must be that class or a subclass for bind's assignment to succeed.
   */
  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final ImageView ivAvatarIcon;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llParticipants;

  @NonNull
  public final View participantsDivider;

  @NonNull
  public final RelativeLayout rlCallOptions;

  @NonNull
  public final RelativeLayout rlChannel;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RelativeLayout rlParticipants;

  @NonNull
  public final RelativeLayout rlPermissions;

  /**
   * Bound from id rlSearch. Do not confuse it with rlSearch1, which is bound from the separate id
   * rl_search and has a different type.
   */
  @NonNull
  public final RelativeLayout rlSearch;

  /**
   * The 1 suffix keeps this field's name apart from rlSearch. Its view comes from id rl_search and
   * must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rlSearch1;

  /**
   * The binding holds only the view itself and sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvParticipants;

  @NonNull
  public final SwitchCompat scExtensionNumber;

  @NonNull
  public final SwitchCompat scInformationChannel;

  /**
   * sv and svContent are each looked up under the root by their own id, so bind does not depend on
   * how they are nested.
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
  public final TextView tvAddTitle;

  @NonNull
  public final TextView tvCallOptionsIndicator;

  @NonNull
  public final TextView tvCallOptionsTitle;

  @NonNull
  public final TextView tvCreateTitle;

  @NonNull
  public final TextView tvExtensionNumberDescription;

  @NonNull
  public final TextView tvExtensionNumberTitle;

  @NonNull
  public final TextView tvLinkIndicator;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvParticipantsCount;

  @NonNull
  public final View viewAboveBlockedMuted;

  /**
   * Private, so only bind creates instances, always with every view already resolved and non-null.
   * Each argument is stored as given, with no further checks. Many neighbouring parameters share a
   * type (several TextViews, RelativeLayouts, Views and ImageViews). Any reordering here or at the
   * call in bind would still compile but would wire the wrong view to a field, so the two lists
   * must stay in step.
   */
  private FragmentCreateRoomBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCreate,
      @NonNull ConstraintLayout clExtensionNumber, @NonNull ConstraintLayout clGroupInfo,
      @NonNull RelativeLayout clLinkInfo, @NonNull View divider, @NonNull View divider1,
      @NonNull View dividerButtons, @NonNull TextInputEditText etDescription,
      @NonNull TextInputEditText etName, @NonNull EditText etSearch,
      @NonNull View extensionNumberDivider, @NonNull ImageButton ibBack,
      @NonNull ImageButton ibClear, @NonNull ImageView imageCallOptions,
      @NonNull ImageView imageChanne, @NonNull ImageView imageLink,
      @NonNull ImageView imagePermissions, @NonNull CustomAvatarView ivAvatar,
      @NonNull ImageView ivAvatarIcon, @NonNull ImageView ivSearch, @NonNull LinearLayout llButtons,
      @NonNull LinearLayout llParticipants, @NonNull View participantsDivider,
      @NonNull RelativeLayout rlCallOptions, @NonNull RelativeLayout rlChannel,
      @NonNull RelativeLayout rlNoConnection, @NonNull RelativeLayout rlParticipants,
      @NonNull RelativeLayout rlPermissions, @NonNull RelativeLayout rlSearch,
      @NonNull ConstraintLayout rlSearch1, @NonNull RecyclerView rvParticipants,
      @NonNull SwitchCompat scExtensionNumber, @NonNull SwitchCompat scInformationChannel,
      @NonNull NestedScrollView sv, @NonNull ConstraintLayout svContent,
      @NonNull TextInputLayout tilDescription, @NonNull TextInputLayout tilName,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvAddTitle,
      @NonNull TextView tvCallOptionsIndicator, @NonNull TextView tvCallOptionsTitle,
      @NonNull TextView tvCreateTitle, @NonNull TextView tvExtensionNumberDescription,
      @NonNull TextView tvExtensionNumberTitle, @NonNull TextView tvLinkIndicator,
      @NonNull TextView tvNoConnection, @NonNull TextView tvParticipantsCount,
      @NonNull View viewAboveBlockedMuted) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.clExtensionNumber = clExtensionNumber;
    this.clGroupInfo = clGroupInfo;
    this.clLinkInfo = clLinkInfo;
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
    this.imageChanne = imageChanne;
    this.imageLink = imageLink;
    this.imagePermissions = imagePermissions;
    this.ivAvatar = ivAvatar;
    this.ivAvatarIcon = ivAvatarIcon;
    this.ivSearch = ivSearch;
    this.llButtons = llButtons;
    this.llParticipants = llParticipants;
    this.participantsDivider = participantsDivider;
    this.rlCallOptions = rlCallOptions;
    this.rlChannel = rlChannel;
    this.rlNoConnection = rlNoConnection;
    this.rlParticipants = rlParticipants;
    this.rlPermissions = rlPermissions;
    this.rlSearch = rlSearch;
    this.rlSearch1 = rlSearch1;
    this.rvParticipants = rvParticipants;
    this.scExtensionNumber = scExtensionNumber;
    this.scInformationChannel = scInformationChannel;
    this.sv = sv;
    this.svContent = svContent;
    this.tilDescription = tilDescription;
    this.tilName = tilName;
    this.toolbar = toolbar;
    this.tvAddTitle = tvAddTitle;
    this.tvCallOptionsIndicator = tvCallOptionsIndicator;
    this.tvCallOptionsTitle = tvCallOptionsTitle;
    this.tvCreateTitle = tvCreateTitle;
    this.tvExtensionNumberDescription = tvExtensionNumberDescription;
    this.tvExtensionNumberTitle = tvExtensionNumberTitle;
    this.tvLinkIndicator = tvLinkIndicator;
    this.tvNoConnection = tvNoConnection;
    this.tvParticipantsCount = tvParticipantsCount;
    this.viewAboveBlockedMuted = viewAboveBlockedMuted;
  }

  /**
   * Meets the ViewBinding contract by returning the root given to bind. The return type is
   * narrowed to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. The root's layout attributes then
   * have no container to build LayoutParams from, and the caller must place getRoot() into a
   * hierarchy itself.
   */
  @NonNull
  public static FragmentCreateRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the create-room layout and binds it. When attachToParent is true, parent must be
   * non-null, because it is dereferenced to add the root.
   */
  @NonNull
  public static FragmentCreateRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent. A non-null parent still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.fragment_create_room, parent, false);
    if (attachToParent) {
      // Adds the root as parent's last child, keeping the LayoutParams produced during inflation.
      parent.addView(root);
    }
    // Binding runs after the optional attach. If a required view is absent, the exception is
    // thrown with the root already added to parent.
    return bind(root);
  }

  /**
   * Resolves each required view with ViewBindings.findChildViewById, which searches rootView's
   * descendants and yields null when none carries the id. Each result goes into a local of the
   * field's declared type. A view that has the right id but the wrong class therefore throws
   * ClassCastException rather than counting as missing. Every call repeats all 48 lookups, and
   * nothing is cached between calls.
   */
  @NonNull
  public static FragmentCreateRoomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    // Lookups stop at the first null. If several views are absent, only the earliest one in this
    // order is reported, and the next surfaces only once that one exists.
    missingId: {
      // id is set before each lookup. If the lookup that follows comes back null, id already names
      // exactly that view when the break reaches the error path.
      id = R.id.btn_create;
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

      id = R.id.cl_link_info;
      RelativeLayout clLinkInfo = ViewBindings.findChildViewById(rootView, id);
      if (clLinkInfo == null) {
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

      id = R.id.image_channe;
      ImageView imageChanne = ViewBindings.findChildViewById(rootView, id);
      if (imageChanne == null) {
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

      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_icon;
      ImageView ivAvatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarIcon == null) {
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

      id = R.id.rl_callOptions;
      RelativeLayout rlCallOptions = ViewBindings.findChildViewById(rootView, id);
      if (rlCallOptions == null) {
        break missingId;
      }

      id = R.id.rl_channel;
      RelativeLayout rlChannel = ViewBindings.findChildViewById(rootView, id);
      if (rlChannel == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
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

      id = R.id.rlSearch;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      // This id is distinct from R.id.rlSearch above. Its view is held as a ConstraintLayout in
      // the rlSearch1 field, not in rlSearch.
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
      SwitchCompat scExtensionNumber = ViewBindings.findChildViewById(rootView, id);
      if (scExtensionNumber == null) {
        break missingId;
      }

      id = R.id.sc_information_channel;
      SwitchCompat scInformationChannel = ViewBindings.findChildViewById(rootView, id);
      if (scInformationChannel == null) {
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

      id = R.id.tv_create_title;
      TextView tvCreateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTitle == null) {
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

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_participants_count;
      TextView tvParticipantsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipantsCount == null) {
        break missingId;
      }

      id = R.id.viewAboveBlockedMuted;
      View viewAboveBlockedMuted = ViewBindings.findChildViewById(rootView, id);
      if (viewAboveBlockedMuted == null) {
        break missingId;
      }

      // Reached only when all 48 lookups returned a view. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout. The arguments follow the constructor's
      // parameter order one for one.
      return new FragmentCreateRoomBinding((ConstraintLayout) rootView, btnCreate,
          clExtensionNumber, clGroupInfo, clLinkInfo, divider, divider1, dividerButtons,
          etDescription, etName, etSearch, extensionNumberDivider, ibBack, ibClear, imageCallOptions,
          imageChanne, imageLink, imagePermissions, ivAvatar, ivAvatarIcon, ivSearch, llButtons,
          llParticipants, participantsDivider, rlCallOptions, rlChannel, rlNoConnection,
          rlParticipants, rlPermissions, rlSearch, rlSearch1, rvParticipants, scExtensionNumber,
          scInformationChannel, sv, svContent, tilDescription, tilName, toolbar, tvAddTitle,
          tvCallOptionsIndicator, tvCallOptionsTitle, tvCreateTitle, tvExtensionNumberDescription,
          tvExtensionNumberTitle, tvLinkIndicator, tvNoConnection, tvParticipantsCount,
          viewAboveBlockedMuted);
    }
    // Turns the numeric id into its full resource name for the message. For example, if only
    // et_name is absent, the lookups from btn_create through et_description pass and id holds
    // R.id.et_name. The resulting message then ends with id/et_name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than returning null, which keeps bind's
    // @NonNull result true. Callers that can cope with an incomplete layout must catch the
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
