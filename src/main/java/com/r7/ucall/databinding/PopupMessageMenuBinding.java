/*
 * Wraps the popup_message_menu layout: a LinearLayout root holding two dividers, twelve item
 * containers, twelve icons matched to them by name, and fourteen text views. The info item has
 * three labels (date, name, type), while every other item has one. All 40 child views are exposed
 * as final, non-null fields, so menu code can set visibility, text and clicks without its own
 * lookups. inflate creates the tree and passes it to bind, which fetches every child by ID in a
 * fixed order. bind then either builds the binding through the private constructor or throws
 * NullPointerException naming the first ID it could not find.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class PopupMessageMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View fields, so bind only requires these IDs to exist and accepts any view class under
   * them.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  /**
   * The item containers are not all one type. The convert, copy, delete, forward, go-to-message,
   * reply, save and share items are LinearLayouts. The copy-link, info and both open items are
   * ConstraintLayouts. The layout must use the matching class under each ID.
   */
  @NonNull
  public final LinearLayout itemConvertToR7Document;

  @NonNull
  public final LinearLayout itemCopy;

  @NonNull
  public final ConstraintLayout itemCopyLink;

  @NonNull
  public final LinearLayout itemDelete;

  @NonNull
  public final LinearLayout itemForward;

  @NonNull
  public final LinearLayout itemGoToMessage;

  /**
   * The info item is the only one with several labels: tvInfoDate, tvInfoName and tvInfoType
   * below, instead of a single label.
   */
  @NonNull
  public final ConstraintLayout itemInfo;

  @NonNull
  public final ConstraintLayout itemOpenInR7Disk;

  @NonNull
  public final ConstraintLayout itemOpenR7Document;

  @NonNull
  public final LinearLayout itemReply;

  @NonNull
  public final LinearLayout itemSave;

  @NonNull
  public final LinearLayout itemShare;

  /**
   * Icons are plain ImageViews, one per item container, named after the item they match.
   */
  @NonNull
  public final ImageView ivConvertToR7Document;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivCopyLink;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final ImageView ivGoToMessage;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivOpenInR7Disk;

  @NonNull
  public final ImageView ivOpenR7Document;

  @NonNull
  public final ImageView ivReply;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivShare;

  /**
   * Labels, one per item apart from the info item's three, giving fourteen text views in all.
   */
  @NonNull
  public final TextView tvConvertToR7Document;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvCopyLink;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvForward;

  @NonNull
  public final TextView tvGoToMessage;

  @NonNull
  public final TextView tvInfoDate;

  @NonNull
  public final TextView tvInfoName;

  @NonNull
  public final TextView tvInfoType;

  @NonNull
  public final TextView tvOpenInR7Disk;

  @NonNull
  public final TextView tvOpenR7Document;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvShare;

  /**
   * Private, taking the root plus 40 views in field order. bind is its only caller and passes
   * views in that same order. Adding a view therefore means changing the field, this signature,
   * the assignment, the lookup and the final call together.
   */
  private PopupMessageMenuBinding(@NonNull LinearLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull LinearLayout itemConvertToR7Document,
      @NonNull LinearLayout itemCopy, @NonNull ConstraintLayout itemCopyLink,
      @NonNull LinearLayout itemDelete, @NonNull LinearLayout itemForward,
      @NonNull LinearLayout itemGoToMessage, @NonNull ConstraintLayout itemInfo,
      @NonNull ConstraintLayout itemOpenInR7Disk, @NonNull ConstraintLayout itemOpenR7Document,
      @NonNull LinearLayout itemReply, @NonNull LinearLayout itemSave,
      @NonNull LinearLayout itemShare, @NonNull ImageView ivConvertToR7Document,
      @NonNull ImageView ivCopy, @NonNull ImageView ivCopyLink, @NonNull ImageView ivDelete,
      @NonNull ImageView ivForward, @NonNull ImageView ivGoToMessage, @NonNull ImageView ivInfo,
      @NonNull ImageView ivOpenInR7Disk, @NonNull ImageView ivOpenR7Document,
      @NonNull ImageView ivReply, @NonNull ImageView ivSave, @NonNull ImageView ivShare,
      @NonNull TextView tvConvertToR7Document, @NonNull TextView tvCopy,
      @NonNull TextView tvCopyLink, @NonNull TextView tvDelete, @NonNull TextView tvForward,
      @NonNull TextView tvGoToMessage, @NonNull TextView tvInfoDate, @NonNull TextView tvInfoName,
      @NonNull TextView tvInfoType, @NonNull TextView tvOpenInR7Disk,
      @NonNull TextView tvOpenR7Document, @NonNull TextView tvReply, @NonNull TextView tvSave,
      @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.itemConvertToR7Document = itemConvertToR7Document;
    this.itemCopy = itemCopy;
    this.itemCopyLink = itemCopyLink;
    this.itemDelete = itemDelete;
    this.itemForward = itemForward;
    this.itemGoToMessage = itemGoToMessage;
    this.itemInfo = itemInfo;
    this.itemOpenInR7Disk = itemOpenInR7Disk;
    this.itemOpenR7Document = itemOpenR7Document;
    this.itemReply = itemReply;
    this.itemSave = itemSave;
    this.itemShare = itemShare;
    this.ivConvertToR7Document = ivConvertToR7Document;
    this.ivCopy = ivCopy;
    this.ivCopyLink = ivCopyLink;
    this.ivDelete = ivDelete;
    this.ivForward = ivForward;
    this.ivGoToMessage = ivGoToMessage;
    this.ivInfo = ivInfo;
    this.ivOpenInR7Disk = ivOpenInR7Disk;
    this.ivOpenR7Document = ivOpenR7Document;
    this.ivReply = ivReply;
    this.ivSave = ivSave;
    this.ivShare = ivShare;
    this.tvConvertToR7Document = tvConvertToR7Document;
    this.tvCopy = tvCopy;
    this.tvCopyLink = tvCopyLink;
    this.tvDelete = tvDelete;
    this.tvForward = tvForward;
    this.tvGoToMessage = tvGoToMessage;
    this.tvInfoDate = tvInfoDate;
    this.tvInfoName = tvInfoName;
    this.tvInfoType = tvInfoType;
    this.tvOpenInR7Disk = tvOpenInR7Disk;
    this.tvOpenR7Document = tvOpenR7Document;
    this.tvReply = tvReply;
    this.tvSave = tvSave;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMessageMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMessageMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the menu's own root, while parent, when given, still
    // supplies layout params. Attaching happens by hand below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popup_message_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMessageMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // Every one of the 40 lookups below may break out of this labeled block. id always holds the
    // last ID tried, so after a break it names the view that was absent.
    missingId: {
      id = R.id.divider1;
      // Looked up as a plain View, so no class check applies to the dividers.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.item_convert_to_r7_document;
      // The typed local must match the class of the view under this ID. For example, a
      // ConstraintLayout under item_convert_to_r7_document throws ClassCastException here instead
      // of the NullPointerException used for absent views.
      LinearLayout itemConvertToR7Document = ViewBindings.findChildViewById(rootView, id);
      if (itemConvertToR7Document == null) {
        break missingId;
      }

      id = R.id.item_copy;
      LinearLayout itemCopy = ViewBindings.findChildViewById(rootView, id);
      if (itemCopy == null) {
        break missingId;
      }

      id = R.id.item_copy_link;
      ConstraintLayout itemCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (itemCopyLink == null) {
        break missingId;
      }

      id = R.id.item_delete;
      LinearLayout itemDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemDelete == null) {
        break missingId;
      }

      id = R.id.item_forward;
      LinearLayout itemForward = ViewBindings.findChildViewById(rootView, id);
      if (itemForward == null) {
        break missingId;
      }

      id = R.id.item_go_to_message;
      LinearLayout itemGoToMessage = ViewBindings.findChildViewById(rootView, id);
      if (itemGoToMessage == null) {
        break missingId;
      }

      id = R.id.item_info;
      // The info container is typed ConstraintLayout, unlike the neighbouring go-to-message and
      // reply items, which are LinearLayouts.
      ConstraintLayout itemInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemInfo == null) {
        break missingId;
      }

      id = R.id.item_open_in_r7_disk;
      ConstraintLayout itemOpenInR7Disk = ViewBindings.findChildViewById(rootView, id);
      if (itemOpenInR7Disk == null) {
        break missingId;
      }

      id = R.id.item_open_r7_document;
      ConstraintLayout itemOpenR7Document = ViewBindings.findChildViewById(rootView, id);
      if (itemOpenR7Document == null) {
        break missingId;
      }

      id = R.id.item_reply;
      LinearLayout itemReply = ViewBindings.findChildViewById(rootView, id);
      if (itemReply == null) {
        break missingId;
      }

      id = R.id.item_save;
      LinearLayout itemSave = ViewBindings.findChildViewById(rootView, id);
      if (itemSave == null) {
        break missingId;
      }

      id = R.id.item_share;
      LinearLayout itemShare = ViewBindings.findChildViewById(rootView, id);
      if (itemShare == null) {
        break missingId;
      }

      // Icon lookups come after all twelve containers, and text views follow from
      // tv_convert_to_r7_document. This order decides which ID is reported when several are
      // absent: if both iv_copy and tv_copy are absent, iv_copy is named.
      id = R.id.iv_convert_to_r7_document;
      ImageView ivConvertToR7Document = ViewBindings.findChildViewById(rootView, id);
      if (ivConvertToR7Document == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_copy_link;
      ImageView ivCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyLink == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      ImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_go_to_message;
      ImageView ivGoToMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivGoToMessage == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.iv_open_in_r7_disk;
      ImageView ivOpenInR7Disk = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenInR7Disk == null) {
        break missingId;
      }

      id = R.id.iv_open_r7_document;
      ImageView ivOpenR7Document = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenR7Document == null) {
        break missingId;
      }

      id = R.id.iv_reply;
      ImageView ivReply = ViewBindings.findChildViewById(rootView, id);
      if (ivReply == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.tv_convert_to_r7_document;
      TextView tvConvertToR7Document = ViewBindings.findChildViewById(rootView, id);
      if (tvConvertToR7Document == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_copy_link;
      TextView tvCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLink == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_forward;
      TextView tvForward = ViewBindings.findChildViewById(rootView, id);
      if (tvForward == null) {
        break missingId;
      }

      id = R.id.tv_go_to_message;
      TextView tvGoToMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToMessage == null) {
        break missingId;
      }

      // The three info labels are each required, like every other lookup, so a layout without all
      // of them cannot be bound.
      id = R.id.tv_info_date;
      TextView tvInfoDate = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoDate == null) {
        break missingId;
      }

      id = R.id.tv_info_name;
      TextView tvInfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoName == null) {
        break missingId;
      }

      id = R.id.tv_info_type;
      TextView tvInfoType = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoType == null) {
        break missingId;
      }

      id = R.id.tv_open_in_r7_disk;
      TextView tvOpenInR7Disk = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenInR7Disk == null) {
        break missingId;
      }

      id = R.id.tv_open_r7_document;
      TextView tvOpenR7Document = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenR7Document == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      TextView tvReply = ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // Reached only when all 40 lookups succeeded, and the root must be a LinearLayout for the
      // cast. Many neighbouring parameters share a type, so swapping two arguments would pass type
      // checks yet bind fields to the wrong views. Keep this order identical to the constructor's.
      return new PopupMessageMenuBinding((LinearLayout) rootView, divider1, divider2,
          itemConvertToR7Document, itemCopy, itemCopyLink, itemDelete, itemForward, itemGoToMessage,
          itemInfo, itemOpenInR7Disk, itemOpenR7Document, itemReply, itemSave, itemShare,
          ivConvertToR7Document, ivCopy, ivCopyLink, ivDelete, ivForward, ivGoToMessage, ivInfo,
          ivOpenInR7Disk, ivOpenR7Document, ivReply, ivSave, ivShare, tvConvertToR7Document, tvCopy,
          tvCopyLink, tvDelete, tvForward, tvGoToMessage, tvInfoDate, tvInfoName, tvInfoType,
          tvOpenInR7Disk, tvOpenR7Document, tvReply, tvSave, tvShare);
    }
    // getResourceName yields a readable name, such as com.r7.ucall:id/tv_share, for the exception
    // message, rather than the bare integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
