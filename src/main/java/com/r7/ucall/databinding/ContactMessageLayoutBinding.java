/*
 * Gives typed access to the views of the contact_message_layout layout: name and phone text, an
 * expand icon, a phone button and two inner LinearLayouts. inflate builds the tree and passes it
 * to bind, which returns a binding holding all seven references or throws, naming the first
 * missing id.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ContactMessageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind fills it from the root itself rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout clContact;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageButton ivPhoneButton;

  @NonNull
  public final LinearLayout llContactInfo;

  @NonNull
  public final LinearLayout phoneContactContainer;

  @NonNull
  public final TextView tvContactName;

  @NonNull
  public final TextView tvContactPhone;

  private ContactMessageLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clContact,
      @NonNull ImageView ivExpand, @NonNull ImageButton ivPhoneButton,
      @NonNull LinearLayout llContactInfo, @NonNull LinearLayout phoneContactContainer,
      @NonNull TextView tvContactName, @NonNull TextView tvContactPhone) {
    this.rootView = rootView;
    this.clContact = clContact;
    this.ivExpand = ivExpand;
    this.ivPhoneButton = ivPhoneButton;
    this.llContactInfo = llContactInfo;
    this.phoneContactContainer = phoneContactContainer;
    this.tvContactName = tvContactName;
    this.tvContactPhone = tvContactPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; the root is added by addView below, which throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.contact_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactMessageLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is used as is rather than looked up, since ViewBindings.findChildViewById never
      // returns the view it is given. This cast runs before any lookup, so a root that is not a
      // LinearLayout throws ClassCastException at once.
      LinearLayout clContact = (LinearLayout) rootView;

      // Each lookup sets id first, so a break leaves id naming the missing view, and the later
      // lookups are skipped.
      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.iv_phone_button;
      ImageButton ivPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneButton == null) {
        break missingId;
      }

      id = R.id.ll_contact_info;
      LinearLayout llContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (llContactInfo == null) {
        break missingId;
      }

      id = R.id.phone_contact_container;
      LinearLayout phoneContactContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContactContainer == null) {
        break missingId;
      }

      id = R.id.tv_contact_name;
      TextView tvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tv_contact_phone;
      TextView tvContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvContactPhone == null) {
        break missingId;
      }

      return new ContactMessageLayoutBinding((LinearLayout) rootView, clContact, ivExpand,
          ivPhoneButton, llContactInfo, phoneContactContainer, tvContactName, tvContactPhone);
    }
    // The message ends in the full resource name, for example id/tv_contact_phone when that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
