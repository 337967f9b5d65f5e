/*
 * Binds the views of the item_message_geolocation_right layout into a single object with one typed
 * field per child. Callers either inflate the layout through inflate, which hands the new root to
 * bind, or call bind on an existing view. bind checks each id in turn and builds nested bindings
 * for the reactions and thread includes. It then passes everything to the private constructor. The
 * first child not found stops the process with a NullPointerException that carries the id's
 * resource name, so a holder never exists with a null field.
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
import com.r7.ucall.widget.RoundishMapView;

/**
 * Fields are final and filled only by the constructor, so a holder always reflects the one view
 * tree it was bound to.
 */
public final class ItemMessageGeolocationRightBinding implements ViewBinding {
  /**
   * Root of the bound layout; parentView is filled from the same rootView argument, so both point
   * at one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final View emptySpace;

  /**
   * A nested binding, not a plain view: the children of the included layout are reached through
   * this object's own fields.
   */
  @NonNull
  public final IncludeReactionsBinding includeReactions;

  @NonNull
  public final IncludeThreadBinding includeThread;

  @NonNull
  public final ImageView ivPinned;

  @NonNull
  public final TextView mappoint;

  @NonNull
  public final RoundishMapView mapview;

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

  /**
   * Reachable only from bind, which guarantees that none of the arguments is null before they are
   * stored.
   */
  private ItemMessageGeolocationRightBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout content, @NonNull LinearLayout contentContainer,
      @NonNull View emptySpace, @NonNull IncludeReactionsBinding includeReactions,
      @NonNull IncludeThreadBinding includeThread, @NonNull ImageView ivPinned,
      @NonNull TextView mappoint, @NonNull RoundishMapView mapview, @NonNull View marginEnd,
      @NonNull MessageStatusView messageStatusView, @NonNull LinearLayout myContentRL,
      @NonNull ImageView notDeliverd, @NonNull LinearLayout parentView,
      @NonNull ProgressBar pbSending, @NonNull RelativeLayout rl1, @NonNull TextView time,
      @NonNull LinearLayout wholeContent) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.emptySpace = emptySpace;
    this.includeReactions = includeReactions;
    this.includeThread = includeThread;
    this.ivPinned = ivPinned;
    this.mappoint = mappoint;
    this.mapview = mapview;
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
    // Returns the root that bind received; when inflate did not attach it, this is the view the
    // caller must add to a container.
    return rootView;
  }

  @NonNull
  public static ItemMessageGeolocationRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container-specific LayoutParams are created and the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageGeolocationRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater still uses parent to build LayoutParams but returns
    // the item root rather than parent, which is why attaching happens separately below.
    View root = inflater.inflate(R.layout.item_message_geolocation_right, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true makes this call throw
      // NullPointerException.
      parent.addView(root);
    }
    // If bind fails, the root has already been added to parent when attachToParent was true, and
    // it stays there.
    return bind(root);
  }

  @NonNull
  public static ItemMessageGeolocationRightBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      // The checks run in this fixed order, so the exception names only the earliest missing id,
      // here starting with content.
      id = R.id.content;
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

      id = R.id.include_reactions;
      View includeReactions = ViewBindings.findChildViewById(rootView, id);
      if (includeReactions == null) {
        break missingId;
      }
      // The nested bind runs only after the include root is known to exist; any exception it
      // throws passes through this method unchanged.
      IncludeReactionsBinding binding_includeReactions = IncludeReactionsBinding.bind(includeReactions);

      id = R.id.include_thread;
      View includeThread = ViewBindings.findChildViewById(rootView, id);
      if (includeThread == null) {
        break missingId;
      }
      IncludeThreadBinding binding_includeThread = IncludeThreadBinding.bind(includeThread);

      id = R.id.iv_pinned;
      ImageView ivPinned = ViewBindings.findChildViewById(rootView, id);
      if (ivPinned == null) {
        break missingId;
      }

      id = R.id.mappoint;
      TextView mappoint = ViewBindings.findChildViewById(rootView, id);
      if (mappoint == null) {
        break missingId;
      }

      id = R.id.mapview;
      RoundishMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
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

      // Taken from the root directly, since the id lookups search only the root's descendants; a
      // root that is not a LinearLayout causes a ClassCastException here.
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

      // rootView is cast again for the root field, so getRoot() and parentView return the same
      // instance.
      return new ItemMessageGeolocationRightBinding((LinearLayout) rootView, content,
          contentContainer, emptySpace, binding_includeReactions, binding_includeThread, ivPinned,
          mappoint, mapview, marginEnd, messageStatusView, myContentRL, notDeliverd, parentView,
          pbSending, rl1, time, wholeContent);
    }
    // Only a break reaches this line, and id still holds the value whose lookup came back null;
    // getResourceName renders it as package:type/name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
