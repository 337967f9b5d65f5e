/*
 * Binds the fragment_add_text_to_image layout's views to typed fields. inflate builds the tree and
 * hands its root to bind. bind looks up five required children by ID and creates the binding only
 * when all are found. Otherwise it throws a NullPointerException naming the first missing ID. No
 * field here refers to the root except rootView.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class FragmentAddTextToImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ConstraintLayout clBackDoneActions;

  @NonNull
  public final EditText etText;

  @NonNull
  public final RecyclerView rvColors;

  /**
   * Only bind calls this private constructor, so each instance holds the root plus five non-null
   * children.
   */
  private FragmentAddTextToImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBack, @NonNull Button btnDone, @NonNull ConstraintLayout clBackDoneActions,
      @NonNull EditText etText, @NonNull RecyclerView rvColors) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.clBackDoneActions = clBackDoneActions;
    this.etText = etText;
    this.rvColors = rvColors;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddTextToImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddTextToImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so that the returned root is the layout's own root, not
    // parent. parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_add_text_to_image, parent, false);
    // A true attachToParent with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddTextToImageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.cl_back_done_actions;
      // findChildViewById is generic, so a view of another type under this ID throws
      // ClassCastException at this assignment rather than yielding null.
      ConstraintLayout clBackDoneActions = ViewBindings.findChildViewById(rootView, id);
      if (clBackDoneActions == null) {
        break missingId;
      }

      id = R.id.et_text;
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.rv_colors;
      RecyclerView rvColors = ViewBindings.findChildViewById(rootView, id);
      if (rvColors == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed. A root of another type therefore
      // fails here, after every ID check has passed.
      return new FragmentAddTextToImageBinding((ConstraintLayout) rootView, btnBack, btnDone,
          clBackDoneActions, etText, rvColors);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
