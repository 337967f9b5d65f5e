/*
 * Wraps the views of the activity_photo_editor layout so callers reach each one through a typed
 * final field instead of repeated lookups. Either inflate overload builds the layout and hands its
 * root to bind, while bind can also wrap a view tree that already exists. bind resolves every
 * required ID in a fixed order, and only when all are found does it call the private constructor,
 * which just stores them. An instance holds no other state, so it stays tied to the single tree it
 * was built from.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

public final class ActivityPhotoEditorBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot; it is typed ConstraintLayout because bind casts the
   * root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton actionAddText;

  @NonNull
  public final ImageButton actionBrush;

  @NonNull
  public final ImageButton actionRedo;

  @NonNull
  public final ImageButton actionUndo;

  /**
   * A Barrier is a ConstraintLayout helper, but bind still requires it, so the layout must give it
   * the barrier_undo_redo ID or binding fails.
   */
  @NonNull
  public final Barrier barrierUndoRedo;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnCancelAction;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnSaveAction;

  @NonNull
  public final ConstraintLayout clActions;

  @NonNull
  public final ConstraintLayout clBackDoneActions;

  @NonNull
  public final ConstraintLayout clPhotoEditorActions;

  @NonNull
  public final ConstraintLayout clSaveCancelActions;

  @NonNull
  public final ConstraintLayout clUndoRedoActions;

  /**
   * Typed to the cropper library's view, so the crop_image_view entry in the layout must be that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout fragmentSmallContainer;

  @NonNull
  public final ImageButton ibActionCrop;

  @NonNull
  public final ImageButton ibActionDrawing;

  @NonNull
  public final ImageButton ibActionFilters;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibSave;

  /**
   * The same type rule applies: photo_editor_view must be a PhotoEditorView or a subclass.
   */
  @NonNull
  public final PhotoEditorView photoEditorView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvNoConnection;

  /**
   * Private, so instances come only from bind, which passes views already checked for null; the
   * constructor does no checks of its own.
   */
  private ActivityPhotoEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton actionAddText, @NonNull ImageButton actionBrush,
      @NonNull ImageButton actionRedo, @NonNull ImageButton actionUndo,
      @NonNull Barrier barrierUndoRedo, @NonNull Button btnBack, @NonNull Button btnCancelAction,
      @NonNull Button btnDone, @NonNull Button btnSaveAction, @NonNull ConstraintLayout clActions,
      @NonNull ConstraintLayout clBackDoneActions,
      @NonNull ConstraintLayout clPhotoEditorActions,
      @NonNull ConstraintLayout clSaveCancelActions, @NonNull ConstraintLayout clUndoRedoActions,
      @NonNull CropImageView cropImageView, @NonNull FrameLayout fragmentContainer,
      @NonNull FrameLayout fragmentSmallContainer, @NonNull ImageButton ibActionCrop,
      @NonNull ImageButton ibActionDrawing, @NonNull ImageButton ibActionFilters,
      @NonNull ImageButton ibBack, @NonNull ImageButton ibSave,
      @NonNull PhotoEditorView photoEditorView, @NonNull ConstraintLayout toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView tvNoConnection) {
    this.rootView = rootView;
    this.actionAddText = actionAddText;
    this.actionBrush = actionBrush;
    this.actionRedo = actionRedo;
    this.actionUndo = actionUndo;
    this.barrierUndoRedo = barrierUndoRedo;
    this.btnBack = btnBack;
    this.btnCancelAction = btnCancelAction;
    this.btnDone = btnDone;
    this.btnSaveAction = btnSaveAction;
    this.clActions = clActions;
    this.clBackDoneActions = clBackDoneActions;
    this.clPhotoEditorActions = clPhotoEditorActions;
    this.clSaveCancelActions = clSaveCancelActions;
    this.clUndoRedoActions = clUndoRedoActions;
    this.cropImageView = cropImageView;
    this.fragmentContainer = fragmentContainer;
    this.fragmentSmallContainer = fragmentSmallContainer;
    this.ibActionCrop = ibActionCrop;
    this.ibActionDrawing = ibActionDrawing;
    this.ibActionFilters = ibActionFilters;
    this.ibBack = ibBack;
    this.ibSave = ibSave;
    this.photoEditorView = photoEditorView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvNoConnection = tvNoConnection;
  }

  /**
   * Returns the root passed to bind, narrowed from the View type that ViewBinding declares, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root's layout parameters from the XML are not applied
   * and the view is added nowhere.
   */
  @NonNull
  public static ActivityPhotoEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false, even when attaching is requested, so the parent's layout
    // parameters apply to the root while inflate still returns the new root rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_photo_editor, parent, false);
    // Attaching happens here instead; with attachToParent true the parent must be non-null, since
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoEditorBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, when a lookup fails and breaks out of the block, it
    // still holds the ID that was not found.
    int id;
    // Labeled block: each failed lookup jumps past the return to the error path below, so the
    // constructor runs only when all 26 views were found.
    missingId: {
      id = R.id.action_add_text;
      // A null result means no view under rootView carries the ID, which is the only failure each
      // step checks; because lookups run in this order, only the first absent ID is ever reported.
      ImageButton actionAddText = ViewBindings.findChildViewById(rootView, id);
      if (actionAddText == null) {
        break missingId;
      }

      id = R.id.action_brush;
      ImageButton actionBrush = ViewBindings.findChildViewById(rootView, id);
      if (actionBrush == null) {
        break missingId;
      }

      id = R.id.action_redo;
      ImageButton actionRedo = ViewBindings.findChildViewById(rootView, id);
      if (actionRedo == null) {
        break missingId;
      }

      id = R.id.action_undo;
      ImageButton actionUndo = ViewBindings.findChildViewById(rootView, id);
      if (actionUndo == null) {
        break missingId;
      }

      id = R.id.barrier_undo_redo;
      Barrier barrierUndoRedo = ViewBindings.findChildViewById(rootView, id);
      if (barrierUndoRedo == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cancel_action;
      Button btnCancelAction = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelAction == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_save_action;
      Button btnSaveAction = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAction == null) {
        break missingId;
      }

      id = R.id.cl_actions;
      ConstraintLayout clActions = ViewBindings.findChildViewById(rootView, id);
      if (clActions == null) {
        break missingId;
      }

      id = R.id.cl_back_done_actions;
      ConstraintLayout clBackDoneActions = ViewBindings.findChildViewById(rootView, id);
      if (clBackDoneActions == null) {
        break missingId;
      }

      id = R.id.cl_photo_editor_actions;
      ConstraintLayout clPhotoEditorActions = ViewBindings.findChildViewById(rootView, id);
      if (clPhotoEditorActions == null) {
        break missingId;
      }

      id = R.id.cl_save_cancel_actions;
      ConstraintLayout clSaveCancelActions = ViewBindings.findChildViewById(rootView, id);
      if (clSaveCancelActions == null) {
        break missingId;
      }

      id = R.id.cl_undo_redo_actions;
      ConstraintLayout clUndoRedoActions = ViewBindings.findChildViewById(rootView, id);
      if (clUndoRedoActions == null) {
        break missingId;
      }

      id = R.id.crop_image_view;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_small_container;
      FrameLayout fragmentSmallContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSmallContainer == null) {
        break missingId;
      }

      id = R.id.ib_action_crop;
      ImageButton ibActionCrop = ViewBindings.findChildViewById(rootView, id);
      if (ibActionCrop == null) {
        break missingId;
      }

      id = R.id.ib_action_drawing;
      ImageButton ibActionDrawing = ViewBindings.findChildViewById(rootView, id);
      if (ibActionDrawing == null) {
        break missingId;
      }

      id = R.id.ib_action_filters;
      ImageButton ibActionFilters = ViewBindings.findChildViewById(rootView, id);
      if (ibActionFilters == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_save;
      ImageButton ibSave = ViewBindings.findChildViewById(rootView, id);
      if (ibSave == null) {
        break missingId;
      }

      id = R.id.photo_editor_view;
      PhotoEditorView photoEditorView = ViewBindings.findChildViewById(rootView, id);
      if (photoEditorView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root class throws
      // ClassCastException here, even after every lookup has passed.
      return new ActivityPhotoEditorBinding((ConstraintLayout) rootView, actionAddText, actionBrush,
          actionRedo, actionUndo, barrierUndoRedo, btnBack, btnCancelAction, btnDone, btnSaveAction,
          clActions, clBackDoneActions, clPhotoEditorActions, clSaveCancelActions, clUndoRedoActions,
          cropImageView, fragmentContainer, fragmentSmallContainer, ibActionCrop, ibActionDrawing,
          ibActionFilters, ibBack, ibSave, photoEditorView, toolbar, toolbarTitle, tvNoConnection);
    }
    // Turns the numeric ID into its resource name for the message; for example, if every view up
    // to btn_save_action exists but cl_actions does not, id is R.id.cl_actions and the message
    // ends with that ID's full name, ending in id/cl_actions.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception rather than left null, so callers never receive a
    // binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
