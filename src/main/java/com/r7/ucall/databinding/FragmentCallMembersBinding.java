/*
 * Holds typed references to the views of the fragment_call_members layout, so callers never look
 * them up by id themselves. A caller gets an instance in one of two ways: an inflate overload
 * creates the view tree and passes its root to bind, or the caller calls bind directly on a tree
 * inflated elsewhere. bind looks up every required view below the root in a fixed order and hands
 * all of them to the private constructor. If any view is absent, bind throws rather than returning
 * a partly filled object. All fields are final, so a binding stays tied to the one tree it was
 * built from.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

/**
 * Implements ViewBinding through getRoot alone; the other 33 view references are public final
 * fields rather than getters.
 */
public final class FragmentCallMembersBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout because bind casts the given root to that type; callers
   * reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and every public field below are non-null once an instance exists, because bind
   * returns only after each lookup has found its view.
   */
  @NonNull
  public final ImageView ivAddParticipants;

  @NonNull
  public final ImageView ivAdminsArrow;

  @NonNull
  public final ImageView ivInnersOnlineArrow;

  @NonNull
  public final ImageView ivLinksArrow;

  @NonNull
  public final ImageView ivListenersArrow;

  @NonNull
  public final ImageView ivNotConnectedArrow;

  @NonNull
  public final ImageView ivPhonesArrow;

  @NonNull
  public final ImageView ivSpeakersArrow;

  @NonNull
  public final LinearLayout llParticipants;

  @NonNull
  public final NestedScrollView nsvParticipants;

  @NonNull
  public final RelativeLayout rlAddParticipants;

  @NonNull
  public final RelativeLayout rlAdmins;

  @NonNull
  public final RelativeLayout rlInnersOnline;

  @NonNull
  public final RelativeLayout rlLinks;

  @NonNull
  public final RelativeLayout rlListeners;

  @NonNull
  public final RelativeLayout rlNotConnected;

  @NonNull
  public final RelativeLayout rlPhones;

  @NonNull
  public final RelativeLayout rlSpeakers;

  @NonNull
  public final RecyclerView rvAdministrators;

  @NonNull
  public final RecyclerView rvInnerOnline;

  @NonNull
  public final RecyclerView rvLink;

  @NonNull
  public final RecyclerView rvListeners;

  @NonNull
  public final RecyclerView rvNotConnected;

  @NonNull
  public final RecyclerView rvPhone;

  @NonNull
  public final RecyclerView rvSpeakers;

  @NonNull
  public final TextView tvAddParticipants;

  @NonNull
  public final TextView tvAdminsTitle;

  @NonNull
  public final TextView tvInnersOnlineTitle;

  @NonNull
  public final TextView tvLinksTitle;

  @NonNull
  public final TextView tvListenersTitle;

  @NonNull
  public final TextView tvNotConnectedTitle;

  @NonNull
  public final TextView tvPhonesTitle;

  @NonNull
  public final TextView tvSpeakersTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. Many
   * parameters share a type, so any mismatch between this order and the argument order in bind
   * would still compile but wire fields to the wrong views.
   */
  private FragmentCallMembersBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAddParticipants, @NonNull ImageView ivAdminsArrow,
      @NonNull ImageView ivInnersOnlineArrow, @NonNull ImageView ivLinksArrow,
      @NonNull ImageView ivListenersArrow, @NonNull ImageView ivNotConnectedArrow,
      @NonNull ImageView ivPhonesArrow, @NonNull ImageView ivSpeakersArrow,
      @NonNull LinearLayout llParticipants, @NonNull NestedScrollView nsvParticipants,
      @NonNull RelativeLayout rlAddParticipants, @NonNull RelativeLayout rlAdmins,
      @NonNull RelativeLayout rlInnersOnline, @NonNull RelativeLayout rlLinks,
      @NonNull RelativeLayout rlListeners, @NonNull RelativeLayout rlNotConnected,
      @NonNull RelativeLayout rlPhones, @NonNull RelativeLayout rlSpeakers,
      @NonNull RecyclerView rvAdministrators, @NonNull RecyclerView rvInnerOnline,
      @NonNull RecyclerView rvLink, @NonNull RecyclerView rvListeners,
      @NonNull RecyclerView rvNotConnected, @NonNull RecyclerView rvPhone,
      @NonNull RecyclerView rvSpeakers, @NonNull TextView tvAddParticipants,
      @NonNull TextView tvAdminsTitle, @NonNull TextView tvInnersOnlineTitle,
      @NonNull TextView tvLinksTitle, @NonNull TextView tvListenersTitle,
      @NonNull TextView tvNotConnectedTitle, @NonNull TextView tvPhonesTitle,
      @NonNull TextView tvSpeakersTitle) {
    this.rootView = rootView;
    this.ivAddParticipants = ivAddParticipants;
    this.ivAdminsArrow = ivAdminsArrow;
    this.ivInnersOnlineArrow = ivInnersOnlineArrow;
    this.ivLinksArrow = ivLinksArrow;
    this.ivListenersArrow = ivListenersArrow;
    this.ivNotConnectedArrow = ivNotConnectedArrow;
    this.ivPhonesArrow = ivPhonesArrow;
    this.ivSpeakersArrow = ivSpeakersArrow;
    this.llParticipants = llParticipants;
    this.nsvParticipants = nsvParticipants;
    this.rlAddParticipants = rlAddParticipants;
    this.rlAdmins = rlAdmins;
    this.rlInnersOnline = rlInnersOnline;
    this.rlLinks = rlLinks;
    this.rlListeners = rlListeners;
    this.rlNotConnected = rlNotConnected;
    this.rlPhones = rlPhones;
    this.rlSpeakers = rlSpeakers;
    this.rvAdministrators = rvAdministrators;
    this.rvInnerOnline = rvInnerOnline;
    this.rvLink = rvLink;
    this.rvListeners = rvListeners;
    this.rvNotConnected = rvNotConnected;
    this.rvPhone = rvPhone;
    this.rvSpeakers = rvSpeakers;
    this.tvAddParticipants = tvAddParticipants;
    this.tvAdminsTitle = tvAdminsTitle;
    this.tvInnersOnlineTitle = tvInnersOnlineTitle;
    this.tvLinksTitle = tvLinksTitle;
    this.tvListenersTitle = tvListenersTitle;
    this.tvNotConnectedTitle = tvNotConnectedTitle;
    this.tvPhonesTitle = tvPhonesTitle;
    this.tvSpeakersTitle = tvSpeakersTitle;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, with the narrower return type letting
   * callers use it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not
   * attached; the caller must add it to a parent itself.
   */
  @NonNull
  public static FragmentCallMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to LayoutInflater only so it supplies LayoutParams, always with
   * attachToRoot false, so the inflater returns the layout's own root rather than the parent,
   * which is what bind needs. Attaching is then done with addView, so parent must be non-null
   * whenever attachToParent is true.
   */
  @NonNull
  public static FragmentCallMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_call_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also the final step of both inflate overloads, and usable on a tree inflated elsewhere.
   * rootView must be this layout's LinearLayout root, because the cast at the end fails on any
   * other type even if every child view is found.
   */
  @NonNull
  public static FragmentCallMembersBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labelled block lets any failed lookup jump past the return straight to the exception
    // code, with id still holding the failing resource id; only a pass through every check reaches
    // the constructor call.
    missingId: {
      id = R.id.iv_add_participants;
      // findChildViewById searches the views below rootView, and a null result means none of them
      // carries this id.
      ImageView ivAddParticipants = ViewBindings.findChildViewById(rootView, id);
      if (ivAddParticipants == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first gap; for a tree lacking both
      // iv_admins_arrow and rv_link, only iv_admins_arrow is reported and rv_link is never
      // searched for.
      id = R.id.iv_admins_arrow;
      ImageView ivAdminsArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAdminsArrow == null) {
        break missingId;
      }

      id = R.id.iv_inners_online_arrow;
      ImageView ivInnersOnlineArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivInnersOnlineArrow == null) {
        break missingId;
      }

      id = R.id.iv_links_arrow;
      ImageView ivLinksArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLinksArrow == null) {
        break missingId;
      }

      id = R.id.iv_listeners_arrow;
      ImageView ivListenersArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivListenersArrow == null) {
        break missingId;
      }

      id = R.id.iv_not_connected_arrow;
      ImageView ivNotConnectedArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivNotConnectedArrow == null) {
        break missingId;
      }

      id = R.id.iv_phones_arrow;
      ImageView ivPhonesArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPhonesArrow == null) {
        break missingId;
      }

      id = R.id.iv_speakers_arrow;
      ImageView ivSpeakersArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakersArrow == null) {
        break missingId;
      }

      id = R.id.ll_participants;
      LinearLayout llParticipants = ViewBindings.findChildViewById(rootView, id);
      if (llParticipants == null) {
        break missingId;
      }

      id = R.id.nsv_participants;
      NestedScrollView nsvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (nsvParticipants == null) {
        break missingId;
      }

      id = R.id.rl_add_participants;
      RelativeLayout rlAddParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rlAddParticipants == null) {
        break missingId;
      }

      id = R.id.rl_admins;
      RelativeLayout rlAdmins = ViewBindings.findChildViewById(rootView, id);
      if (rlAdmins == null) {
        break missingId;
      }

      id = R.id.rl_inners_online;
      RelativeLayout rlInnersOnline = ViewBindings.findChildViewById(rootView, id);
      if (rlInnersOnline == null) {
        break missingId;
      }

      id = R.id.rl_links;
      RelativeLayout rlLinks = ViewBindings.findChildViewById(rootView, id);
      if (rlLinks == null) {
        break missingId;
      }

      id = R.id.rl_listeners;
      RelativeLayout rlListeners = ViewBindings.findChildViewById(rootView, id);
      if (rlListeners == null) {
        break missingId;
      }

      id = R.id.rl_not_connected;
      RelativeLayout rlNotConnected = ViewBindings.findChildViewById(rootView, id);
      if (rlNotConnected == null) {
        break missingId;
      }

      id = R.id.rl_phones;
      RelativeLayout rlPhones = ViewBindings.findChildViewById(rootView, id);
      if (rlPhones == null) {
        break missingId;
      }

      id = R.id.rl_speakers;
      RelativeLayout rlSpeakers = ViewBindings.findChildViewById(rootView, id);
      if (rlSpeakers == null) {
        break missingId;
      }

      id = R.id.rv_administrators;
      RecyclerView rvAdministrators = ViewBindings.findChildViewById(rootView, id);
      if (rvAdministrators == null) {
        break missingId;
      }

      id = R.id.rv_inner_online;
      RecyclerView rvInnerOnline = ViewBindings.findChildViewById(rootView, id);
      if (rvInnerOnline == null) {
        break missingId;
      }

      id = R.id.rv_link;
      RecyclerView rvLink = ViewBindings.findChildViewById(rootView, id);
      if (rvLink == null) {
        break missingId;
      }

      id = R.id.rv_listeners;
      RecyclerView rvListeners = ViewBindings.findChildViewById(rootView, id);
      if (rvListeners == null) {
        break missingId;
      }

      id = R.id.rv_not_connected;
      RecyclerView rvNotConnected = ViewBindings.findChildViewById(rootView, id);
      if (rvNotConnected == null) {
        break missingId;
      }

      id = R.id.rv_phone;
      RecyclerView rvPhone = ViewBindings.findChildViewById(rootView, id);
      if (rvPhone == null) {
        break missingId;
      }

      id = R.id.rv_speakers;
      RecyclerView rvSpeakers = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeakers == null) {
        break missingId;
      }

      id = R.id.tv_add_participants;
      TextView tvAddParticipants = ViewBindings.findChildViewById(rootView, id);
      if (tvAddParticipants == null) {
        break missingId;
      }

      id = R.id.tv_admins_title;
      TextView tvAdminsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminsTitle == null) {
        break missingId;
      }

      id = R.id.tv_inners_online_title;
      TextView tvInnersOnlineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInnersOnlineTitle == null) {
        break missingId;
      }

      id = R.id.tv_links_title;
      TextView tvLinksTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLinksTitle == null) {
        break missingId;
      }

      id = R.id.tv_listeners_title;
      TextView tvListenersTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListenersTitle == null) {
        break missingId;
      }

      id = R.id.tv_not_connected_title;
      TextView tvNotConnectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotConnectedTitle == null) {
        break missingId;
      }

      id = R.id.tv_phones_title;
      TextView tvPhonesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhonesTitle == null) {
        break missingId;
      }

      id = R.id.tv_speakers_title;
      TextView tvSpeakersTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakersTitle == null) {
        break missingId;
      }

      // Reached only after all 33 lookups succeed; the arguments must follow the constructor's
      // parameter order exactly.
      return new FragmentCallMembersBinding((LinearLayout) rootView, ivAddParticipants,
          ivAdminsArrow, ivInnersOnlineArrow, ivLinksArrow, ivListenersArrow, ivNotConnectedArrow,
          ivPhonesArrow, ivSpeakersArrow, llParticipants, nsvParticipants, rlAddParticipants,
          rlAdmins, rlInnersOnline, rlLinks, rlListeners, rlNotConnected, rlPhones, rlSpeakers,
          rvAdministrators, rvInnerOnline, rvLink, rvListeners, rvNotConnected, rvPhone, rvSpeakers,
          tvAddParticipants, tvAdminsTitle, tvInnersOnlineTitle, tvLinksTitle, tvListenersTitle,
          tvNotConnectedTitle, tvPhonesTitle, tvSpeakersTitle);
    }
    // The local variable shares the label's name without conflict, since Java keeps labels in a
    // separate namespace. It turns the recorded numeric id into its full resource name, so a tree
    // missing rl_phones gives a message ending in id/rl_phones.
    String missingId = rootView.getResources().getResourceName(id);
    // Whichever view is missing, the caller gets this one exception type and never a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
