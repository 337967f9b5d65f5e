/*
 * Binds the view_action_status layout, which is inflated straight into a caller-given parent, and
 * then binds against that parent. bind looks up eleven required views by ID in a fixed order. It
 * breaks out at the first miss to throw NullPointerException with that ID's resource name, and
 * builds the binding only when all eleven are found. The root held here is therefore the parent
 * container, and getRoot returns it.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ViewActionStatusBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever view bind was given, usually the parent
   * passed to inflate; no cast is applied to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout blockTyping;

  @NonNull
  public final LinearLayout blockUpload;

  @NonNull
  public final LinearLayout blockVoice;

  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final View pill1;

  @NonNull
  public final View pill2;

  @NonNull
  public final View pill3;

  @NonNull
  public final View upload;

  @NonNull
  public final FrameLayout uploadTrack;

  private ViewActionStatusBinding(@NonNull View rootView, @NonNull LinearLayout blockTyping,
      @NonNull LinearLayout blockUpload, @NonNull LinearLayout blockVoice, @NonNull View dot1,
      @NonNull View dot2, @NonNull View dot3, @NonNull View pill1, @NonNull View pill2,
      @NonNull View pill3, @NonNull View upload, @NonNull FrameLayout uploadTrack) {
    this.rootView = rootView;
    this.blockTyping = blockTyping;
    this.blockUpload = blockUpload;
    this.blockVoice = blockVoice;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.pill1 = pill1;
    this.pill2 = pill2;
    this.pill3 = pill3;
    this.upload = upload;
    this.uploadTrack = uploadTrack;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a parent: the layout is added to it and the binding wraps it, so this binding has no
   * detached form.
   */
  @NonNull
  public static ViewActionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check throws a
    // NullPointerException naming parent before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null. The returned view is
    // not kept, because lookups run against parent.
    inflater.inflate(R.layout.view_action_status, parent);
    // Lookups run over all of parent's descendants, not only the views added from this layout.
    return bind(parent);
  }

  @NonNull
  public static ViewActionStatusBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before every lookup so the failure path can report which view was absent.
      // With both dot2 and pill1 missing, the message names dot2 because it is checked first.
      id = R.id.blockTyping;
      // The result is assigned without a type check, so a view with this ID but another class
      // fails here with ClassCastException rather than the missing-view error.
      LinearLayout blockTyping = ViewBindings.findChildViewById(rootView, id);
      if (blockTyping == null) {
        break missingId;
      }

      id = R.id.blockUpload;
      LinearLayout blockUpload = ViewBindings.findChildViewById(rootView, id);
      if (blockUpload == null) {
        break missingId;
      }

      id = R.id.blockVoice;
      LinearLayout blockVoice = ViewBindings.findChildViewById(rootView, id);
      if (blockVoice == null) {
        break missingId;
      }

      id = R.id.dot1;
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      View dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.pill1;
      View pill1 = ViewBindings.findChildViewById(rootView, id);
      if (pill1 == null) {
        break missingId;
      }

      id = R.id.pill2;
      View pill2 = ViewBindings.findChildViewById(rootView, id);
      if (pill2 == null) {
        break missingId;
      }

      id = R.id.pill3;
      View pill3 = ViewBindings.findChildViewById(rootView, id);
      if (pill3 == null) {
        break missingId;
      }

      id = R.id.upload;
      View upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      id = R.id.uploadTrack;
      FrameLayout uploadTrack = ViewBindings.findChildViewById(rootView, id);
      if (uploadTrack == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type is accepted as the root.
      return new ViewActionStatusBinding(rootView, blockTyping, blockUpload, blockVoice, dot1, dot2,
          dot3, pill1, pill2, pill3, upload, uploadTrack);
    }
    // Converts the ID of the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
