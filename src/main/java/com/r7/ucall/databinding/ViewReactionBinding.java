/*
 * Binds a reaction layout made of an image view and a text view. inflate requires a parent, adds
 * the layout's views into it and binds that parent, so getRoot returns the parent rather than a
 * root of its own. bind looks up reactionImage and then reactionText, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ViewReactionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView reactionImage;

  @NonNull
  public final TextView reactionText;

  private ViewReactionBinding(@NonNull View rootView, @NonNull ImageView reactionImage,
      @NonNull TextView reactionText) {
    this.rootView = rootView;
    this.reactionImage = reactionImage;
    this.reactionText = reactionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReactionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at runtime; this check throws with the message
    // "parent" before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Each call adds another set of views to parent. Lookups return the first match among parent's
    // children, so inflating twice into one parent binds the older pair.
    inflater.inflate(R.layout.view_reaction, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewReactionBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.reactionImage;
      ImageView reactionImage = ViewBindings.findChildViewById(rootView, id);
      if (reactionImage == null) {
        break missingId;
      }

      id = R.id.reactionText;
      TextView reactionText = ViewBindings.findChildViewById(rootView, id);
      if (reactionText == null) {
        break missingId;
      }

      return new ViewReactionBinding(rootView, reactionImage, reactionText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
