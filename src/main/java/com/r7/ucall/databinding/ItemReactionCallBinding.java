/*
 * Gives typed access to the two required children of the item_reaction_call layout, an image view
 * and a text view under a ConstraintLayout root. Both inflate overloads inflate that layout and
 * finish in bind, which looks the children up by id and throws a NullPointerException naming the
 * first one absent, so a returned instance never holds a null field.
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

public final class ItemReactionCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCustomReaction;

  @NonNull
  public final TextView tvEmoji;

  private ItemReactionCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCustomReaction, @NonNull TextView tvEmoji) {
    this.rootView = rootView;
    this.ivCustomReaction = ivCustomReaction;
    this.tvEmoji = tvEmoji;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReactionCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout_ attributes against,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReactionCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the addView call below is the only attach path;
    // attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.item_reaction_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReactionCallBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      // iv_custom_reaction is checked before tv_emoji, so when both are absent the exception names
      // iv_custom_reaction.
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

      // The root cast comes last, so a root of the wrong type is reported as a ClassCastException
      // only when both children exist.
      return new ItemReactionCallBinding((ConstraintLayout) rootView, ivCustomReaction, tvEmoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
