/*
 * Binds the memory management layout, which has twenty-eight required child views: buttons,
 * containers, two radio groups, eight radio buttons, text views and dividers. inflate builds
 * R.layout.activity_memory_management and hands its root to bind. bind looks each view up by id in
 * a fixed order and either throws a NullPointerException naming the first absent id or passes all
 * of them to the private constructor, so every field of a returned binding is non-null. No code
 * here reads or sets radio selections or wires any listener; the binding only holds the views for
 * callers.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.r7.ucall.R;

public final class ActivityMemoryManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnClear;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final ConstraintLayout clAutoDeletingCache;

  @NonNull
  public final ConstraintLayout clMaxSizeCache;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final MaterialRadioButton rbAutoDelete6Months;

  @NonNull
  public final MaterialRadioButton rbAutoDeleteMonth;

  @NonNull
  public final MaterialRadioButton rbAutoDeleteNever;

  @NonNull
  public final MaterialRadioButton rbAutoDeleteWeek;

  /**
   * Each field name is its id with the underscores removed and the next letter capitalised:
   * rb_max_size20_gb gives rbMaxSize20Gb and rb_max_size_5_gb gives rbMaxSize5Gb, even though the
   * two ids place their underscores differently.
   */
  @NonNull
  public final MaterialRadioButton rbMaxSize20Gb;

  @NonNull
  public final MaterialRadioButton rbMaxSize50Gb;

  @NonNull
  public final MaterialRadioButton rbMaxSize5Gb;

  @NonNull
  public final MaterialRadioButton rbMaxSizeUnlimited;

  /**
   * The groups are looked up as separate views from the radio buttons; nothing here checks that
   * the buttons sit inside these groups.
   */
  @NonNull
  public final RadioGroup rgAutoDeleting;

  @NonNull
  public final RadioGroup rgMaxSize;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final ScrollView svScroll;

  @NonNull
  public final TextView tvAutoDeletingDescription;

  @NonNull
  public final TextView tvAutoDeletingTitle;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvMaxSizeDescription;

  @NonNull
  public final TextView tvMaxSizeTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Plain View fields, so only View methods are available on the dividers without a cast.
   */
  @NonNull
  public final View vDivider1;

  @NonNull
  public final View vDivider2;

  @NonNull
  public final View vDividerButtons;

  /**
   * Arguments are positional, and many share a type (eight MaterialRadioButton and six TextView),
   * so two swapped arguments in bind would still compile but leave fields pointing at the wrong
   * views.
   */
  private ActivityMemoryManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnClear, @NonNull MaterialButton btnSave,
      @NonNull ConstraintLayout clAutoDeletingCache, @NonNull ConstraintLayout clMaxSizeCache,
      @NonNull ImageButton ibBack, @NonNull LinearLayout llButtons,
      @NonNull RelativeLayout progressLayout, @NonNull MaterialRadioButton rbAutoDelete6Months,
      @NonNull MaterialRadioButton rbAutoDeleteMonth, @NonNull MaterialRadioButton rbAutoDeleteNever,
      @NonNull MaterialRadioButton rbAutoDeleteWeek, @NonNull MaterialRadioButton rbMaxSize20Gb,
      @NonNull MaterialRadioButton rbMaxSize50Gb, @NonNull MaterialRadioButton rbMaxSize5Gb,
      @NonNull MaterialRadioButton rbMaxSizeUnlimited, @NonNull RadioGroup rgAutoDeleting,
      @NonNull RadioGroup rgMaxSize, @NonNull RelativeLayout rlHeader, @NonNull ScrollView svScroll,
      @NonNull TextView tvAutoDeletingDescription, @NonNull TextView tvAutoDeletingTitle,
      @NonNull TextView tvEmpty, @NonNull TextView tvMaxSizeDescription,
      @NonNull TextView tvMaxSizeTitle, @NonNull TextView tvTitle, @NonNull View vDivider1,
      @NonNull View vDivider2, @NonNull View vDividerButtons) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnSave = btnSave;
    this.clAutoDeletingCache = clAutoDeletingCache;
    this.clMaxSizeCache = clMaxSizeCache;
    this.ibBack = ibBack;
    this.llButtons = llButtons;
    this.progressLayout = progressLayout;
    this.rbAutoDelete6Months = rbAutoDelete6Months;
    this.rbAutoDeleteMonth = rbAutoDeleteMonth;
    this.rbAutoDeleteNever = rbAutoDeleteNever;
    this.rbAutoDeleteWeek = rbAutoDeleteWeek;
    this.rbMaxSize20Gb = rbMaxSize20Gb;
    this.rbMaxSize50Gb = rbMaxSize50Gb;
    this.rbMaxSize5Gb = rbMaxSize5Gb;
    this.rbMaxSizeUnlimited = rbMaxSizeUnlimited;
    this.rgAutoDeleting = rgAutoDeleting;
    this.rgMaxSize = rgMaxSize;
    this.rlHeader = rlHeader;
    this.svScroll = svScroll;
    this.tvAutoDeletingDescription = tvAutoDeletingDescription;
    this.tvAutoDeletingTitle = tvAutoDeletingTitle;
    this.tvEmpty = tvEmpty;
    this.tvMaxSizeDescription = tvMaxSizeDescription;
    this.tvMaxSizeTitle = tvMaxSizeTitle;
    this.tvTitle = tvTitle;
    this.vDivider1 = vDivider1;
    this.vDivider2 = vDivider2;
    this.vDividerButtons = vDividerButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same view that bind received; all the fields are found below it.
    return rootView;
  }

  @NonNull
  public static ActivityMemoryManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent nothing is attached and no parent layout params apply; the caller adds
    // getRoot() where it needs it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemoryManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because with true it would return parent and bind would search
    // the wrong tree; parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_memory_management, parent, false);
    // A true attachToParent needs a non-null parent, or this call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemoryManagementBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error below.
    int id;
    missingId: {
      // The lookup order follows the field order, and only the first absent view is reported; if
      // both btn_save and tv_empty are missing, the error names btn_save.
      id = R.id.btn_clear;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // for every id if rootView has no children to search.
      MaterialButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cl_auto_deleting_cache;
      ConstraintLayout clAutoDeletingCache = ViewBindings.findChildViewById(rootView, id);
      if (clAutoDeletingCache == null) {
        break missingId;
      }

      id = R.id.cl_max_size_cache;
      ConstraintLayout clMaxSizeCache = ViewBindings.findChildViewById(rootView, id);
      if (clMaxSizeCache == null) {
        break missingId;
      }

      // ib_back is the same id used by ActivityMeetingQualityStatisticsBinding; the search is
      // confined to this rootView, so it finds this layout's button.
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // The id spells the number with underscores around it, while the max-size ids below are not
      // consistent about this, so keep each constant exactly as the layout declares it.
      id = R.id.rb_auto_delete_6_months;
      MaterialRadioButton rbAutoDelete6Months = ViewBindings.findChildViewById(rootView, id);
      if (rbAutoDelete6Months == null) {
        break missingId;
      }

      id = R.id.rb_auto_delete_month;
      MaterialRadioButton rbAutoDeleteMonth = ViewBindings.findChildViewById(rootView, id);
      if (rbAutoDeleteMonth == null) {
        break missingId;
      }

      id = R.id.rb_auto_delete_never;
      MaterialRadioButton rbAutoDeleteNever = ViewBindings.findChildViewById(rootView, id);
      if (rbAutoDeleteNever == null) {
        break missingId;
      }

      id = R.id.rb_auto_delete_week;
      MaterialRadioButton rbAutoDeleteWeek = ViewBindings.findChildViewById(rootView, id);
      if (rbAutoDeleteWeek == null) {
        break missingId;
      }

      id = R.id.rb_max_size20_gb;
      MaterialRadioButton rbMaxSize20Gb = ViewBindings.findChildViewById(rootView, id);
      if (rbMaxSize20Gb == null) {
        break missingId;
      }

      id = R.id.rb_max_size50_gb;
      MaterialRadioButton rbMaxSize50Gb = ViewBindings.findChildViewById(rootView, id);
      if (rbMaxSize50Gb == null) {
        break missingId;
      }

      id = R.id.rb_max_size_5_gb;
      MaterialRadioButton rbMaxSize5Gb = ViewBindings.findChildViewById(rootView, id);
      if (rbMaxSize5Gb == null) {
        break missingId;
      }

      id = R.id.rb_max_size_unlimited;
      MaterialRadioButton rbMaxSizeUnlimited = ViewBindings.findChildViewById(rootView, id);
      if (rbMaxSizeUnlimited == null) {
        break missingId;
      }

      id = R.id.rg_auto_deleting;
      RadioGroup rgAutoDeleting = ViewBindings.findChildViewById(rootView, id);
      if (rgAutoDeleting == null) {
        break missingId;
      }

      id = R.id.rg_max_size;
      RadioGroup rgMaxSize = ViewBindings.findChildViewById(rootView, id);
      if (rgMaxSize == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.sv_scroll;
      ScrollView svScroll = ViewBindings.findChildViewById(rootView, id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.tv_auto_deleting_description;
      TextView tvAutoDeletingDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDeletingDescription == null) {
        break missingId;
      }

      id = R.id.tv_auto_deleting_title;
      TextView tvAutoDeletingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoDeletingTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_max_size_description;
      TextView tvMaxSizeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSizeDescription == null) {
        break missingId;
      }

      id = R.id.tv_max_size_title;
      TextView tvMaxSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSizeTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_divider_1;
      View vDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider1 == null) {
        break missingId;
      }

      id = R.id.v_divider_2;
      View vDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider2 == null) {
        break missingId;
      }

      id = R.id.v_divider_buttons;
      View vDividerButtons = ViewBindings.findChildViewById(rootView, id);
      if (vDividerButtons == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; the cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityMemoryManagementBinding((ConstraintLayout) rootView, btnClear, btnSave,
          clAutoDeletingCache, clMaxSizeCache, ibBack, llButtons, progressLayout,
          rbAutoDelete6Months, rbAutoDeleteMonth, rbAutoDeleteNever, rbAutoDeleteWeek,
          rbMaxSize20Gb, rbMaxSize50Gb, rbMaxSize5Gb, rbMaxSizeUnlimited, rgAutoDeleting, rgMaxSize,
          rlHeader, svScroll, tvAutoDeletingDescription, tvAutoDeletingTitle, tvEmpty,
          tvMaxSizeDescription, tvMaxSizeTitle, tvTitle, vDivider1, vDivider2, vDividerButtons);
    }
    // id still holds the lookup that failed, so a missing divider yields a message ending in
    // ":id/v_divider_2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
