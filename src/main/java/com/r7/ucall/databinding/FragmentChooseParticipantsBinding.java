/*
 * Holds typed references to the views of the fragment_choose_participants layout, so callers use
 * fields instead of repeated id lookups. Either inflate overload builds the view tree and passes
 * its root to bind. bind resolves each required view by id in a fixed order and hands them all to
 * the private constructor in one call. A binding exists only when every required view was found;
 * the first absent id stops the lookups and is reported as a NullPointerException naming that id.
 * All fields are final, so a binding keeps pointing at the same views for its whole life, and the
 * root must be a ConstraintLayout.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.r7.ucall.R;

/** Автомат-обертка для fragment_choose_participants.xml */
public final class FragmentChooseParticipantsBinding implements ViewBinding {
  /**
   * Root of the tree. bind stores the same object here and in parent, so both always refer to one
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Its name does not follow its lookup id in bind, so when editing the layout, find it there by
   * the id rather than by the field name.
   */
  @NonNull
  public final ConstraintLayout LSearch;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final ConstraintLayout clSelectedParticipants;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider10;

  @NonNull
  public final View divider2;

  @NonNull
  public final View dividerButtons;

  @NonNull
  public final View dividerToolbar;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView imageViewAddPhoneContacts;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Not looked up by id: bind fills it with the root view itself, so parent and getRoot() return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final RelativeLayout rlAddPhoneContacts;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RecyclerView rvSelectedParticipants;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final LinearLayout toolbarCenter;

  @NonNull
  public final TextView toolbarName;

  @NonNull
  public final TextView tvParticipantsCount;

  /**
   * Only bind calls this, after every lookup succeeded, so each argument is non-null. The argument
   * order must match the call in bind, because many parameters share a type and a swap would still
   * compile.
   */
  private FragmentChooseParticipantsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout LSearch, @NonNull Button btnNext, @NonNull ImageButton btnSearch,
      @NonNull ConstraintLayout clSelectedParticipants, @NonNull View divider1,
      @NonNull View divider10, @NonNull View divider2, @NonNull View dividerButtons,
      @NonNull View dividerToolbar, @NonNull EditText etSearch, @NonNull ImageButton ibBack,
      @NonNull ImageButton ibClear, @NonNull ImageButton ibClose,
      @NonNull ImageView imageViewAddPhoneContacts, @NonNull LinearLayout llButtons,
      @NonNull ViewPager2 pager, @NonNull ConstraintLayout parent,
      @NonNull RelativeLayout rlAddPhoneContacts, @NonNull RelativeLayout rlSearch,
      @NonNull RecyclerView rvSelectedParticipants, @NonNull TabLayout tabLayout,
      @NonNull RelativeLayout toolbar, @NonNull LinearLayout toolbarCenter,
      @NonNull TextView toolbarName, @NonNull TextView tvParticipantsCount) {
    this.rootView = rootView;
    this.LSearch = LSearch;
    this.btnNext = btnNext;
    this.btnSearch = btnSearch;
    this.clSelectedParticipants = clSelectedParticipants;
    this.divider1 = divider1;
    this.divider10 = divider10;
    this.divider2 = divider2;
    this.dividerButtons = dividerButtons;
    this.dividerToolbar = dividerToolbar;
    this.etSearch = etSearch;
    this.ibBack = ibBack;
    this.ibClear = ibClear;
    this.ibClose = ibClose;
    this.imageViewAddPhoneContacts = imageViewAddPhoneContacts;
    this.llButtons = llButtons;
    this.pager = pager;
    this.parent = parent;
    this.rlAddPhoneContacts = rlAddPhoneContacts;
    this.rlSearch = rlSearch;
    this.rvSelectedParticipants = rvSelectedParticipants;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarCenter = toolbarCenter;
    this.toolbarName = toolbarName;
    this.tvParticipantsCount = tvParticipantsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was passed to bind, whether or not it was attached to a parent.
    return rootView;
  }

  @NonNull
  public static FragmentChooseParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from, so the root's
    // layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. When a parent is given, it only supplies layout
    // parameters, and the root is returned rather than the parent. Attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_choose_participants, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; with null this call throws.
      parent.addView(root);
    }
    // Binding runs after any attach, so bind sees the same tree either way.
    return bind(root);
  }

  @NonNull
  public static FragmentChooseParticipantsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup. When a lookup returns null and breaks out of this
    // block, id still names the absent view. For example, if btn_search is missing, id ends as
    // R.id.btn_search and the views after it are never looked up.
    missingId: {
      id = R.id.сl_search;
      // The lookup returns the view already typed for the variable. A view with this id but
      // another class fails here with a ClassCastException rather than the missing-view error.
      ConstraintLayout LSearch = ViewBindings.findChildViewById(rootView, id);
      if (LSearch == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.cl_selected_participants;
      ConstraintLayout clSelectedParticipants = ViewBindings.findChildViewById(rootView, id);
      if (clSelectedParticipants == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider10;
      View divider10 = ViewBindings.findChildViewById(rootView, id);
      if (divider10 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_buttons;
      View dividerButtons = ViewBindings.findChildViewById(rootView, id);
      if (dividerButtons == null) {
        break missingId;
      }

      id = R.id.divider_toolbar;
      View dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_clear;
      ImageButton ibClear = ViewBindings.findChildViewById(rootView, id);
      if (ibClear == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.image_viewAdd_phone_contacts;
      ImageView imageViewAddPhoneContacts = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAddPhoneContacts == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root itself serves as parent. This cast, and the one in the constructor call, throw
      // ClassCastException if rootView is not a ConstraintLayout, but only after all the earlier
      // lookups have passed.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.rl_add_phone_contacts;
      RelativeLayout rlAddPhoneContacts = ViewBindings.findChildViewById(rootView, id);
      if (rlAddPhoneContacts == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rv_selected_participants;
      RecyclerView rvSelectedParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedParticipants == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_center;
      LinearLayout toolbarCenter = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCenter == null) {
        break missingId;
      }

      id = R.id.toolbar_name;
      TextView toolbarName = ViewBindings.findChildViewById(rootView, id);
      if (toolbarName == null) {
        break missingId;
      }

      id = R.id.tv_participants_count;
      TextView tvParticipantsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipantsCount == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView field.
      return new FragmentChooseParticipantsBinding((ConstraintLayout) rootView, LSearch, btnNext,
          btnSearch, clSelectedParticipants, divider1, divider10, divider2, dividerButtons,
          dividerToolbar, etSearch, ibBack, ibClear, ibClose, imageViewAddPhoneContacts, llButtons,
          pager, parent, rlAddPhoneContacts, rlSearch, rvSelectedParticipants, tabLayout, toolbar,
          toolbarCenter, toolbarName, tvParticipantsCount);
    }
    // Converts the failing numeric id to its resource name, in the form package:type/entry, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
