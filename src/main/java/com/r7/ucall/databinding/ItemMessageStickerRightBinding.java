/*
 * Binds the item_message_sticker_right layout to typed, non-null view references. Both inflate
 * overloads build the layout and pass its root to bind. bind finds each required descendant by id
 * and wraps the included reactions view in its own binding. It calls the private constructor only
 * after every lookup succeeds, so an instance exists only for a complete view tree. The final
 * fields tie each binding to the one tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;
import com.r7.ucall.widget.MessageStatusView;

public final class ItemMessageStickerRightBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to LinearLayout, so a layout with a different root type
   * fails in bind with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final View emptySpace;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout imageLayout;

  /**
   * Nested binding made from the view with id include_reactions; the included layout's children
   * are reached through this object.
   */
  @NonNull
  public final IncludeReactionsBinding includeReactions;

  @NonNull
  public final ImageView ivPinned;

  @NonNull
  public final View marginEnd;

  @NonNull
  public final MessageStatusView messageStatusView;

  @NonNull
  public final LinearLayout myContentRL;

  @NonNull
  public final ImageView notDeliverd;

  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final ProgressBar pbSending;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout wholeContent;

  private ItemMessageStickerRightBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull ImageView image, @NonNull RelativeLayout imageLayout,
      @NonNull IncludeReactionsBinding includeReactions, @NonNull ImageView ivPinned,
      @NonNull View marginEnd, @NonNull MessageStatusView messageStatusView,
      @NonNull LinearLayout myContentRL, @NonNull ImageView notDeliverd,
      @NonNull LinearLayout parentView, @NonNull ProgressBar pbSending,
      @NonNull RelativeLayout rl1, @NonNull TextView time, @NonNull LinearLayout wholeContent) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.image = image;
    this.imageLayout = imageLayout;
    this.includeReactions = includeReactions;
    this.ivPinned = ivPinned;
    this.marginEnd = marginEnd;
    this.messageStatusView = messageStatusView;
    this.myContentRL = myContentRL;
    this.notDeliverd = notDeliverd;
    this.parentView = parentView;
    this.pbSending = pbSending;
    this.rl1 = rl1;
    this.time = time;
    this.wholeContent = wholeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the ViewBinding return type to LinearLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemMessageStickerRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageStickerRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching; attachment happens below
    // only if requested, and attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_message_sticker_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageStickerRightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it holding the missing view's id; if both
    // image and time are absent, image is reported and time is never looked up.
    missingId: {
      id = R.id.content;
      // The generic result is cast to the variable's type on assignment, so a view of another
      // class under this id throws ClassCastException.
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.empty_space;
      View emptySpace = ViewBindings.findChildViewById(rootView, id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      RelativeLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.include_reactions;
      View include_reactions = ViewBindings.findChildViewById(rootView, id);
      if (include_reactions == null) {
        break missingId;
      }
      // The nested binding is built only after the null check, so it is never given null.
      IncludeReactionsBinding includeReactions = IncludeReactionsBinding.bind(include_reactions);

      id = R.id.iv_pinned;
      ImageView ivPinned = ViewBindings.findChildViewById(rootView, id);
      if (ivPinned == null) {
        break missingId;
      }

      id = R.id.margin_end;
      View marginEnd = ViewBindings.findChildViewById(rootView, id);
      if (marginEnd == null) {
        break missingId;
      }

      id = R.id.message_status_view;
      MessageStatusView messageStatusView = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusView == null) {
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

      // Needs no lookup because the root is this view; a non-LinearLayout root fails here before
      // the later lookups run.
      LinearLayout parentView = (LinearLayout) rootView;

      id = R.id.pb_sending;
      ProgressBar pbSending = ViewBindings.findChildViewById(rootView, id);
      if (pbSending == null) {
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

      id = R.id.whole_content;
      LinearLayout wholeContent = ViewBindings.findChildViewById(rootView, id);
      if (wholeContent == null) {
        break missingId;
      }

      // The root is passed as both rootView and parentView, so getRoot() and parentView return one
      // object.
      return new ItemMessageStickerRightBinding((LinearLayout) rootView, content, contentContainer,
          emptySpace, image, imageLayout, includeReactions, ivPinned, marginEnd, messageStatusView,
          myContentRL, notDeliverd, parentView, pbSending, rl1, time, wholeContent);
    }
    // getResourceName gives the full package:type/entry form, for example "<package>:id/image",
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
