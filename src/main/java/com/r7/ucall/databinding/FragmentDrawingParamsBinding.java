/*
 * Holds typed references to the eight views of the drawing-parameters layout: two image buttons, a
 * colour list, two seek bars and three text views. inflate builds R.layout.fragment_drawing_params
 * and passes its root to bind, and bind can also be applied to an existing tree. bind checks each
 * view in a fixed order and either throws naming the first absent id or returns a binding whose
 * fields never change.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class FragmentDrawingParamsBinding implements ViewBinding {
  /**
   * bind casts the passed view to ConstraintLayout to fill this, so the layout's top element must
   * be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton actionBrushParams;

  @NonNull
  public final ImageButton actionEraserParams;

  @NonNull
  public final RecyclerView rvColors;

  @NonNull
  public final SeekBar sbBrushSize;

  @NonNull
  public final SeekBar sbOpacity;

  @NonNull
  public final TextView tvBrushSize;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvOpacity;

  /**
   * Only bind calls this. The two ImageButtons, the two SeekBars and the three TextViews share
   * types, so a reordered argument would compile but bind the wrong view.
   */
  private FragmentDrawingParamsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton actionBrushParams, @NonNull ImageButton actionEraserParams,
      @NonNull RecyclerView rvColors, @NonNull SeekBar sbBrushSize, @NonNull SeekBar sbOpacity,
      @NonNull TextView tvBrushSize, @NonNull TextView tvColor, @NonNull TextView tvOpacity) {
    this.rootView = rootView;
    this.actionBrushParams = actionBrushParams;
    this.actionEraserParams = actionEraserParams;
    this.rvColors = rvColors;
    this.sbBrushSize = sbBrushSize;
    this.sbOpacity = sbOpacity;
    this.tvBrushSize = tvBrushSize;
    this.tvColor = tvColor;
    this.tvOpacity = tvOpacity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawingParamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawingParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root. parent, if given, only
    // supplies LayoutParams until the explicit addView below, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_drawing_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is null-checked in the order listed, and a view found with the wrong class throws
   * ClassCastException at its typed local. All eight are resolved on every call.
   */
  @NonNull
  public static FragmentDrawingParamsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    missingId: {
      id = R.id.action_brush_params;
      ImageButton actionBrushParams = ViewBindings.findChildViewById(rootView, id);
      if (actionBrushParams == null) {
        break missingId;
      }

      id = R.id.action_eraser_params;
      ImageButton actionEraserParams = ViewBindings.findChildViewById(rootView, id);
      if (actionEraserParams == null) {
        break missingId;
      }

      id = R.id.rv_colors;
      RecyclerView rvColors = ViewBindings.findChildViewById(rootView, id);
      if (rvColors == null) {
        break missingId;
      }

      id = R.id.sb_brush_size;
      SeekBar sbBrushSize = ViewBindings.findChildViewById(rootView, id);
      if (sbBrushSize == null) {
        break missingId;
      }

      id = R.id.sb_opacity;
      SeekBar sbOpacity = ViewBindings.findChildViewById(rootView, id);
      if (sbOpacity == null) {
        break missingId;
      }

      id = R.id.tv_brush_size;
      TextView tvBrushSize = ViewBindings.findChildViewById(rootView, id);
      if (tvBrushSize == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_opacity;
      TextView tvOpacity = ViewBindings.findChildViewById(rootView, id);
      if (tvOpacity == null) {
        break missingId;
      }

      return new FragmentDrawingParamsBinding((ConstraintLayout) rootView, actionBrushParams,
          actionEraserParams, rvColors, sbBrushSize, sbOpacity, tvBrushSize, tvColor, tvOpacity);
    }
    // For example, with sb_opacity absent, the first four lookups succeed and the fifth breaks
    // with id set to R.id.sb_opacity. The message then ends with id/sb_opacity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
