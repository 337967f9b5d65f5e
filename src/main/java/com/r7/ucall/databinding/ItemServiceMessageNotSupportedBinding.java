/*
 * Binds the inflated item_service_message_not_supported layout to typed view references. Either
 * inflate overload builds the view tree and then calls bind. bind looks up sixteen required
 * children by resource ID and passes them to the private constructor, which stores them in final
 * fields. If any of those IDs is absent below the root, bind throws instead of returning a partly
 * filled object. The root must be a RelativeLayout, and parentView is that same root object, not a
 * separate child.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.utils.TextViewNoUnderline;
import com.r7.ucall.widget.CustomTextView;

public final class ItemServiceMessageNotSupportedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clServiceContent;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout flContent;

  /**
   * Typed as plain View, so callers get only View methods from it without a cast.
   */
  @NonNull
  public final View ivMessageStatus;

  @NonNull
  public final RelativeLayout layoutReplyMessage;

  @NonNull
  public final CustomTextView messageStatus;

  @NonNull
  public final LinearLayout myContentRL;

  @NonNull
  public final ImageView notDeliverd;

  /**
   * Same object as rootView, because bind takes it from the root itself rather than from a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout parentView;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final LinearLayout replyMessageSeparator;

  @NonNull
  public final LinearLayout replyMessageSeparator1;

  @NonNull
  public final TextView replyMessageSubtitle;

  @NonNull
  public final TextView replyMessageTitle;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private ItemServiceMessageNotSupportedBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clServiceContent, @NonNull ConstraintLayout content,
      @NonNull LinearLayout flContent, @NonNull View ivMessageStatus,
      @NonNull RelativeLayout layoutReplyMessage, @NonNull CustomTextView messageStatus,
      @NonNull LinearLayout myContentRL, @NonNull ImageView notDeliverd,
      @NonNull RelativeLayout parentView, @NonNull ProgressBar pbSending,
      @NonNull LinearLayout replyMessageSeparator, @NonNull LinearLayout replyMessageSeparator1,
      @NonNull TextView replyMessageSubtitle, @NonNull TextView replyMessageTitle,
      @NonNull RelativeLayout rl1, @NonNull TextView time, @NonNull TextViewNoUnderline tvMessage) {
    this.rootView = rootView;
    this.clServiceContent = clServiceContent;
    this.content = content;
    this.flContent = flContent;
    this.ivMessageStatus = ivMessageStatus;
    this.layoutReplyMessage = layoutReplyMessage;
    this.messageStatus = messageStatus;
    this.myContentRL = myContentRL;
    this.notDeliverd = notDeliverd;
    this.parentView = parentView;
    this.pbSending = pbSending;
    this.replyMessageSeparator = replyMessageSeparator;
    this.replyMessageSeparator1 = replyMessageSeparator1;
    this.replyMessageSubtitle = replyMessageSubtitle;
    this.replyMessageTitle = replyMessageTitle;
    this.rl1 = rl1;
    this.time = time;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // All the public fields refer to views inside this one, or to this same view in the case of
    // parentView.
    return rootView;
  }

  @NonNull
  public static ItemServiceMessageNotSupportedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceMessageNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // root from parent while leaving attachment to the next step; with a null parent no such
    // parameters are made.
    View root = inflater.inflate(R.layout.item_service_message_not_supported, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads finish here, so the lookups and the missing-view check always run.
    return bind(root);
  }

  @NonNull
  public static ItemServiceMessageNotSupportedBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a failed lookup it still names that view
    // when control leaves the block.
    int id;
    // Any break from this labeled block skips the constructor call and lands on the throw below.
    // Lookups run in a fixed order, so only the first missing ID is reported: if fl_content were
    // absent, cl_service_content and content would already have matched and the message would name
    // fl_content.
    missingId: {
      id = R.id.cl_service_content;
      // findChildViewById searches only the root's descendants and returns null if the root is not
      // a ViewGroup, so a root of the wrong kind also ends in the missing-view error.
      ConstraintLayout clServiceContent = ViewBindings.findChildViewById(rootView, id);
      if (clServiceContent == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fl_content;
      LinearLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.ivMessageStatus;
      View ivMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageStatus == null) {
        break missingId;
      }

      id = R.id.layoutReplyMessage;
      RelativeLayout layoutReplyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyMessage == null) {
        break missingId;
      }

      id = R.id.message_status;
      CustomTextView messageStatus = ViewBindings.findChildViewById(rootView, id);
      if (messageStatus == null) {
        break missingId;
      }

      id = R.id.myContentRL;
      LinearLayout myContentRL = ViewBindings.findChildViewById(rootView, id);
      if (myContentRL == null) {
        break missingId;
      }

      id = R.id.notDeliverd;
      ImageView notDeliverd = ViewBindings.findChildViewById(rootView, id);
      if (notDeliverd == null) {
        break missingId;
      }

      // A descendant search cannot find the root itself, so parentView is cast from it; a root
      // that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout parentView = (RelativeLayout) rootView;

      id = R.id.pb_sending;
      ProgressBar pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
        break missingId;
      }

      id = R.id.replyMessageSeparator;
      LinearLayout replyMessageSeparator = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageSeparator == null) {
        break missingId;
      }

      id = R.id.replyMessageSeparator1;
      LinearLayout replyMessageSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageSeparator1 == null) {
        break missingId;
      }

      id = R.id.replyMessageSubtitle;
      TextView replyMessageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageSubtitle == null) {
        break missingId;
      }

      id = R.id.replyMessageTitle;
      TextView replyMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageTitle == null) {
        break missingId;
      }

      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextViewNoUnderline tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only once all sixteen lookups have succeeded.
      return new ItemServiceMessageNotSupportedBinding((RelativeLayout) rootView, clServiceContent,
          content, flContent, ivMessageStatus, layoutReplyMessage, messageStatus, myContentRL,
          notDeliverd, parentView, pbSending, replyMessageSeparator, replyMessageSeparator1,
          replyMessageSubtitle, replyMessageTitle, rl1, time, tvMessage);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message, and it
    // throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
