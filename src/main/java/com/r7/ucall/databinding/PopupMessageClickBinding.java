/*
 * Wraps the views of the popup_message_click layout in one object so callers reach each child
 * through a typed field rather than by searching for ids. Control runs from inflate to bind to the
 * private constructor. bind looks up every child by id in a fixed order and stops at the first one
 * that is absent. If all are found, it copies them into final fields that are never reassigned.
 * getRoot hands back the root ConstraintLayout, which the caller places on screen.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * Instances come only from bind, because the constructor is private. A binding holds references to
 * views that already exist and creates none of its own, so it is valid for as long as the inflated
 * hierarchy is in use.
 */
public final class PopupMessageClickBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after it is cast to ConstraintLayout. It is not looked up by
   * id like the other fields, because it is the root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The first id bind checks. A layout lacking it fails on this id before any other is examined.
   */
  @NonNull
  public final ConstraintLayout clAvailableReactions;

  /**
   * Typed as plain View, so whatever widget carries this id in the layout binds without a cast
   * failing.
   */
  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  /**
   * Every item* field except itemInfo has an iv* and a tv* field with the same suffix, for example
   * itemCopy, ivCopy and tvCopy. itemInfo pairs with ivInfo and the three tvInfo* fields instead.
   * When adding an action row, keep this naming so the three lookups in bind stay parallel.
   */
  @NonNull
  public final ConstraintLayout itemCancelUploading;

  @NonNull
  public final ConstraintLayout itemConvertToR7Document;

  @NonNull
  public final ConstraintLayout itemCopy;

  @NonNull
  public final ConstraintLayout itemCopyLink;

  @NonNull
  public final ConstraintLayout itemDelete;

  @NonNull
  public final ConstraintLayout itemEdit;

  @NonNull
  public final ConstraintLayout itemFavorite;

  @NonNull
  public final ConstraintLayout itemForward;

  /**
   * Unlike the other item* rows, this one has no tvInfo field; its text is split across
   * tvInfoDate, tvInfoName and tvInfoType.
   */
  @NonNull
  public final ConstraintLayout itemInfo;

  @NonNull
  public final ConstraintLayout itemMarkRead;

  @NonNull
  public final ConstraintLayout itemOpenInR7Disk;

  @NonNull
  public final ConstraintLayout itemOpenR7Document;

  @NonNull
  public final ConstraintLayout itemPinMessage;

  @NonNull
  public final ConstraintLayout itemR7DocumentManagement;

  @NonNull
  public final ConstraintLayout itemReply;

  @NonNull
  public final ConstraintLayout itemSave;

  @NonNull
  public final ConstraintLayout itemShare;

  @NonNull
  public final ConstraintLayout itemToMessage;

  @NonNull
  public final ImageView ivCancelUploading;

  @NonNull
  public final ImageView ivConvertToR7Document;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivCopyLink;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivMarkRead;

  @NonNull
  public final ImageView ivOpenInR7Disk;

  @NonNull
  public final ImageView ivOpenR7Document;

  @NonNull
  public final ImageView ivPinMessage;

  @NonNull
  public final ImageView ivR7DocumentManagement;

  @NonNull
  public final ImageView ivReply;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivToMessage;

  /**
   * Bound like every other child, so a layout change that drops this container makes bind throw
   * rather than leave the field null.
   */
  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final LinearLayout llMarkReadData;

  /**
   * The loading ProgressBar sits beside rvAvailableReactions and clAvailableReactions. Nothing in
   * this class changes its visibility; callers toggle it.
   */
  @NonNull
  public final ProgressBar pbLoadingReactions;

  @NonNull
  public final ProgressBar pbMarkRead;

  /**
   * Nothing here sets an adapter or layout manager on this RecyclerView. The caller must attach
   * both before it shows any items.
   */
  @NonNull
  public final RecyclerView rvAvailableReactions;

  @NonNull
  public final TextView tvCancelUploading;

  @NonNull
  public final TextView tvConvertToR7Document;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvCopyLink;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvForward;

  @NonNull
  public final TextView tvInfoDate;

  @NonNull
  public final TextView tvInfoName;

  @NonNull
  public final TextView tvInfoType;

  @NonNull
  public final TextView tvMarkRead;

  @NonNull
  public final TextView tvOpenInR7Disk;

  @NonNull
  public final TextView tvOpenR7Document;

  @NonNull
  public final TextView tvPinMessage;

  @NonNull
  public final TextView tvR7DocumentManagement;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvSave;

  /**
   * The one tv* field without a matching item* or iv* field.
   */
  @NonNull
  public final TextView tvSeenDate;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvToMessage;

  /**
   * Its parameters follow the same order as the field declarations. Many share a type, so two
   * swapped arguments at the call in bind would still compile and silently put views in the wrong
   * fields. Keep the call and this list aligned when adding or removing a view.
   */
  private PopupMessageClickBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAvailableReactions, @NonNull View divider6,
      @NonNull View divider7, @NonNull ConstraintLayout itemCancelUploading,
      @NonNull ConstraintLayout itemConvertToR7Document, @NonNull ConstraintLayout itemCopy,
      @NonNull ConstraintLayout itemCopyLink, @NonNull ConstraintLayout itemDelete,
      @NonNull ConstraintLayout itemEdit, @NonNull ConstraintLayout itemFavorite,
      @NonNull ConstraintLayout itemForward, @NonNull ConstraintLayout itemInfo,
      @NonNull ConstraintLayout itemMarkRead, @NonNull ConstraintLayout itemOpenInR7Disk,
      @NonNull ConstraintLayout itemOpenR7Document, @NonNull ConstraintLayout itemPinMessage,
      @NonNull ConstraintLayout itemR7DocumentManagement, @NonNull ConstraintLayout itemReply,
      @NonNull ConstraintLayout itemSave, @NonNull ConstraintLayout itemShare,
      @NonNull ConstraintLayout itemToMessage, @NonNull ImageView ivCancelUploading,
      @NonNull ImageView ivConvertToR7Document, @NonNull ImageView ivCopy,
      @NonNull ImageView ivCopyLink, @NonNull ImageView ivDelete, @NonNull ImageView ivEdit,
      @NonNull ImageView ivFavorite, @NonNull ImageView ivForward, @NonNull ImageView ivInfo,
      @NonNull ImageView ivMarkRead, @NonNull ImageView ivOpenInR7Disk,
      @NonNull ImageView ivOpenR7Document, @NonNull ImageView ivPinMessage,
      @NonNull ImageView ivR7DocumentManagement, @NonNull ImageView ivReply,
      @NonNull ImageView ivSave, @NonNull ImageView ivShare, @NonNull ImageView ivToMessage,
      @NonNull LinearLayout llActions, @NonNull LinearLayout llMarkReadData,
      @NonNull ProgressBar pbLoadingReactions, @NonNull ProgressBar pbMarkRead,
      @NonNull RecyclerView rvAvailableReactions, @NonNull TextView tvCancelUploading,
      @NonNull TextView tvConvertToR7Document, @NonNull TextView tvCopy,
      @NonNull TextView tvCopyLink, @NonNull TextView tvDelete, @NonNull TextView tvEdit,
      @NonNull TextView tvFavorite, @NonNull TextView tvForward, @NonNull TextView tvInfoDate,
      @NonNull TextView tvInfoName, @NonNull TextView tvInfoType, @NonNull TextView tvMarkRead,
      @NonNull TextView tvOpenInR7Disk, @NonNull TextView tvOpenR7Document,
      @NonNull TextView tvPinMessage, @NonNull TextView tvR7DocumentManagement,
      @NonNull TextView tvReply, @NonNull TextView tvSave, @NonNull TextView tvSeenDate,
      @NonNull TextView tvShare, @NonNull TextView tvToMessage) {
    // Every assignment here only stores a reference; no view state is read or changed while the
    // binding is built.
    this.rootView = rootView;
    this.clAvailableReactions = clAvailableReactions;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.itemCancelUploading = itemCancelUploading;
    this.itemConvertToR7Document = itemConvertToR7Document;
    this.itemCopy = itemCopy;
    this.itemCopyLink = itemCopyLink;
    this.itemDelete = itemDelete;
    this.itemEdit = itemEdit;
    this.itemFavorite = itemFavorite;
    this.itemForward = itemForward;
    this.itemInfo = itemInfo;
    this.itemMarkRead = itemMarkRead;
    this.itemOpenInR7Disk = itemOpenInR7Disk;
    this.itemOpenR7Document = itemOpenR7Document;
    this.itemPinMessage = itemPinMessage;
    this.itemR7DocumentManagement = itemR7DocumentManagement;
    this.itemReply = itemReply;
    this.itemSave = itemSave;
    this.itemShare = itemShare;
    this.itemToMessage = itemToMessage;
    this.ivCancelUploading = ivCancelUploading;
    this.ivConvertToR7Document = ivConvertToR7Document;
    this.ivCopy = ivCopy;
    this.ivCopyLink = ivCopyLink;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivFavorite = ivFavorite;
    this.ivForward = ivForward;
    this.ivInfo = ivInfo;
    this.ivMarkRead = ivMarkRead;
    this.ivOpenInR7Disk = ivOpenInR7Disk;
    this.ivOpenR7Document = ivOpenR7Document;
    this.ivPinMessage = ivPinMessage;
    this.ivR7DocumentManagement = ivR7DocumentManagement;
    this.ivReply = ivReply;
    this.ivSave = ivSave;
    this.ivShare = ivShare;
    this.ivToMessage = ivToMessage;
    this.llActions = llActions;
    this.llMarkReadData = llMarkReadData;
    this.pbLoadingReactions = pbLoadingReactions;
    this.pbMarkRead = pbMarkRead;
    this.rvAvailableReactions = rvAvailableReactions;
    this.tvCancelUploading = tvCancelUploading;
    this.tvConvertToR7Document = tvConvertToR7Document;
    this.tvCopy = tvCopy;
    this.tvCopyLink = tvCopyLink;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvFavorite = tvFavorite;
    this.tvForward = tvForward;
    this.tvInfoDate = tvInfoDate;
    this.tvInfoName = tvInfoName;
    this.tvInfoType = tvInfoType;
    this.tvMarkRead = tvMarkRead;
    this.tvOpenInR7Disk = tvOpenInR7Disk;
    this.tvOpenR7Document = tvOpenR7Document;
    this.tvPinMessage = tvPinMessage;
    this.tvR7DocumentManagement = tvR7DocumentManagement;
    this.tvReply = tvReply;
    this.tvSave = tvSave;
    this.tvSeenDate = tvSeenDate;
    this.tvShare = tvShare;
    this.tvToMessage = tvToMessage;
  }

  /**
   * Returns the same ConstraintLayout instance that bind received, narrowed from the ViewBinding
   * return type so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach. LayoutInflater then has no parent to build LayoutParams
   * from, so the layout attributes on the root of the XML are not turned into LayoutParams until
   * the view is added somewhere.
   */
  @NonNull
  public static PopupMessageClickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null: the addView call dereferences it with no
   * check and would throw NullPointerException.
   */
  @NonNull
  public static PopupMessageClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. parent, when given, only supplies LayoutParams
    // here. Attaching is done by hand afterwards, so the returned root is the inflated layout root
    // and not the parent.
    View root = inflater.inflate(R.layout.popup_message_click, parent, false);
    if (attachToParent) {
      // Runs before bind, so the view is already in the parent's hierarchy when its children are
      // looked up.
      parent.addView(root);
    }
    // The inflated root goes straight to bind. A layout whose ids do not match the lookups fails
    // here, inside inflate.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, but the cast only happens after every lookup has
   * succeeded. A root of another type with all children present therefore throws
   * ClassCastException, not the NullPointerException below. ViewBindings.findChildViewById
   * searches the descendants of rootView and not rootView itself.
   */
  @NonNull
  public static PopupMessageClickBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The lookup order fixes which id the error names. If both item_copy and tv_copy were missing,
    // the message would name item_copy, because it is checked first.
    missingId: {
      id = R.id.cl_available_reactions;
      // findChildViewById is generic, so the cast to the declared type happens on assignment. A
      // view of an unrelated class under this id throws ClassCastException here rather than
      // reaching the null check.
      ConstraintLayout clAvailableReactions = ViewBindings.findChildViewById(rootView, id);
      if (clAvailableReactions == null) {
        break missingId;
      }

      id = R.id.divider6;
      // Declared as View, so this lookup cannot fail on type; only absence stops it.
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.item_cancel_uploading;
      ConstraintLayout itemCancelUploading = ViewBindings.findChildViewById(rootView, id);
      if (itemCancelUploading == null) {
        break missingId;
      }

      id = R.id.item_convert_to_r7_document;
      ConstraintLayout itemConvertToR7Document = ViewBindings.findChildViewById(rootView, id);
      if (itemConvertToR7Document == null) {
        break missingId;
      }

      id = R.id.item_copy;
      ConstraintLayout itemCopy = ViewBindings.findChildViewById(rootView, id);
      if (itemCopy == null) {
        break missingId;
      }

      id = R.id.item_copy_link;
      ConstraintLayout itemCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (itemCopyLink == null) {
        break missingId;
      }

      id = R.id.item_delete;
      ConstraintLayout itemDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemDelete == null) {
        break missingId;
      }

      id = R.id.item_edit;
      ConstraintLayout itemEdit = ViewBindings.findChildViewById(rootView, id);
      if (itemEdit == null) {
        break missingId;
      }

      id = R.id.item_favorite;
      ConstraintLayout itemFavorite = ViewBindings.findChildViewById(rootView, id);
      if (itemFavorite == null) {
        break missingId;
      }

      id = R.id.item_forward;
      ConstraintLayout itemForward = ViewBindings.findChildViewById(rootView, id);
      if (itemForward == null) {
        break missingId;
      }

      id = R.id.item_info;
      ConstraintLayout itemInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemInfo == null) {
        break missingId;
      }

      id = R.id.item_mark_read;
      ConstraintLayout itemMarkRead = ViewBindings.findChildViewById(rootView, id);
      if (itemMarkRead == null) {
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

      id = R.id.item_pin_message;
      ConstraintLayout itemPinMessage = ViewBindings.findChildViewById(rootView, id);
      if (itemPinMessage == null) {
        break missingId;
      }

      id = R.id.item_r7_document_management;
      ConstraintLayout itemR7DocumentManagement = ViewBindings.findChildViewById(rootView, id);
      if (itemR7DocumentManagement == null) {
        break missingId;
      }

      id = R.id.item_reply;
      ConstraintLayout itemReply = ViewBindings.findChildViewById(rootView, id);
      if (itemReply == null) {
        break missingId;
      }

      id = R.id.item_save;
      ConstraintLayout itemSave = ViewBindings.findChildViewById(rootView, id);
      if (itemSave == null) {
        break missingId;
      }

      id = R.id.item_share;
      ConstraintLayout itemShare = ViewBindings.findChildViewById(rootView, id);
      if (itemShare == null) {
        break missingId;
      }

      id = R.id.item_to_message;
      ConstraintLayout itemToMessage = ViewBindings.findChildViewById(rootView, id);
      if (itemToMessage == null) {
        break missingId;
      }

      // The iv* lookups start here and run in the same suffix order as the item* lookups above.
      id = R.id.iv_cancel_uploading;
      ImageView ivCancelUploading = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelUploading == null) {
        break missingId;
      }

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

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      ImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.iv_mark_read;
      ImageView ivMarkRead = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkRead == null) {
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

      id = R.id.iv_pin_message;
      ImageView ivPinMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivPinMessage == null) {
        break missingId;
      }

      id = R.id.iv_r7_document_management;
      ImageView ivR7DocumentManagement = ViewBindings.findChildViewById(rootView, id);
      if (ivR7DocumentManagement == null) {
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

      id = R.id.iv_to_message;
      ImageView ivToMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivToMessage == null) {
        break missingId;
      }

      // The LinearLayout and ProgressBar lookups come between the iv* and tv* groups, following
      // alphabetical field order rather than where the views sit in the layout.
      id = R.id.ll_actions;
      LinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.ll_mark_read_data;
      LinearLayout llMarkReadData = ViewBindings.findChildViewById(rootView, id);
      if (llMarkReadData == null) {
        break missingId;
      }

      id = R.id.pb_loading_reactions;
      ProgressBar pbLoadingReactions = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingReactions == null) {
        break missingId;
      }

      id = R.id.pb_mark_read;
      ProgressBar pbMarkRead = ViewBindings.findChildViewById(rootView, id);
      if (pbMarkRead == null) {
        break missingId;
      }

      // A missing RecyclerView ends bind like any other view. No reactions container is created
      // without it.
      id = R.id.rv_available_reactions;
      RecyclerView rvAvailableReactions = ViewBindings.findChildViewById(rootView, id);
      if (rvAvailableReactions == null) {
        break missingId;
      }

      // The tv* lookups are last, so a layout missing one of these fails only after every earlier
      // view was found.
      id = R.id.tv_cancel_uploading;
      TextView tvCancelUploading = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelUploading == null) {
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

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_forward;
      TextView tvForward = ViewBindings.findChildViewById(rootView, id);
      if (tvForward == null) {
        break missingId;
      }

      // Three separate TextViews for the info row, checked date, name, type in that order.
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

      id = R.id.tv_mark_read;
      TextView tvMarkRead = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkRead == null) {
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

      id = R.id.tv_pin_message;
      TextView tvPinMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPinMessage == null) {
        break missingId;
      }

      id = R.id.tv_r7_document_management;
      TextView tvR7DocumentManagement = ViewBindings.findChildViewById(rootView, id);
      if (tvR7DocumentManagement == null) {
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

      // Checked between tv_save and tv_share, following alphabetical order rather than any
      // grouping with the item rows.
      id = R.id.tv_seen_date;
      TextView tvSeenDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSeenDate == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_to_message;
      TextView tvToMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvToMessage == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, so no field of the new binding is
      // null. The arguments must match the constructor's parameter order exactly, as noted there.
      return new PopupMessageClickBinding((ConstraintLayout) rootView, clAvailableReactions,
          divider6, divider7, itemCancelUploading, itemConvertToR7Document, itemCopy, itemCopyLink,
          itemDelete, itemEdit, itemFavorite, itemForward, itemInfo, itemMarkRead,
          itemOpenInR7Disk, itemOpenR7Document, itemPinMessage, itemR7DocumentManagement, itemReply,
          itemSave, itemShare, itemToMessage, ivCancelUploading, ivConvertToR7Document, ivCopy,
          ivCopyLink, ivDelete, ivEdit, ivFavorite, ivForward, ivInfo, ivMarkRead, ivOpenInR7Disk,
          ivOpenR7Document, ivPinMessage, ivR7DocumentManagement, ivReply, ivSave, ivShare,
          ivToMessage, llActions, llMarkReadData, pbLoadingReactions, pbMarkRead, rvAvailableReactions,
          tvCancelUploading, tvConvertToR7Document, tvCopy, tvCopyLink, tvDelete, tvEdit,
          tvFavorite, tvForward, tvInfoDate, tvInfoName, tvInfoType, tvMarkRead, tvOpenInR7Disk,
          tvOpenR7Document, tvPinMessage, tvR7DocumentManagement, tvReply, tvSave, tvSeenDate,
          tvShare, tvToMessage);
    }
    // Reached only through a break, so id is one of the R.id values above. getResourceName
    // turns it into a "package:type/entry" string. It throws Resources.NotFoundException if the id
    // is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, for example one ending in
    // id/item_copy. NullPointerException is the type thrown, so callers that catch a missing view
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
