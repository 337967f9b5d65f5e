/*
 * Binds the twelve required views of layout _m_dialog_preview_message to public fields. These are
 * labelled text pairs for sender and sent time, each inside its own LinearLayout, a
 * message-information text, two plain View separators, and a RecyclerView with its label. inflate
 * creates the tree and passes it to bind, which searches for each ID in turn and either constructs
 * the binding or throws with the name of the first absent ID. The binding only holds references;
 * filling the texts and giving the RecyclerView an adapter and layout manager is left to the
 * caller.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.CustomTextView;

public final class MDialogPreviewMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout content;

  /**
   * Typed as plain View, so bind accepts whatever view class carries this ID; only the ID's
   * presence is checked.
   */
  @NonNull
  public final View firstLine;

  @NonNull
  public final CustomTextView messageInformation;

  /**
   * Holds the list view only; bind checks that a view with this ID exists, not that it has an
   * adapter or layout manager set.
   */
  @NonNull
  public final RecyclerView rvUsersSeen;

  @NonNull
  public final View secondLine;

  @NonNull
  public final CustomTextView sender;

  @NonNull
  public final CustomTextView senderLabel;

  @NonNull
  public final LinearLayout senderLayout;

  @NonNull
  public final CustomTextView sentAt;

  @NonNull
  public final CustomTextView sentAtLabel;

  @NonNull
  public final LinearLayout sentAtLayout;

  @NonNull
  public final CustomTextView userSeenLabel;

  /**
   * Takes the root plus twelve children in the same order bind finds them; bind has already
   * checked every argument for null.
   */
  private MDialogPreviewMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content, @NonNull View firstLine,
      @NonNull CustomTextView messageInformation, @NonNull RecyclerView rvUsersSeen,
      @NonNull View secondLine, @NonNull CustomTextView sender,
      @NonNull CustomTextView senderLabel, @NonNull LinearLayout senderLayout,
      @NonNull CustomTextView sentAt, @NonNull CustomTextView sentAtLabel,
      @NonNull LinearLayout sentAtLayout, @NonNull CustomTextView userSeenLabel) {
    this.rootView = rootView;
    this.content = content;
    this.firstLine = firstLine;
    this.messageInformation = messageInformation;
    this.rvUsersSeen = rvUsersSeen;
    this.secondLine = secondLine;
    this.sender = sender;
    this.senderLabel = senderLabel;
    this.senderLayout = senderLayout;
    this.sentAt = sentAt;
    this.sentAtLabel = sentAtLabel;
    this.sentAtLayout = sentAtLayout;
    this.userSeenLabel = userSeenLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MDialogPreviewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MDialogPreviewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does, and only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout._m_dialog_preview_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MDialogPreviewMessageBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so the first missing view can be reported.
    int id;
    // Twelve lookups run in alphabetical ID order. A view of the wrong class under a correct ID
    // fails differently from a missing one: it throws ClassCastException at the typed assignment
    // instead of reaching the message below.
    missingId: {
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.firstLine;
      View firstLine = ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.messageInformation;
      CustomTextView messageInformation = ViewBindings.findChildViewById(rootView, id);
      if (messageInformation == null) {
        break missingId;
      }

      id = R.id.rvUsersSeen;
      RecyclerView rvUsersSeen = ViewBindings.findChildViewById(rootView, id);
      if (rvUsersSeen == null) {
        break missingId;
      }

      id = R.id.secondLine;
      View secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.sender;
      CustomTextView sender = ViewBindings.findChildViewById(rootView, id);
      if (sender == null) {
        break missingId;
      }

      id = R.id.senderLabel;
      CustomTextView senderLabel = ViewBindings.findChildViewById(rootView, id);
      if (senderLabel == null) {
        break missingId;
      }

      id = R.id.senderLayout;
      LinearLayout senderLayout = ViewBindings.findChildViewById(rootView, id);
      if (senderLayout == null) {
        break missingId;
      }

      id = R.id.sentAt;
      CustomTextView sentAt = ViewBindings.findChildViewById(rootView, id);
      if (sentAt == null) {
        break missingId;
      }

      id = R.id.sentAtLabel;
      CustomTextView sentAtLabel = ViewBindings.findChildViewById(rootView, id);
      if (sentAtLabel == null) {
        break missingId;
      }

      id = R.id.sentAtLayout;
      LinearLayout sentAtLayout = ViewBindings.findChildViewById(rootView, id);
      if (sentAtLayout == null) {
        break missingId;
      }

      id = R.id.userSeenLabel;
      CustomTextView userSeenLabel = ViewBindings.findChildViewById(rootView, id);
      if (userSeenLabel == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. Several arguments share a type (six
      // CustomTextViews, two LinearLayouts, two Views), so the argument order must match the
      // constructor's parameter list; a swap would still compile.
      return new MDialogPreviewMessageBinding((RelativeLayout) rootView, content, firstLine,
          messageInformation, rvUsersSeen, secondLine, sender, senderLabel, senderLayout, sentAt,
          sentAtLabel, sentAtLayout, userSeenLabel);
    }
    // If sentAtLayout and userSeenLabel are both absent, the block breaks at sentAtLayout, so id
    // holds R.id.sentAtLayout and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
