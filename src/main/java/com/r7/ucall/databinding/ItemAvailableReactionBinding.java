/*
 * Binds the item_available_reaction layout, which holds an image for a custom reaction, a text
 * view for an emoji and a plain View named viewSelectedBg under a ConstraintLayout root. Inflation
 * goes through bind, which finds the three children by id in a fixed order and throws if any of
 * them is absent. bind also works on a view that was inflated elsewhere.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemAvailableReactionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCustomReaction;

  @NonNull
  public final TextView tvEmoji;

  /**
   * Typed as plain View, so without a cast only base View operations such as visibility or
   * background are available.
   */
  @NonNull
  public final View viewSelectedBg;

  private ItemAvailableReactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCustomReaction, @NonNull TextView tvEmoji,
      @NonNull View viewSelectedBg) {
    this.rootView = rootView;
    this.ivCustomReaction = ivCustomReaction;
    this.tvEmoji = tvEmoji;
    this.viewSelectedBg = viewSelectedBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvailableReactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvailableReactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout params. Attaching, when requested, is the
    // separate addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_available_reaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvailableReactionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in the order iv_custom_reaction, tv_emoji, view_selected_bg. The first null ends
    // the block with id set to that view's id.
    missingId: {
      id = R.id.iv_custom_reaction;
      ImageView ivCustomReaction = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomReaction == null) {
        break missingId;
      }

      id = R.id.tv_emoji;
      TextView tvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvEmoji == null) {
        break missingId;
      }

      id = R.id.view_selected_bg;
      View viewSelectedBg = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectedBg == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ItemAvailableReactionBinding((ConstraintLayout) rootView, ivCustomReaction,
          tvEmoji, viewSelectedBg);
    }
    // Turns the numeric id into its resource name so the exception names the view. For example, if
    // tv_emoji is missing, the message ends with a package:id/tv_emoji style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
