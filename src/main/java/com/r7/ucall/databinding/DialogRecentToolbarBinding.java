/*
 * Binds a small layout, a LinearLayout root holding a ConstraintLayout named clAddChat and a
 * TextView, to typed fields. inflate builds it and calls bind, which requires both children and
 * throws, naming the first one it cannot find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class DialogRecentToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAddChat;

  @NonNull
  public final TextView tv;

  private DialogRecentToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAddChat, @NonNull TextView tv) {
    this.rootView = rootView;
    this.clAddChat = clAddChat;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecentToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecentToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's own root for bind; a
    // true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_recent_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecentToolbarBinding bind(@NonNull View rootView) {
    // Keeps the id of the latest lookup, so a miss on tv after clAddChat was found is reported as
    // tv.
    int id;
    missingId: {
      id = R.id.clAddChat;
      ConstraintLayout clAddChat = ViewBindings.findChildViewById(rootView, id);
      if (clAddChat == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; both children have been found by this
      // point.
      return new DialogRecentToolbarBinding((LinearLayout) rootView, clAddChat, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
