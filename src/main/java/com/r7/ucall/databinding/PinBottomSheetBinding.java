/*
 * Binds the pin_bottom_sheet layout, a LinearLayout root holding a RecyclerView. inflate builds
 * the tree and passes its root to bind. bind casts the root and looks up the single required list,
 * throwing NullPointerException naming rec_recents when it is absent.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class PinBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, filled by casting the root.
   */
  @NonNull
  public final LinearLayout fragmentHistoryMenuBottom;

  @NonNull
  public final RecyclerView recRecents;

  private PinBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentHistoryMenuBottom, @NonNull RecyclerView recRecents) {
    this.rootView = rootView;
    this.fragmentHistoryMenuBottom = fragmentHistoryMenuBottom;
    this.recRecents = recRecents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's XML layout_* attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and attaching is done by hand so bind receives the
    // layout root; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.pin_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinBottomSheetBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a non-LinearLayout root throws ClassCastException even
    // when rec_recents exists.
    LinearLayout fragmentHistoryMenuBottom = (LinearLayout) rootView;

    int id = R.id.rec_recents;
    RecyclerView recRecents = ViewBindings.findChildViewById(rootView, id);
    if (recRecents == null) {
      // The resulting message ends with id/rec_recents, the only id this binding checks.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PinBottomSheetBinding((LinearLayout) rootView, fragmentHistoryMenuBottom,
        recRecents);
  }
}
