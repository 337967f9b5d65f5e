/*
 * Looks up and keeps four views of the saved-messages details layout: the back icon, the avatar,
 * the attachments card and the name. Both inflate overloads create the tree and then call bind.
 * bind either returns a binding holding all four views or throws, naming the first ID it could not
 * find. Nothing is cached between calls, so every bind repeats the lookups.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.r7.ucall.R;
import com.r7.ucall.widget.avatar.CustomAvatarView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds R.layout.activity_favorites_detail (the saved-messages details screen). The layout's root
 * must be a LinearLayout, because bind casts it to one.
 */
public final class ActivityFavoritesDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView, as is its lookup in bind, so ib_back here may be any ImageView in the
   * layout, an ImageButton included.
   */
  @NonNull
  public final ImageView ibBack;

  /**
   * The app's own avatar widget; the binding only holds it, and nothing here configures it.
   */
  @NonNull
  public final CustomAvatarView ivAvatar;

  @NonNull
  public final CardView rlAttachements;

  @NonNull
  public final TextView tvName;

  /**
   * Private constructor; bind is the only way in, and it passes only non-null views.
   */
  private ActivityFavoritesDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ibBack,
      @NonNull CustomAvatarView ivAvatar, @NonNull CardView rlAttachements,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.ivAvatar = ivAvatar;
    this.rlAttachements = rlAttachements;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoritesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoritesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached in all cases; the attach step, if asked for, comes next and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_favorites_detail, parent, false);
    if (attachToParent) {
      // Adding to a null parent throws NullPointerException, so attachToParent true requires a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoritesDetailBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; id then holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ib_back;
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      // Because the search continues in this order, the avatar is reported missing only when
      // ib_back was found.
      id = R.id.iv_avatar;
      CustomAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.rl_attachements;
      CardView rlAttachements = ViewBindings.findChildViewById(rootView, id);
      if (rlAttachements == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only with all four views found; this cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new ActivityFavoritesDetailBinding((LinearLayout) rootView, ibBack, ivAvatar,
          rlAttachements, tvName);
    }
    // Turns the int ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so inflate and bind declare no exception, yet either can throw this.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
