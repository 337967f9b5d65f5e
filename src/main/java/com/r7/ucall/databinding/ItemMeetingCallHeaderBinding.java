/*
 * Wraps the item_meeting_call_header layout, holding its LinearLayout root and seven named child
 * views as final fields so callers can use them without their own lookups. The inflate overloads
 * build the view tree from the layout and pass it to bind. bind looks up each child by ID in a
 * fixed order and stops at the first one absent, reporting it by resource name in a
 * NullPointerException. A binding is only ever built with every field set, and it holds no other
 * state.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemMeetingCallHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final CheckBox ivCheckAll;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RelativeLayout rlSearchParticipants;

  @NonNull
  public final RelativeLayout rlSelectParticipants;

  @NonNull
  public final TextView tvParticipantsSelected;

  /**
   * Private, so bind is the only path that creates an instance, and bind calls this only after
   * every lookup has found a view.
   */
  private ItemMeetingCallHeaderBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageButton ibClear, @NonNull CheckBox ivCheckAll, @NonNull ImageView ivSearch,
      @NonNull RelativeLayout rlSearchParticipants, @NonNull RelativeLayout rlSelectParticipants,
      @NonNull TextView tvParticipantsSelected) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ibClear = ibClear;
    this.ivCheckAll = ivCheckAll;
    this.ivSearch = ivSearch;
    this.rlSearchParticipants = rlSearchParticipants;
    this.rlSelectParticipants = rlSelectParticipants;
    this.tvParticipantsSelected = tvParticipantsSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeetingCallHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeetingCallHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns this layout's root rather than the parent,
    // while parent still supplies the root's layout params. Attaching happens by hand below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_meeting_call_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeetingCallHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID that failed,
    // which skips the constructor call. Reaching the return means all seven views were found.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ib_clear;
      ImageButton ibClear = ViewBindings.findChildViewById(rootView, id);
      if (ibClear == null) {
        break missingId;
      }

      id = R.id.iv_check_all;
      CheckBox ivCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckAll == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rl_search_participants;
      RelativeLayout rlSearchParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchParticipants == null) {
        break missingId;
      }

      id = R.id.rl_select_participants;
      RelativeLayout rlSelectParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectParticipants == null) {
        break missingId;
      }

      id = R.id.tv_participants_selected;
      TextView tvParticipantsSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipantsSelected == null) {
        break missingId;
      }

      return new ItemMeetingCallHeaderBinding((LinearLayout) rootView, etSearch, ibClear, ivCheckAll, ivSearch, rlSearchParticipants, rlSelectParticipants, tvParticipantsSelected);
    }
    // getResourceName turns the numeric ID into a readable name, such as
    // com.r7.ucall:id/et_search, for the message. Because lookups run in field order, only the
    // first absent view in that order is named when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
