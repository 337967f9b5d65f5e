/*
 * Gives typed access to the four required children of the item_reaction layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate that layout and pass the result to bind, and a
 * caller holding an already inflated view can call bind directly. bind resolves each child by id
 * in a fixed order and throws a NullPointerException naming the first id it cannot find, so every
 * returned instance has all four final fields set.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemReactionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierReaction;

  @NonNull
  public final ImageView ivCustomReaction;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvEmoji;

  private ItemReactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierReaction, @NonNull ImageView ivCustomReaction,
      @NonNull TextView tvCount, @NonNull TextView tvEmoji) {
    this.rootView = rootView;
    this.barrierReaction = barrierReaction;
    this.ivCustomReaction = ivCustomReaction;
    this.tvCount = tvCount;
    this.tvEmoji = tvEmoji;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater resolve the root's layout
    // params against it; attaching is done in the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_reaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReactionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.barrier_reaction;
      Barrier barrierReaction = ViewBindings.findChildViewById(rootView, id);
      if (barrierReaction == null) {
        break missingId;
      }

      id = R.id.iv_custom_reaction;
      ImageView ivCustomReaction = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomReaction == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_emoji;
      TextView tvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvEmoji == null) {
        break missingId;
      }

      // This cast runs only after all four lookups succeed, so a root that is not a
      // ConstraintLayout gives a ClassCastException instead of the missing-view error.
      return new ItemReactionBinding((ConstraintLayout) rootView, barrierReaction,
          ivCustomReaction, tvCount, tvEmoji);
    }
    // Reached only through a break, with id still holding the failed lookup: with the barrier and
    // image present but tv_count absent, id is R.id.tv_count and the message ends with its name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
