/*
 * Holds typed references to the views of the fragment_recent layout, so callers reach them without
 * repeated lookups. The inflate overloads build the view tree from R.layout.fragment_recent and
 * hand its root to bind. bind looks up every required child by id and constructs the binding only
 * when all of them are present. If any id is absent from the tree, bind throws a
 * NullPointerException naming the first id that failed, in lookup order. The root must be a
 * CoordinatorLayout; getRoot returns it, and the coordinator field exposes the same object.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.r7.ucall.R;
import com.r7.ucall.ui.chat.voice_messages.CurrentAudioView;
import com.r7.ucall.widget.CustomTextView;

/**
 * Instances come only from bind, so every public field refers to a view that existed in the tree
 * when bind ran; all fields are final and never reassigned.
 */
public final class FragmentRecentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the same root view for both this field and coordinator.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final ImageButton btnArchive;

  @NonNull
  public final ImageButton btnCloseSelection;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnMute;

  /**
   * Not found by id: bind assigns the root view itself here, so coordinator and getRoot() are one
   * object.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RelativeLayout customTabSelection;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final FloatingActionButton fabNew;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivReturnToCall;

  @NonNull
  public final LinearLayout llToolbarMenu;

  @NonNull
  public final RelativeLayout messages;

  @NonNull
  public final RelativeLayout rlArchive;

  @NonNull
  public final RelativeLayout rlCap;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlLicenseWarning;

  @NonNull
  public final RelativeLayout rlNoConnection;

  @NonNull
  public final RelativeLayout rlReturnToCall;

  @NonNull
  public final ImageView search;

  @NonNull
  public final ImageView showPopup;

  @NonNull
  public final ImageView showSelectionPopup;

  @NonNull
  public final TextView tvLicenseWarning;

  @NonNull
  public final TextView tvNoConnection;

  @NonNull
  public final TextView tvReturnToCall;

  @NonNull
  public final TextView tvReturnToCallTimer;

  @NonNull
  public final CustomTextView tvSelectedMessagesCounter;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CurrentAudioView viewCurrentAudio;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private so that only bind can create a binding, after every lookup has returned non-null; each
   * argument is stored in the field of the same name.
   */
  private FragmentRecentBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView appLogo,
      @NonNull ImageButton btnArchive, @NonNull ImageButton btnCloseSelection,
      @NonNull ImageButton btnDelete, @NonNull ImageButton btnMute,
      @NonNull CoordinatorLayout coordinator, @NonNull RelativeLayout customTabSelection,
      @NonNull View divider, @NonNull View divider1, @NonNull FloatingActionButton fabNew,
      @NonNull ImageButton ibBack, @NonNull ImageView ivReturnToCall,
      @NonNull LinearLayout llToolbarMenu, @NonNull RelativeLayout messages,
      @NonNull RelativeLayout rlArchive, @NonNull RelativeLayout rlCap,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlLicenseWarning,
      @NonNull RelativeLayout rlNoConnection, @NonNull RelativeLayout rlReturnToCall,
      @NonNull ImageView search, @NonNull ImageView showPopup, @NonNull ImageView showSelectionPopup,
      @NonNull TextView tvLicenseWarning, @NonNull TextView tvNoConnection,
      @NonNull TextView tvReturnToCall, @NonNull TextView tvReturnToCallTimer,
      @NonNull CustomTextView tvSelectedMessagesCounter, @NonNull TextView tvTitle,
      @NonNull CurrentAudioView viewCurrentAudio, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.btnArchive = btnArchive;
    this.btnCloseSelection = btnCloseSelection;
    this.btnDelete = btnDelete;
    this.btnMute = btnMute;
    this.coordinator = coordinator;
    this.customTabSelection = customTabSelection;
    this.divider = divider;
    this.divider1 = divider1;
    this.fabNew = fabNew;
    this.ibBack = ibBack;
    this.ivReturnToCall = ivReturnToCall;
    this.llToolbarMenu = llToolbarMenu;
    this.messages = messages;
    this.rlArchive = rlArchive;
    this.rlCap = rlCap;
    this.rlContent = rlContent;
    this.rlLicenseWarning = rlLicenseWarning;
    this.rlNoConnection = rlNoConnection;
    this.rlReturnToCall = rlReturnToCall;
    this.search = search;
    this.showPopup = showPopup;
    this.showSelectionPopup = showSelectionPopup;
    this.tvLicenseWarning = tvLicenseWarning;
    this.tvNoConnection = tvNoConnection;
    this.tvReturnToCall = tvReturnToCall;
    this.tvReturnToCallTimer = tvReturnToCallTimer;
    this.tvSelectedMessagesCounter = tvSelectedMessagesCounter;
    this.tvTitle = tvTitle;
    this.viewCurrentAudio = viewCurrentAudio;
    this.viewPager = viewPager;
  }

  /**
   * Satisfies ViewBinding by returning the CoordinatorLayout given to bind, narrowing the
   * interface's View return type.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached anywhere and the caller must add
   * getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes attachToRoot false to the inflater, so the root view, not parent, is what gets
   * bound; parent only lends layout params, and attaching happens by hand below.
   */
  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recent, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required id under rootView in field-name order and returns a binding only if all
   * are found. For example, if the tree has app_logo through btn_delete but no btn_mute, the fifth
   * lookup returns null and id still holds R.id.btn_mute. The break then skips to the throw, whose
   * message names btn_mute, and no later view is searched.
   */
  @NonNull
  public static FragmentRecentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value, the id that failed, is still
    // readable at the throw.
    int id;
    // Every break out of this block means a lookup returned null; the only normal exit is the
    // return at its end.
    missingId: {
      id = R.id.app_logo;
      // ViewBindings.findChildViewById searches the descendants of the root, not the root itself,
      // and returns null when the id is absent.
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.btn_archive;
      ImageButton btnArchive = ViewBindings.findChildViewById(rootView, id);
      if (btnArchive == null) {
        break missingId;
      }

      id = R.id.btn_close_selection;
      ImageButton btnCloseSelection = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSelection == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_mute;
      ImageButton btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      // The root serves as coordinator with no id lookup or null check; the cast throws
      // ClassCastException if the layout's root is another type, before any later view is
      // searched.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.custom_tab_selection;
      RelativeLayout customTabSelection = ViewBindings.findChildViewById(rootView, id);
      if (customTabSelection == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.fab_new;
      FloatingActionButton fabNew = ViewBindings.findChildViewById(rootView, id);
      if (fabNew == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.iv_return_to_call;
      ImageView ivReturnToCall = ViewBindings.findChildViewById(rootView, id);
      if (ivReturnToCall == null) {
        break missingId;
      }

      id = R.id.ll_toolbar_menu;
      LinearLayout llToolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (llToolbarMenu == null) {
        break missingId;
      }

      id = R.id.messages;
      RelativeLayout messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.rl_archive;
      RelativeLayout rlArchive = ViewBindings.findChildViewById(rootView, id);
      if (rlArchive == null) {
        break missingId;
      }

      id = R.id.rl_cap;
      RelativeLayout rlCap = ViewBindings.findChildViewById(rootView, id);
      if (rlCap == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_license_warning;
      RelativeLayout rlLicenseWarning = ViewBindings.findChildViewById(rootView, id);
      if (rlLicenseWarning == null) {
        break missingId;
      }

      id = R.id.rl_no_connection;
      RelativeLayout rlNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (rlNoConnection == null) {
        break missingId;
      }

      id = R.id.rl_return_to_call;
      RelativeLayout rlReturnToCall = ViewBindings.findChildViewById(rootView, id);
      if (rlReturnToCall == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.showPopup;
      ImageView showPopup = ViewBindings.findChildViewById(rootView, id);
      if (showPopup == null) {
        break missingId;
      }

      id = R.id.showSelectionPopup;
      ImageView showSelectionPopup = ViewBindings.findChildViewById(rootView, id);
      if (showSelectionPopup == null) {
        break missingId;
      }

      id = R.id.tv_license_warning;
      TextView tvLicenseWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseWarning == null) {
        break missingId;
      }

      id = R.id.tv_no_connection;
      TextView tvNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvNoConnection == null) {
        break missingId;
      }

      id = R.id.tv_return_to_call;
      TextView tvReturnToCall = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnToCall == null) {
        break missingId;
      }

      id = R.id.tv_return_to_call_timer;
      TextView tvReturnToCallTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnToCallTimer == null) {
        break missingId;
      }

      id = R.id.tv_selected_messages_counter;
      // The generic lookup result is cast to the declared type at this assignment, so a view with
      // this id but of another class fails with ClassCastException rather than null.
      CustomTextView tvSelectedMessagesCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedMessagesCounter == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_current_audio;
      CurrentAudioView viewCurrentAudio = ViewBindings.findChildViewById(rootView, id);
      if (viewCurrentAudio == null) {
        break missingId;
      }

      // Checked last, so a missing viewPager is reported only when every other id was found.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the root is cast again here, which makes
      // rootView and coordinator the same object.
      return new FragmentRecentBinding((CoordinatorLayout) rootView, appLogo, btnArchive,
          btnCloseSelection, btnDelete, btnMute, coordinator, customTabSelection, divider, divider1,
          fabNew, ibBack, ivReturnToCall, llToolbarMenu, messages, rlArchive, rlCap, rlContent,
          rlLicenseWarning, rlNoConnection, rlReturnToCall, search, showPopup, showSelectionPopup,
          tvLicenseWarning, tvNoConnection, tvReturnToCall, tvReturnToCallTimer,
          tvSelectedMessagesCounter, tvTitle, viewCurrentAudio, viewPager);
    }
    // getResourceName turns the failed id into a package:type/entry string, so the message ends in
    // id/ plus the view's name; it throws Resources.NotFoundException if the resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a partly filled binding, since every field is declared
    // @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
