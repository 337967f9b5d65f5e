/*
 * Binds the views of the include_group_avatar layout to typed fields, so callers can reach the two
 * round avatar images, their text views, a full-size image, a progress bar and a member counter
 * without looking them up again. Either inflate overload creates the layout and passes its root to
 * bind. bind finds each child by id and builds the instance through the private constructor. bind
 * can also be called directly on a view that was already inflated from this layout. Every field is
 * final and set once, so a binding holds the views that existed when bind ran.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;
import com.r7.ucall.widget.roundimage.RoundImageView;

public final class IncludeGroupAvatarBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind requires it to be a RelativeLayout and
   * throws ClassCastException if it is any other type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundImageView firstImageViewGroupAvatar;

  @NonNull
  public final CustomTextView firstTextViewGroupAvatar;

  @NonNull
  public final ImageView fullImageViewGroupAvatar;

  @NonNull
  public final ProgressBar groupAvatarProgressBar;

  @NonNull
  public final TextView ivMembersCounter;

  /**
   * Not a separate child: bind assigns the root view itself to this field, so it and getRoot
   * return the same object.
   */
  @NonNull
  public final RelativeLayout rlInsideAvatarGroup;

  @NonNull
  public final RoundImageView secondImageViewGroupAvatar;

  @NonNull
  public final CustomTextView secondTextViewGroupAvatar;

  /**
   * Only bind calls this, and only after every lookup has succeeded, which is why every argument
   * is non-null.
   */
  private IncludeGroupAvatarBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundImageView firstImageViewGroupAvatar,
      @NonNull CustomTextView firstTextViewGroupAvatar, @NonNull ImageView fullImageViewGroupAvatar,
      @NonNull ProgressBar groupAvatarProgressBar, @NonNull TextView ivMembersCounter,
      @NonNull RelativeLayout rlInsideAvatarGroup,
      @NonNull RoundImageView secondImageViewGroupAvatar,
      @NonNull CustomTextView secondTextViewGroupAvatar) {
    this.rootView = rootView;
    this.firstImageViewGroupAvatar = firstImageViewGroupAvatar;
    this.firstTextViewGroupAvatar = firstTextViewGroupAvatar;
    this.fullImageViewGroupAvatar = fullImageViewGroupAvatar;
    this.groupAvatarProgressBar = groupAvatarProgressBar;
    this.ivMembersCounter = ivMembersCounter;
    this.rlInsideAvatarGroup = rlInsideAvatarGroup;
    this.secondImageViewGroupAvatar = secondImageViewGroupAvatar;
    this.secondTextViewGroupAvatar = secondTextViewGroupAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGroupAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root is not attached anywhere and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then adds the view by hand when asked. This way the
   * inflated root, not the parent, is what bind receives, while the parent still supplies layout
   * params when one is given.
   */
  @NonNull
  public static IncludeGroupAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_group_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeGroupAvatarBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.firstImageViewGroupAvatar;
      RoundImageView firstImageViewGroupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (firstImageViewGroupAvatar == null) {
        break missingId;
      }

      id = R.id.firstTextViewGroupAvatar;
      CustomTextView firstTextViewGroupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (firstTextViewGroupAvatar == null) {
        break missingId;
      }

      id = R.id.fullImageViewGroupAvatar;
      ImageView fullImageViewGroupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (fullImageViewGroupAvatar == null) {
        break missingId;
      }

      id = R.id.groupAvatarProgressBar;
      ProgressBar groupAvatarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatarProgressBar == null) {
        break missingId;
      }

      id = R.id.iv_members_counter;
      TextView ivMembersCounter = ViewBindings.findChildViewById(rootView, id);
      if (ivMembersCounter == null) {
        break missingId;
      }

      // The root serves as this field, so no lookup is needed and id keeps its previous value.
      // That does no harm because no break follows this line.
      RelativeLayout rlInsideAvatarGroup = (RelativeLayout) rootView;

      id = R.id.secondImageViewGroupAvatar;
      RoundImageView secondImageViewGroupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (secondImageViewGroupAvatar == null) {
        break missingId;
      }

      id = R.id.secondTextViewGroupAvatar;
      CustomTextView secondTextViewGroupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (secondTextViewGroupAvatar == null) {
        break missingId;
      }

      return new IncludeGroupAvatarBinding((RelativeLayout) rootView, firstImageViewGroupAvatar,
          firstTextViewGroupAvatar, fullImageViewGroupAvatar, groupAvatarProgressBar,
          ivMembersCounter, rlInsideAvatarGroup, secondImageViewGroupAvatar,
          secondTextViewGroupAvatar);
    }
    // id still holds the id of the lookup that failed, so the message names that view by its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
