/*
 * Binds the item_service_message layout, whose root is a RelativeLayout, to typed references for
 * seventeen views: layouts, text views, images, a progress bar and a plain View. Both inflate
 * overloads produce the tree and pass it to bind, which also accepts a root inflated elsewhere.
 * bind finds sixteen of the fields by id lookups in a fixed order, while parentView is the root
 * itself cast to RelativeLayout, so parentView and getRoot return the same object. The private
 * constructor builds the binding only when every lookup succeeds; otherwise bind throws with the
 * name of the first id it could not find.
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

public final class ItemServiceMessageBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as RelativeLayout; the same object is also published as
   * parentView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clServiceContent;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Declared as plain View, so bind accepts whatever view type the layout uses under this id, and
   * callers get only View methods without a cast.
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
   * Not found by lookup: bind assigns the root itself here, so this reference can never be the
   * missing view.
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
  public final ImageView serviceMessageIcon;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextViewNoUnderline tvMessage;

  /**
   * Private; bind is the only caller and passes the root twice, once as rootView and once as
   * parentView.
   */
  private ItemServiceMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clServiceContent, @NonNull ConstraintLayout content,
      @NonNull View ivMessageStatus, @NonNull RelativeLayout layoutReplyMessage,
      @NonNull CustomTextView messageStatus, @NonNull LinearLayout myContentRL,
      @NonNull ImageView notDeliverd, @NonNull RelativeLayout parentView,
      @NonNull ProgressBar pbSending, @NonNull LinearLayout replyMessageSeparator,
      @NonNull LinearLayout replyMessageSeparator1, @NonNull TextView replyMessageSubtitle,
      @NonNull TextView replyMessageTitle, @NonNull RelativeLayout rl1,
      @NonNull ImageView serviceMessageIcon, @NonNull TextView time,
      @NonNull TextViewNoUnderline tvMessage) {
    this.rootView = rootView;
    this.clServiceContent = clServiceContent;
    this.content = content;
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
    this.serviceMessageIcon = serviceMessageIcon;
    this.time = time;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout attributes are not turned into layout parameters; the
    // caller supplies them when attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the RelativeLayout root that bind expects, not
    // the parent. addView attaches it afterwards when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_service_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceMessageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // The block exits at the first null lookup, with id still holding that view's id. Example: if
    // pb_sending is missing, the seven earlier lookups and the parentView cast succeed, id becomes
    // R.id.pb_sending, and the break skips the remaining eight lookups.
    missingId: {
      id = R.id.cl_service_content;
      ConstraintLayout clServiceContent = ViewBindings.findChildViewById(rootView, id);
      if (clServiceContent == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      // The cast sits among the lookups, so a root that is not a RelativeLayout throws
      // ClassCastException here, after the first seven children are found and before any missing
      // later view could be reported.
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

      id = R.id.service_message_icon;
      ImageView serviceMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (serviceMessageIcon == null) {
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

      // Repeats the cast for the root argument, so both root arguments point at one view.
      return new ItemServiceMessageBinding((RelativeLayout) rootView, clServiceContent, content,
          ivMessageStatus, layoutReplyMessage, messageStatus, myContentRL, notDeliverd, parentView,
          pbSending, replyMessageSeparator, replyMessageSeparator1, replyMessageSubtitle,
          replyMessageTitle, rl1, serviceMessageIcon, time, tvMessage);
    }
    // Reached only through a break; getResourceName gives the full name of the id that failed, for
    // example one ending in id/pb_sending, and that name goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
