/*
 * Collects typed references to the views of the link creation layout so callers can use them as
 * fields without repeated searches. Both inflate methods produce a root view and hand it to bind,
 * which resolves each required view in a fixed order and only then calls the private constructor.
 * If any view is absent, bind throws a NullPointerException carrying the resource name of the
 * first one missing in that order, so a binding that is returned has every field set. Nothing here
 * reads or changes view state; all behaviour is left to the caller.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ActivityLinkCreateBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind fills the public field parent with this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clLink;

  @NonNull
  public final ConstraintLayout clLinkDurationDescription;

  /**
   * Typed as plain View, so the view carrying this id may be of any View class.
   */
  @NonNull
  public final View divider;

  /**
   * Like divider, any View subclass satisfies this field.
   */
  @NonNull
  public final View dividerButtons;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final RelativeLayout nsvContent;

  /**
   * Not a separate child: bind fills it by casting the root, so it is the same object as rootView
   * and what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout parent;

  /**
   * Each duration RadioButton is found by its own id, independently of rgLinkDuration and of the
   * matching RelativeLayouts; this class does not link them, so any grouping comes from the layout
   * or the caller.
   */
  @NonNull
  public final RadioButton rbLinkDuration1;

  @NonNull
  public final RadioButton rbLinkDuration2;

  @NonNull
  public final RadioButton rbLinkDuration3;

  @NonNull
  public final RadioButton rbLinkDuration4;

  @NonNull
  public final RadioButton rbLinkUnlimitedDuration;

  @NonNull
  public final RadioGroup rgLinkDuration;

  @NonNull
  public final RelativeLayout rlLinkDuration1;

  @NonNull
  public final RelativeLayout rlLinkDuration2;

  @NonNull
  public final RelativeLayout rlLinkDuration3;

  @NonNull
  public final RelativeLayout rlLinkDuration4;

  @NonNull
  public final RelativeLayout rlLinkUnlimitedDuration;

  /**
   * Declared as the AppCompat SwitchCompat, so the view with this id must be that class or a
   * subclass, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat scLink;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvCallOptionsTitle;

  @NonNull
  public final TextView tvLinkDescription;

  @NonNull
  public final TextView tvLinkDescription1;

  @NonNull
  public final TextView tvLinkTitle;

  @NonNull
  public final TextView tvLinkTitle1;

  /**
   * Private, so instances come only from bind after all lookups succeeded; it stores each
   * reference without checking it.
   */
  private ActivityLinkCreateBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clLink,
      @NonNull ConstraintLayout clLinkDurationDescription, @NonNull View divider,
      @NonNull View dividerButtons, @NonNull ImageButton ibClose, @NonNull LinearLayout llButtons,
      @NonNull NestedScrollView nsv, @NonNull RelativeLayout nsvContent,
      @NonNull ConstraintLayout parent, @NonNull RadioButton rbLinkDuration1,
      @NonNull RadioButton rbLinkDuration2, @NonNull RadioButton rbLinkDuration3,
      @NonNull RadioButton rbLinkDuration4, @NonNull RadioButton rbLinkUnlimitedDuration,
      @NonNull RadioGroup rgLinkDuration, @NonNull RelativeLayout rlLinkDuration1,
      @NonNull RelativeLayout rlLinkDuration2, @NonNull RelativeLayout rlLinkDuration3,
      @NonNull RelativeLayout rlLinkDuration4, @NonNull RelativeLayout rlLinkUnlimitedDuration,
      @NonNull SwitchCompat scLink, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvCallOptionsTitle, @NonNull TextView tvLinkDescription,
      @NonNull TextView tvLinkDescription1, @NonNull TextView tvLinkTitle,
      @NonNull TextView tvLinkTitle1) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.clContent = clContent;
    this.clLink = clLink;
    this.clLinkDurationDescription = clLinkDurationDescription;
    this.divider = divider;
    this.dividerButtons = dividerButtons;
    this.ibClose = ibClose;
    this.llButtons = llButtons;
    this.nsv = nsv;
    this.nsvContent = nsvContent;
    this.parent = parent;
    this.rbLinkDuration1 = rbLinkDuration1;
    this.rbLinkDuration2 = rbLinkDuration2;
    this.rbLinkDuration3 = rbLinkDuration3;
    this.rbLinkDuration4 = rbLinkDuration4;
    this.rbLinkUnlimitedDuration = rbLinkUnlimitedDuration;
    this.rgLinkDuration = rgLinkDuration;
    this.rlLinkDuration1 = rlLinkDuration1;
    this.rlLinkDuration2 = rlLinkDuration2;
    this.rlLinkDuration3 = rlLinkDuration3;
    this.rlLinkDuration4 = rlLinkDuration4;
    this.rlLinkUnlimitedDuration = rlLinkUnlimitedDuration;
    this.scLink = scLink;
    this.toolbar = toolbar;
    this.tvCallOptionsTitle = tvCallOptionsTitle;
    this.tvLinkDescription = tvLinkDescription;
    this.tvLinkDescription1 = tvLinkDescription1;
    this.tvLinkTitle = tvLinkTitle;
    this.tvLinkTitle1 = tvLinkTitle1;
  }

  /**
   * Returns the ConstraintLayout type, narrowing the ViewBinding contract so callers get the
   * root's layout class without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinkCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted: the inflater then returns the layout
    // root, not parent, and still uses parent to build matching layout params.
    View root = inflater.inflate(R.layout.activity_link_create, parent, false);
    if (attachToParent) {
      // Attachment happens only here, after inflation, and only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkCreateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still names the view that was
      // not found.
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_link;
      ConstraintLayout clLink = ViewBindings.findChildViewById(rootView, id);
      if (clLink == null) {
        break missingId;
      }

      id = R.id.cl_link_duration_description;
      ConstraintLayout clLinkDurationDescription = ViewBindings.findChildViewById(rootView, id);
      if (clLinkDurationDescription == null) {
        break missingId;
      }

      id = R.id.divider;
      // findChildViewById is generic and casts to the declared type, so a view of an unexpected
      // class fails with ClassCastException rather than a null result.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_buttons;
      View dividerButtons = ViewBindings.findChildViewById(rootView, id);
      if (dividerButtons == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      // Every lookup starts from rootView and searches its whole subtree, so views nested inside
      // nsv, such as nsvContent, are found the same way as top-level ones.
      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      RelativeLayout nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView and cannot return the root itself, so the
      // root is cast instead; a root that is not a ConstraintLayout throws ClassCastException
      // here.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.rb_linkDuration1;
      RadioButton rbLinkDuration1 = ViewBindings.findChildViewById(rootView, id);
      if (rbLinkDuration1 == null) {
        break missingId;
      }

      id = R.id.rb_linkDuration2;
      RadioButton rbLinkDuration2 = ViewBindings.findChildViewById(rootView, id);
      if (rbLinkDuration2 == null) {
        break missingId;
      }

      id = R.id.rb_linkDuration3;
      RadioButton rbLinkDuration3 = ViewBindings.findChildViewById(rootView, id);
      if (rbLinkDuration3 == null) {
        break missingId;
      }

      id = R.id.rb_linkDuration4;
      RadioButton rbLinkDuration4 = ViewBindings.findChildViewById(rootView, id);
      if (rbLinkDuration4 == null) {
        break missingId;
      }

      id = R.id.rb_linkUnlimitedDuration;
      RadioButton rbLinkUnlimitedDuration = ViewBindings.findChildViewById(rootView, id);
      if (rbLinkUnlimitedDuration == null) {
        break missingId;
      }

      // The RadioGroup is resolved on its own, after the buttons; whether those buttons are its
      // children depends on the layout, not on this code.
      id = R.id.rg_linkDuration;
      RadioGroup rgLinkDuration = ViewBindings.findChildViewById(rootView, id);
      if (rgLinkDuration == null) {
        break missingId;
      }

      id = R.id.rl_linkDuration1;
      RelativeLayout rlLinkDuration1 = ViewBindings.findChildViewById(rootView, id);
      if (rlLinkDuration1 == null) {
        break missingId;
      }

      id = R.id.rl_linkDuration2;
      RelativeLayout rlLinkDuration2 = ViewBindings.findChildViewById(rootView, id);
      if (rlLinkDuration2 == null) {
        break missingId;
      }

      id = R.id.rl_linkDuration3;
      RelativeLayout rlLinkDuration3 = ViewBindings.findChildViewById(rootView, id);
      if (rlLinkDuration3 == null) {
        break missingId;
      }

      id = R.id.rl_linkDuration4;
      RelativeLayout rlLinkDuration4 = ViewBindings.findChildViewById(rootView, id);
      if (rlLinkDuration4 == null) {
        break missingId;
      }

      id = R.id.rl_linkUnlimitedDuration;
      RelativeLayout rlLinkUnlimitedDuration = ViewBindings.findChildViewById(rootView, id);
      if (rlLinkUnlimitedDuration == null) {
        break missingId;
      }

      id = R.id.sc_link;
      SwitchCompat scLink = ViewBindings.findChildViewById(rootView, id);
      if (scLink == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_call_options_title;
      TextView tvCallOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCallOptionsTitle == null) {
        break missingId;
      }

      id = R.id.tv_link_description;
      TextView tvLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkDescription == null) {
        break missingId;
      }

      id = R.id.tv_link_description1;
      TextView tvLinkDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_link_title;
      TextView tvLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkTitle == null) {
        break missingId;
      }

      id = R.id.tv_link_title1;
      TextView tvLinkTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkTitle1 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Several arguments share a type, such as the
      // RelativeLayouts and TextViews, so they must stay in the constructor's parameter order: a
      // swap would still compile but place views in the wrong fields.
      return new ActivityLinkCreateBinding((ConstraintLayout) rootView, btnNext, clContent, clLink,
          clLinkDurationDescription, divider, dividerButtons, ibClose, llButtons, nsv, nsvContent,
          parent, rbLinkDuration1, rbLinkDuration2, rbLinkDuration3, rbLinkDuration4,
          rbLinkUnlimitedDuration, rgLinkDuration, rlLinkDuration1, rlLinkDuration2,
          rlLinkDuration3, rlLinkDuration4, rlLinkUnlimitedDuration, scLink, toolbar,
          tvCallOptionsTitle, tvLinkDescription, tvLinkDescription1, tvLinkTitle, tvLinkTitle1);
    }
    // Reached only through a break; getResourceName turns the saved id into its package:type/entry
    // name, e.g. a layout missing tv_link_title but having every earlier view reports that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
