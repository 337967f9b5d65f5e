/*
 * Wraps the item_participant layout, holding its ConstraintLayout root and four child views as
 * final fields: a checkbox, a CustomAvatarView and two text views. inflate builds the view tree
 * and passes it to bind, which either returns a fully populated binding or throws
 * NullPointerException naming the first ID it could not find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;

public final class ItemParticipantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelected;

  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final TextView tvLastSeen;

  @NonNull
  public final TextView tvName;

  private ItemParticipantBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbSelected,
      @NonNull CustomAvatarView ivAvatar, @NonNull TextView tvLastSeen, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cbSelected = cbSelected;
    this.ivAvatar = ivAvatar;
    this.tvLastSeen = tvLastSeen;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the inflater returns this layout's own root. When attachToParent
    // is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.item_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParticipantBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // Any null lookup breaks out with id left at the failing ID. The lookups run cb_selected,
    // iv_avatar, tv_last_seen, tv_name, and that order decides which ID gets reported.
    missingId: {
      id = R.id.cb_selected;
      CheckBox cbSelected = ViewBindings.findChildViewById(rootView, id);
      if (cbSelected == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // Assigning to a CustomAvatarView local throws ClassCastException if the view under
      // iv_avatar has a different class.
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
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

      // Needs the bound root to be a ConstraintLayout; any other root class fails at this cast.
      return new ItemParticipantBinding((ConstraintLayout) rootView, cbSelected, ivAvatar,
          tvLastSeen, tvName);
    }
    // The numeric ID becomes a resource name, such as com.r7.ucall:id/tv_name, for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
