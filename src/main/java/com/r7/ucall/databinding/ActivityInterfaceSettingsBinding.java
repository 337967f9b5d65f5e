/*
 * Binds the widgets of the activity_interface_settings layout to typed, final fields so that
 * callers can reach each one directly instead of looking it up by ID each time. The inflate
 * overloads build the view tree from that layout and pass its root to bind. bind finds every
 * required child by ID in a fixed order, casts the root to LinearLayout and hands all the views to
 * the private constructor. The result is either a binding whose fields are all non-null or a
 * NullPointerException naming the first ID that could not be found. An instance only holds
 * references set once at construction and keeps no other state.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.r7.ucall.R;

/**
 * Instances come only from bind, directly or through inflate, so a caller that holds a binding can
 * rely on every declared widget having been present in the tree it was built from.
 */
public final class ActivityInterfaceSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind fills it by casting the view it was given,
   * so a root whose class is not LinearLayout fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View buttonsDivider;

  @NonNull
  public final View buttonsDivider12;

  @NonNull
  public final View buttonsDivider2;

  @NonNull
  public final View buttonsDivider4;

  @NonNull
  public final TextView chatBGBrightness;

  @NonNull
  public final TextView chatBGBrightnessPercent;

  /**
   * The SeekBar is typed as such because its lookup assigns to a SeekBar variable. A view with
   * this ID but another class fails with ClassCastException during bind, not with the missing-view
   * exception.
   */
  @NonNull
  public final SeekBar chatBGSeekBar;

  @NonNull
  public final TextView chatBGTitle;

  @NonNull
  public final View circleSwipeView;

  @NonNull
  public final View circleThree1;

  @NonNull
  public final View circleThree2;

  @NonNull
  public final View circleTwo1;

  @NonNull
  public final View circleTwo2;

  @NonNull
  public final MaterialCardView cvSwipeChatListView;

  @NonNull
  public final MaterialCardView cvThreeLine;

  @NonNull
  public final MaterialCardView cvTwoLine;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivSwipePanel;

  @NonNull
  public final View lineSwipeView1;

  @NonNull
  public final View lineSwipeView2;

  @NonNull
  public final View lineThree1A;

  @NonNull
  public final View lineThree1B;

  @NonNull
  public final View lineThree2A;

  @NonNull
  public final View lineThree2B;

  @NonNull
  public final View lineTwo1Top;

  @NonNull
  public final View lineTwo2Top;

  @NonNull
  public final LinearLayout llApplicationTheme;

  @NonNull
  public final LinearLayout llChatListViewOptions;

  @NonNull
  public final LinearLayout llSwipe;

  @NonNull
  public final LinearLayout llSwipePanel;

  @NonNull
  public final LinearLayout llThreeLine;

  @NonNull
  public final LinearLayout llTwoLine;

  @NonNull
  public final SwitchCompat mAllowFloatWindowSwitch;

  @NonNull
  public final SwitchCompat mAllowHideScreenSwitch;

  @NonNull
  public final SwitchCompat mNotificationsActiveApplChatsSwitch;

  @NonNull
  public final SwitchCompat mNotificationsMessageTextSwitch;

  @NonNull
  public final ConstraintLayout mainRL;

  @NonNull
  public final NestedScrollView mainScroll;

  @NonNull
  public final TextView rlNoConnection;

  @NonNull
  public final RecyclerView rvChatBG;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvApplicationTheme;

  @NonNull
  public final TextView tvChatListViewTitle;

  @NonNull
  public final TextView tvChatListViewTitle1;

  @NonNull
  public final TextView tvCurrentSwipe;

  @NonNull
  public final TextView tvCurrentTheme;

  @NonNull
  public final TextView tvLabelThreeLine;

  @NonNull
  public final TextView tvLabelTwoLine;

  @NonNull
  public final TextView tvNotifications;

  @NonNull
  public final TextView tvSwipe;

  @NonNull
  public final TextView tvSwipePanel;

  @NonNull
  public final TextView tvTitle;

  /**
   * All parameters are positional and many share a type (View, TextView, LinearLayout,
   * SwitchCompat). Swapping two of the same type in the call inside bind would still compile but
   * would wire a field to the wrong widget, so the argument order there must follow this list.
   */
  private ActivityInterfaceSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull View buttonsDivider, @NonNull View buttonsDivider12, @NonNull View buttonsDivider2,
      @NonNull View buttonsDivider4, @NonNull TextView chatBGBrightness,
      @NonNull TextView chatBGBrightnessPercent, @NonNull SeekBar chatBGSeekBar,
      @NonNull TextView chatBGTitle, @NonNull View circleSwipeView, @NonNull View circleThree1,
      @NonNull View circleThree2, @NonNull View circleTwo1, @NonNull View circleTwo2,
      @NonNull MaterialCardView cvSwipeChatListView, @NonNull MaterialCardView cvThreeLine,
      @NonNull MaterialCardView cvTwoLine, @NonNull ImageButton ibBack,
      @NonNull ImageView ivSwipePanel, @NonNull View lineSwipeView1, @NonNull View lineSwipeView2,
      @NonNull View lineThree1A, @NonNull View lineThree1B, @NonNull View lineThree2A,
      @NonNull View lineThree2B, @NonNull View lineTwo1Top, @NonNull View lineTwo2Top,
      @NonNull LinearLayout llApplicationTheme, @NonNull LinearLayout llChatListViewOptions,
      @NonNull LinearLayout llSwipe, @NonNull LinearLayout llSwipePanel,
      @NonNull LinearLayout llThreeLine, @NonNull LinearLayout llTwoLine,
      @NonNull SwitchCompat mAllowFloatWindowSwitch, @NonNull SwitchCompat mAllowHideScreenSwitch,
      @NonNull SwitchCompat mNotificationsActiveApplChatsSwitch,
      @NonNull SwitchCompat mNotificationsMessageTextSwitch,
      @NonNull ConstraintLayout mainRL, @NonNull NestedScrollView mainScroll,
      @NonNull TextView rlNoConnection, @NonNull RecyclerView rvChatBG,
      @NonNull ConstraintLayout toolbar, @NonNull TextView tvApplicationTheme,
      @NonNull TextView tvChatListViewTitle, @NonNull TextView tvChatListViewTitle1,
      @NonNull TextView tvCurrentSwipe, @NonNull TextView tvCurrentTheme,
      @NonNull TextView tvLabelThreeLine, @NonNull TextView tvLabelTwoLine,
      @NonNull TextView tvNotifications, @NonNull TextView tvSwipe, @NonNull TextView tvSwipePanel,
      @NonNull TextView tvTitle) {
    // Plain reference stores with no copying or further checks; validation has already happened in
    // bind before this constructor can run.
    this.rootView = rootView;
    this.buttonsDivider = buttonsDivider;
    this.buttonsDivider12 = buttonsDivider12;
    this.buttonsDivider2 = buttonsDivider2;
    this.buttonsDivider4 = buttonsDivider4;
    this.chatBGBrightness = chatBGBrightness;
    this.chatBGBrightnessPercent = chatBGBrightnessPercent;
    this.chatBGSeekBar = chatBGSeekBar;
    this.chatBGTitle = chatBGTitle;
    this.circleSwipeView = circleSwipeView;
    this.circleThree1 = circleThree1;
    this.circleThree2 = circleThree2;
    this.circleTwo1 = circleTwo1;
    this.circleTwo2 = circleTwo2;
    this.cvSwipeChatListView = cvSwipeChatListView;
    this.cvThreeLine = cvThreeLine;
    this.cvTwoLine = cvTwoLine;
    this.ibBack = ibBack;
    this.ivSwipePanel = ivSwipePanel;
    this.lineSwipeView1 = lineSwipeView1;
    this.lineSwipeView2 = lineSwipeView2;
    this.lineThree1A = lineThree1A;
    this.lineThree1B = lineThree1B;
    this.lineThree2A = lineThree2A;
    this.lineThree2B = lineThree2B;
    this.lineTwo1Top = lineTwo1Top;
    this.lineTwo2Top = lineTwo2Top;
    this.llApplicationTheme = llApplicationTheme;
    this.llChatListViewOptions = llChatListViewOptions;
    this.llSwipe = llSwipe;
    this.llSwipePanel = llSwipePanel;
    this.llThreeLine = llThreeLine;
    this.llTwoLine = llTwoLine;
    this.mAllowFloatWindowSwitch = mAllowFloatWindowSwitch;
    this.mAllowHideScreenSwitch = mAllowHideScreenSwitch;
    this.mNotificationsActiveApplChatsSwitch = mNotificationsActiveApplChatsSwitch;
    this.mNotificationsMessageTextSwitch = mNotificationsMessageTextSwitch;
    this.mainRL = mainRL;
    this.mainScroll = mainScroll;
    this.rlNoConnection = rlNoConnection;
    this.rvChatBG = rvChatBG;
    this.toolbar = toolbar;
    this.tvApplicationTheme = tvApplicationTheme;
    this.tvChatListViewTitle = tvChatListViewTitle;
    this.tvChatListViewTitle1 = tvChatListViewTitle1;
    this.tvCurrentSwipe = tvCurrentSwipe;
    this.tvCurrentTheme = tvCurrentTheme;
    this.tvLabelThreeLine = tvLabelThreeLine;
    this.tvLabelTwoLine = tvLabelTwoLine;
    this.tvNotifications = tvNotifications;
    this.tvSwipe = tvSwipe;
    this.tvSwipePanel = tvSwipePanel;
    this.tvTitle = tvTitle;
  }

  /**
   * Implements ViewBinding, narrowing the return type to LinearLayout so callers get the concrete
   * root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that was passed to bind, so it is the root of the inflated layout,
    // not any parent it was attached to.
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. Without a parent, LayoutInflater does not build
   * LayoutParams from the root element's layout attributes; the caller is left to place the root
   * view itself.
   */
  @NonNull
  public static ActivityInterfaceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is optional only while attachToParent is false. When attaching is requested, parent
   * must be non-null, or parent.addView throws NullPointerException.
   */
  @NonNull
  public static ActivityInterfaceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater, even when attaching is wanted. With a parent, the
    // inflater still uses it to create fitting LayoutParams for the root, and the call returns the
    // inflated root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_interface_settings, parent, false);
    // Attaching is done by hand after inflation, so the root keeps the LayoutParams built above
    // and root still refers to the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated tree goes through the same required-view checks; an incomplete layout throws
    // here rather than producing a partly filled binding.
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere, provided its root is a LinearLayout and it
   * contains every ID looked up below.
   */
  @NonNull
  public static ActivityInterfaceSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID of the
    // view that was missing, which the error message after the block reports.
    int id;
    // Each lookup either succeeds and moves on, or breaks out of this block, skipping the return.
    // The only way past the block is therefore a missing view, which reaches the throw at the end.
    // Example: if every view up to tv_notifications is found but tv_swipe is not, id is set to the
    // tv_swipe ID, the null check breaks, and the exception names tv_swipe.
    missingId: {
      id = R.id.buttonsDivider;
      // ViewBindings.findChildViewById searches below rootView for the ID. Its generic return type
      // lets the result be assigned to the declared widget type, with the cast checked at this
      // assignment.
      View buttonsDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonsDivider == null) {
        break missingId;
      }

      id = R.id.buttonsDivider12;
      View buttonsDivider12 = ViewBindings.findChildViewById(rootView, id);
      if (buttonsDivider12 == null) {
        break missingId;
      }

      id = R.id.buttonsDivider2;
      View buttonsDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonsDivider2 == null) {
        break missingId;
      }

      id = R.id.buttonsDivider4;
      View buttonsDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonsDivider4 == null) {
        break missingId;
      }

      id = R.id.chat_BG_brightness;
      // A view that exists with this ID but is not a TextView throws ClassCastException on this
      // assignment instead of breaking out. The missing-ID message therefore covers absence only,
      // not a wrong widget class.
      TextView chatBGBrightness = ViewBindings.findChildViewById(rootView, id);
      if (chatBGBrightness == null) {
        break missingId;
      }

      id = R.id.chat_BG_brightness_percent;
      TextView chatBGBrightnessPercent = ViewBindings.findChildViewById(rootView, id);
      if (chatBGBrightnessPercent == null) {
        break missingId;
      }

      id = R.id.chat_BG_seekBar;
      SeekBar chatBGSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (chatBGSeekBar == null) {
        break missingId;
      }

      id = R.id.chat_BG_title;
      TextView chatBGTitle = ViewBindings.findChildViewById(rootView, id);
      if (chatBGTitle == null) {
        break missingId;
      }

      id = R.id.circle_swipe_view;
      View circleSwipeView = ViewBindings.findChildViewById(rootView, id);
      if (circleSwipeView == null) {
        break missingId;
      }

      id = R.id.circle_three_1;
      View circleThree1 = ViewBindings.findChildViewById(rootView, id);
      if (circleThree1 == null) {
        break missingId;
      }

      id = R.id.circle_three_2;
      View circleThree2 = ViewBindings.findChildViewById(rootView, id);
      if (circleThree2 == null) {
        break missingId;
      }

      id = R.id.circle_two_1;
      View circleTwo1 = ViewBindings.findChildViewById(rootView, id);
      if (circleTwo1 == null) {
        break missingId;
      }

      id = R.id.circle_two_2;
      View circleTwo2 = ViewBindings.findChildViewById(rootView, id);
      if (circleTwo2 == null) {
        break missingId;
      }

      // The three card views are looked up as MaterialCardView, so the layout must use that class
      // (or a subclass) for these IDs or the assignment fails.
      id = R.id.cv_swipe_chat_list_view;
      MaterialCardView cvSwipeChatListView = ViewBindings.findChildViewById(rootView, id);
      if (cvSwipeChatListView == null) {
        break missingId;
      }

      id = R.id.cv_three_line;
      MaterialCardView cvThreeLine = ViewBindings.findChildViewById(rootView, id);
      if (cvThreeLine == null) {
        break missingId;
      }

      id = R.id.cv_two_line;
      MaterialCardView cvTwoLine = ViewBindings.findChildViewById(rootView, id);
      if (cvTwoLine == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_swipe_panel;
      ImageView ivSwipePanel = ViewBindings.findChildViewById(rootView, id);
      if (ivSwipePanel == null) {
        break missingId;
      }

      id = R.id.line_swipe_view1;
      View lineSwipeView1 = ViewBindings.findChildViewById(rootView, id);
      if (lineSwipeView1 == null) {
        break missingId;
      }

      id = R.id.line_swipe_view2;
      View lineSwipeView2 = ViewBindings.findChildViewById(rootView, id);
      if (lineSwipeView2 == null) {
        break missingId;
      }

      id = R.id.line_three_1_a;
      View lineThree1A = ViewBindings.findChildViewById(rootView, id);
      if (lineThree1A == null) {
        break missingId;
      }

      id = R.id.line_three_1_b;
      View lineThree1B = ViewBindings.findChildViewById(rootView, id);
      if (lineThree1B == null) {
        break missingId;
      }

      id = R.id.line_three_2_a;
      View lineThree2A = ViewBindings.findChildViewById(rootView, id);
      if (lineThree2A == null) {
        break missingId;
      }

      id = R.id.line_three_2_b;
      View lineThree2B = ViewBindings.findChildViewById(rootView, id);
      if (lineThree2B == null) {
        break missingId;
      }

      id = R.id.line_two_1_top;
      View lineTwo1Top = ViewBindings.findChildViewById(rootView, id);
      if (lineTwo1Top == null) {
        break missingId;
      }

      id = R.id.line_two_2_top;
      View lineTwo2Top = ViewBindings.findChildViewById(rootView, id);
      if (lineTwo2Top == null) {
        break missingId;
      }

      // The lookups run in the same order as the fields and constructor parameters. When several
      // views are missing, only the first one in this order is reported, because the first null
      // breaks out at once.
      id = R.id.ll_application_theme;
      LinearLayout llApplicationTheme = ViewBindings.findChildViewById(rootView, id);
      if (llApplicationTheme == null) {
        break missingId;
      }

      id = R.id.ll_chat_list_view_options;
      LinearLayout llChatListViewOptions = ViewBindings.findChildViewById(rootView, id);
      if (llChatListViewOptions == null) {
        break missingId;
      }

      id = R.id.ll_swipe;
      LinearLayout llSwipe = ViewBindings.findChildViewById(rootView, id);
      if (llSwipe == null) {
        break missingId;
      }

      id = R.id.ll_swipe_panel;
      LinearLayout llSwipePanel = ViewBindings.findChildViewById(rootView, id);
      if (llSwipePanel == null) {
        break missingId;
      }

      id = R.id.ll_three_line;
      LinearLayout llThreeLine = ViewBindings.findChildViewById(rootView, id);
      if (llThreeLine == null) {
        break missingId;
      }

      id = R.id.ll_two_line;
      LinearLayout llTwoLine = ViewBindings.findChildViewById(rootView, id);
      if (llTwoLine == null) {
        break missingId;
      }

      // The four switches are typed SwitchCompat, so a layout that supplies a different kind of
      // switch under these IDs fails with ClassCastException here.
      id = R.id.mAllowFloatWindowSwitch;
      SwitchCompat mAllowFloatWindowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mAllowFloatWindowSwitch == null) {
        break missingId;
      }

      id = R.id.mAllowHideScreenSwitch;
      SwitchCompat mAllowHideScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mAllowHideScreenSwitch == null) {
        break missingId;
      }

      id = R.id.mNotificationsActiveApplChatsSwitch;
      SwitchCompat mNotificationsActiveApplChatsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mNotificationsActiveApplChatsSwitch == null) {
        break missingId;
      }

      id = R.id.mNotificationsMessageTextSwitch;
      SwitchCompat mNotificationsMessageTextSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mNotificationsMessageTextSwitch == null) {
        break missingId;
      }

      id = R.id.mainRL;
      ConstraintLayout mainRL = ViewBindings.findChildViewById(rootView, id);
      if (mainRL == null) {
        break missingId;
      }

      // Lookup searches the whole subtree, so views nested inside this scroll view or either
      // ConstraintLayout are found from rootView just as direct children are.
      id = R.id.mainScroll;
      NestedScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
      if (mainScroll == null) {
        break missingId;
      }

      // The field is declared as a TextView, so this ID must resolve to a TextView regardless of
      // what the rl prefix suggests; another class fails with ClassCastException.
      id = R.id.rl_no_connection;
      TextView rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rv_chat_BG;
      RecyclerView rvChatBG = ViewBindings.findChildViewById(rootView, id);
      if (rvChatBG == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_applicationTheme;
      TextView tvApplicationTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicationTheme == null) {
        break missingId;
      }

      id = R.id.tv_chat_list_view_title;
      TextView tvChatListViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatListViewTitle == null) {
        break missingId;
      }

      id = R.id.tv_chat_list_view_title1;
      TextView tvChatListViewTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvChatListViewTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_current_swipe;
      TextView tvCurrentSwipe = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSwipe == null) {
        break missingId;
      }

      id = R.id.tv_current_theme;
      TextView tvCurrentTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTheme == null) {
        break missingId;
      }

      id = R.id.tv_label_three_line;
      TextView tvLabelThreeLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelThreeLine == null) {
        break missingId;
      }

      id = R.id.tv_label_two_line;
      TextView tvLabelTwoLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTwoLine == null) {
        break missingId;
      }

      id = R.id.tv_notifications;
      TextView tvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifications == null) {
        break missingId;
      }

      id = R.id.tv_swipe;
      TextView tvSwipe = ViewBindings.findChildViewById(rootView, id);
      if (tvSwipe == null) {
        break missingId;
      }

      id = R.id.tv_swipe_panel;
      TextView tvSwipePanel = ViewBindings.findChildViewById(rootView, id);
      if (tvSwipePanel == null) {
        break missingId;
      }

      // This is the last check. Getting past it means every lookup returned a view, so the
      // constructor below receives only non-null arguments.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all children have been found. A root that is not a
      // LinearLayout therefore surfaces as ClassCastException only for a tree that is otherwise
      // complete.
      return new ActivityInterfaceSettingsBinding((LinearLayout) rootView, buttonsDivider,
          buttonsDivider12, buttonsDivider2, buttonsDivider4, chatBGBrightness,
          chatBGBrightnessPercent, chatBGSeekBar, chatBGTitle, circleSwipeView, circleThree1,
          circleThree2, circleTwo1, circleTwo2, cvSwipeChatListView, cvThreeLine, cvTwoLine, ibBack,
          ivSwipePanel, lineSwipeView1, lineSwipeView2, lineThree1A, lineThree1B, lineThree2A,
          lineThree2B, lineTwo1Top, lineTwo2Top, llApplicationTheme, llChatListViewOptions, llSwipe,
          llSwipePanel, llThreeLine, llTwoLine, mAllowFloatWindowSwitch, mAllowHideScreenSwitch,
          mNotificationsActiveApplChatsSwitch, mNotificationsMessageTextSwitch, mainRL, mainScroll,
          rlNoConnection, rvChatBG, toolbar, tvApplicationTheme, tvChatListViewTitle,
          tvChatListViewTitle1, tvCurrentSwipe, tvCurrentTheme, tvLabelThreeLine, tvLabelTwoLine,
          tvNotifications, tvSwipe, tvSwipePanel, tvTitle);
    }
    // Reached only through a break, with id still set to the failing lookup. getResourceName turns
    // that integer into a readable name of the form package:id/entry, for example ending in
    // id/tv_title when that view was the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning null, which keeps the
    // method's @NonNull contract. Callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
