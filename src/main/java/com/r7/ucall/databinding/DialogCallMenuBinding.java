/*
 * Wraps an inflated dialog_call_menu layout in an object whose fields point straight at its child
 * views, so callers need no repeated id lookups. Both inflate overloads end in the three-argument
 * one, which inflates the layout, attaches it if asked, and hands the root to bind. bind looks up
 * all 41 child ids in a fixed order. It then either passes the views to the private constructor or
 * throws on the first id it cannot find. The references are final, so a binding keeps pointing at
 * the same views for its whole life.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * The fields are named for Android Auto, three numbered Bluetooth entries, earphone, internal and
 * speaker. Each of these has a flag image, an icon image, an item view and a text view; seven
 * dividers and six Group handles complete the set.
 */
public final class DialogCallMenuBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot. bind casts the view it is given to ConstraintLayout, so
   * a root of any other type ends in a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView androidAutoFlag;

  @NonNull
  public final AppCompatImageView androidAutoIcon;

  @NonNull
  public final View androidAutoItem;

  @NonNull
  public final TextView androidAutoText;

  /**
   * The Bluetooth fields come in threes with suffixes 1 to 3. The flag, icon, item and text
   * sharing a suffix N come from ids bth_flagN, bth_iconN, bth_itemN and bth_textN.
   */
  @NonNull
  public final AppCompatImageView bthFlag1;

  @NonNull
  public final AppCompatImageView bthFlag2;

  @NonNull
  public final AppCompatImageView bthFlag3;

  @NonNull
  public final AppCompatImageView bthIcon1;

  @NonNull
  public final AppCompatImageView bthIcon2;

  @NonNull
  public final AppCompatImageView bthIcon3;

  @NonNull
  public final View bthItem1;

  @NonNull
  public final View bthItem2;

  @NonNull
  public final View bthItem3;

  @NonNull
  public final TextView bthText1;

  @NonNull
  public final TextView bthText2;

  @NonNull
  public final TextView bthText3;

  /**
   * bind requires all seven divider ids, so removing any one of them from the layout makes binding
   * fail.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final AppCompatImageView earphoneFlag;

  @NonNull
  public final AppCompatImageView earphoneIcon;

  @NonNull
  public final View earphoneItem;

  @NonNull
  public final TextView earphoneText;

  /**
   * Each Group handle comes from ConstraintLayout. Changing a Group's visibility applies it to
   * every view the group references in the layout, so one call shows or hides all of them at once.
   */
  @NonNull
  public final Group groupAndroidAuto;

  @NonNull
  public final Group groupBluetooth1;

  @NonNull
  public final Group groupBluetooth2;

  @NonNull
  public final Group groupBluetooth3;

  @NonNull
  public final Group groupEarphone;

  @NonNull
  public final Group groupInternal;

  @NonNull
  public final AppCompatImageView internalFlag;

  @NonNull
  public final AppCompatImageView internalIcon;

  @NonNull
  public final View internalItem;

  @NonNull
  public final TextView internalText;

  @NonNull
  public final AppCompatImageView speakerFlag;

  @NonNull
  public final AppCompatImageView speakerIcon;

  @NonNull
  public final View speakerItem;

  @NonNull
  public final TextView speakerText;

  /**
   * Only bind calls this constructor, and only after every lookup returned non-null. The parameter
   * order must match bind's argument order exactly, because many parameters share a type and a
   * swap would still compile.
   */
  private DialogCallMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView androidAutoFlag, @NonNull AppCompatImageView androidAutoIcon,
      @NonNull View androidAutoItem, @NonNull TextView androidAutoText,
      @NonNull AppCompatImageView bthFlag1, @NonNull AppCompatImageView bthFlag2,
      @NonNull AppCompatImageView bthFlag3, @NonNull AppCompatImageView bthIcon1,
      @NonNull AppCompatImageView bthIcon2, @NonNull AppCompatImageView bthIcon3,
      @NonNull View bthItem1, @NonNull View bthItem2, @NonNull View bthItem3,
      @NonNull TextView bthText1, @NonNull TextView bthText2, @NonNull TextView bthText3,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull View divider5, @NonNull View divider6, @NonNull View divider7,
      @NonNull AppCompatImageView earphoneFlag, @NonNull AppCompatImageView earphoneIcon,
      @NonNull View earphoneItem, @NonNull TextView earphoneText, @NonNull Group groupAndroidAuto,
      @NonNull Group groupBluetooth1, @NonNull Group groupBluetooth2, @NonNull Group groupBluetooth3,
      @NonNull Group groupEarphone, @NonNull Group groupInternal,
      @NonNull AppCompatImageView internalFlag, @NonNull AppCompatImageView internalIcon,
      @NonNull View internalItem, @NonNull TextView internalText,
      @NonNull AppCompatImageView speakerFlag, @NonNull AppCompatImageView speakerIcon,
      @NonNull View speakerItem, @NonNull TextView speakerText) {
    this.rootView = rootView;
    this.androidAutoFlag = androidAutoFlag;
    this.androidAutoIcon = androidAutoIcon;
    this.androidAutoItem = androidAutoItem;
    this.androidAutoText = androidAutoText;
    this.bthFlag1 = bthFlag1;
    this.bthFlag2 = bthFlag2;
    this.bthFlag3 = bthFlag3;
    this.bthIcon1 = bthIcon1;
    this.bthIcon2 = bthIcon2;
    this.bthIcon3 = bthIcon3;
    this.bthItem1 = bthItem1;
    this.bthItem2 = bthItem2;
    this.bthItem3 = bthItem3;
    this.bthText1 = bthText1;
    this.bthText2 = bthText2;
    this.bthText3 = bthText3;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.earphoneFlag = earphoneFlag;
    this.earphoneIcon = earphoneIcon;
    this.earphoneItem = earphoneItem;
    this.earphoneText = earphoneText;
    this.groupAndroidAuto = groupAndroidAuto;
    this.groupBluetooth1 = groupBluetooth1;
    this.groupBluetooth2 = groupBluetooth2;
    this.groupBluetooth3 = groupBluetooth3;
    this.groupEarphone = groupEarphone;
    this.groupInternal = groupInternal;
    this.internalFlag = internalFlag;
    this.internalIcon = internalIcon;
    this.internalItem = internalItem;
    this.internalText = internalText;
    this.speakerFlag = speakerFlag;
    this.speakerIcon = speakerIcon;
    this.speakerItem = speakerItem;
    this.speakerText = speakerText;
  }

  /**
   * Returns the view passed to bind. For a binding made by inflate, this is the newly inflated
   * layout, already inside parent if attachToParent was true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent-derived layout params are applied and the root stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static DialogCallMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Each call inflates a new view tree, so each returned binding owns its own copy of the layout.
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static DialogCallMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's layout params
    // from parent without attaching it. This also makes inflate return root itself, which bind
    // needs; attaching here would return parent instead.
    View root = inflater.inflate(R.layout.dialog_call_menu, parent, false);
    // Attachment happens before bind, so if bind then throws, the view has already been added to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the listed ids, whether freshly inflated or already on
   * screen. Each ViewBindings.findChildViewById call searches beneath rootView. When several ids
   * are absent, the one reported is the earliest in this lookup order.
   */
  @NonNull
  public static DialogCallMenuBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    // The block ends in a return, so the code after it runs only when a break leaves it.
    missingId: {
      // id is set before each lookup, so at any break it names the view just found missing. For
      // example, if earphone_icon is absent, the 24 earlier lookups succeed, id becomes
      // R.id.earphone_icon, the lookup returns null and the break carries that id out.
      id = R.id.android_auto_flag;
      AppCompatImageView androidAutoFlag = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById's result is cast to the declared type at this assignment. A view of
      // another class under this id therefore throws ClassCastException here instead of being
      // reported as missing.
      if (androidAutoFlag == null) {
        break missingId;
      }

      id = R.id.android_auto_icon;
      AppCompatImageView androidAutoIcon = ViewBindings.findChildViewById(rootView, id);
      if (androidAutoIcon == null) {
        break missingId;
      }

      id = R.id.android_auto_item;
      View androidAutoItem = ViewBindings.findChildViewById(rootView, id);
      if (androidAutoItem == null) {
        break missingId;
      }

      id = R.id.android_auto_text;
      TextView androidAutoText = ViewBindings.findChildViewById(rootView, id);
      if (androidAutoText == null) {
        break missingId;
      }

      id = R.id.bth_flag1;
      AppCompatImageView bthFlag1 = ViewBindings.findChildViewById(rootView, id);
      if (bthFlag1 == null) {
        break missingId;
      }

      id = R.id.bth_flag2;
      AppCompatImageView bthFlag2 = ViewBindings.findChildViewById(rootView, id);
      if (bthFlag2 == null) {
        break missingId;
      }

      id = R.id.bth_flag3;
      AppCompatImageView bthFlag3 = ViewBindings.findChildViewById(rootView, id);
      if (bthFlag3 == null) {
        break missingId;
      }

      id = R.id.bth_icon1;
      AppCompatImageView bthIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (bthIcon1 == null) {
        break missingId;
      }

      id = R.id.bth_icon2;
      AppCompatImageView bthIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (bthIcon2 == null) {
        break missingId;
      }

      id = R.id.bth_icon3;
      AppCompatImageView bthIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (bthIcon3 == null) {
        break missingId;
      }

      id = R.id.bth_item1;
      View bthItem1 = ViewBindings.findChildViewById(rootView, id);
      if (bthItem1 == null) {
        break missingId;
      }

      id = R.id.bth_item2;
      View bthItem2 = ViewBindings.findChildViewById(rootView, id);
      if (bthItem2 == null) {
        break missingId;
      }

      id = R.id.bth_item3;
      View bthItem3 = ViewBindings.findChildViewById(rootView, id);
      if (bthItem3 == null) {
        break missingId;
      }

      id = R.id.bth_text1;
      TextView bthText1 = ViewBindings.findChildViewById(rootView, id);
      if (bthText1 == null) {
        break missingId;
      }

      id = R.id.bth_text2;
      TextView bthText2 = ViewBindings.findChildViewById(rootView, id);
      if (bthText2 == null) {
        break missingId;
      }

      id = R.id.bth_text3;
      TextView bthText3 = ViewBindings.findChildViewById(rootView, id);
      if (bthText3 == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.earphone_flag;
      AppCompatImageView earphoneFlag = ViewBindings.findChildViewById(rootView, id);
      if (earphoneFlag == null) {
        break missingId;
      }

      id = R.id.earphone_icon;
      AppCompatImageView earphoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (earphoneIcon == null) {
        break missingId;
      }

      id = R.id.earphone_item;
      View earphoneItem = ViewBindings.findChildViewById(rootView, id);
      if (earphoneItem == null) {
        break missingId;
      }

      id = R.id.earphone_text;
      TextView earphoneText = ViewBindings.findChildViewById(rootView, id);
      if (earphoneText == null) {
        break missingId;
      }

      // Group is a ConstraintLayout helper rather than a drawn view, yet it is required like the
      // others; a missing group fails binding the same way.
      id = R.id.groupAndroidAuto;
      Group groupAndroidAuto = ViewBindings.findChildViewById(rootView, id);
      if (groupAndroidAuto == null) {
        break missingId;
      }

      id = R.id.groupBluetooth1;
      Group groupBluetooth1 = ViewBindings.findChildViewById(rootView, id);
      if (groupBluetooth1 == null) {
        break missingId;
      }

      id = R.id.groupBluetooth2;
      Group groupBluetooth2 = ViewBindings.findChildViewById(rootView, id);
      if (groupBluetooth2 == null) {
        break missingId;
      }

      id = R.id.groupBluetooth3;
      Group groupBluetooth3 = ViewBindings.findChildViewById(rootView, id);
      if (groupBluetooth3 == null) {
        break missingId;
      }

      id = R.id.groupEarphone;
      Group groupEarphone = ViewBindings.findChildViewById(rootView, id);
      if (groupEarphone == null) {
        break missingId;
      }

      id = R.id.groupInternal;
      Group groupInternal = ViewBindings.findChildViewById(rootView, id);
      if (groupInternal == null) {
        break missingId;
      }

      id = R.id.internal_flag;
      AppCompatImageView internalFlag = ViewBindings.findChildViewById(rootView, id);
      if (internalFlag == null) {
        break missingId;
      }

      id = R.id.internal_icon;
      AppCompatImageView internalIcon = ViewBindings.findChildViewById(rootView, id);
      if (internalIcon == null) {
        break missingId;
      }

      id = R.id.internal_item;
      View internalItem = ViewBindings.findChildViewById(rootView, id);
      if (internalItem == null) {
        break missingId;
      }

      id = R.id.internal_text;
      TextView internalText = ViewBindings.findChildViewById(rootView, id);
      if (internalText == null) {
        break missingId;
      }

      id = R.id.speaker_flag;
      AppCompatImageView speakerFlag = ViewBindings.findChildViewById(rootView, id);
      if (speakerFlag == null) {
        break missingId;
      }

      id = R.id.speaker_icon;
      AppCompatImageView speakerIcon = ViewBindings.findChildViewById(rootView, id);
      if (speakerIcon == null) {
        break missingId;
      }

      id = R.id.speaker_item;
      View speakerItem = ViewBindings.findChildViewById(rootView, id);
      if (speakerItem == null) {
        break missingId;
      }

      id = R.id.speaker_text;
      TextView speakerText = ViewBindings.findChildViewById(rootView, id);
      if (speakerText == null) {
        break missingId;
      }

      // Reached only when all 41 lookups succeeded. The arguments follow the constructor's
      // parameter order one for one.
      return new DialogCallMenuBinding((ConstraintLayout) rootView, androidAutoFlag, androidAutoIcon,
          androidAutoItem, androidAutoText, bthFlag1, bthFlag2, bthFlag3, bthIcon1, bthIcon2,
          bthIcon3, bthItem1, bthItem2, bthItem3, bthText1, bthText2, bthText3, divider1, divider2,
          divider3, divider4, divider5, divider6, divider7, earphoneFlag, earphoneIcon, earphoneItem,
          earphoneText, groupAndroidAuto, groupBluetooth1, groupBluetooth2, groupBluetooth3,
          groupEarphone, groupInternal, internalFlag, internalIcon, internalItem, internalText,
          speakerFlag, speakerIcon, speakerItem, speakerText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view. It throws Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException even though nothing null is dereferenced,
    // so callers catching by type must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
