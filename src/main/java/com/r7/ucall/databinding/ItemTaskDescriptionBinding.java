/*
 * Binds the item_task_description layout, whose root is a TableRow, to a holder for its two
 * ImageViews and one TextView. inflate builds the tree and calls bind. bind finds each child under
 * the root in declaration order and returns the holder when all three exist; otherwise it throws
 * with the resource name of the first missing id. bind can also wrap a row inflated by other code,
 * as long as that row carries the same ids.
 */
package com.r7.ucall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.r7.ucall.R;

public final class ItemTaskDescriptionBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final ImageView itemTaskDescriptionImage1;

  @NonNull
  public final ImageView itemTaskDescriptionImage2;

  @NonNull
  public final TextView taskDescription;

  private ItemTaskDescriptionBinding(@NonNull TableRow rootView,
      @NonNull ImageView itemTaskDescriptionImage1, @NonNull ImageView itemTaskDescriptionImage2,
      @NonNull TextView taskDescription) {
    this.rootView = rootView;
    this.itemTaskDescriptionImage1 = itemTaskDescriptionImage1;
    this.itemTaskDescriptionImage2 = itemTaskDescriptionImage2;
    this.taskDescription = taskDescription;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView leaves attaching to
    // attachToParent alone; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_task_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskDescriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run image 1, then image 2, then the description, so a row lacking both images
      // reports item_task_description_image_1.
      id = R.id.item_task_description_image_1;
      ImageView itemTaskDescriptionImage1 = ViewBindings.findChildViewById(rootView, id);
      if (itemTaskDescriptionImage1 == null) {
        break missingId;
      }

      id = R.id.item_task_description_image_2;
      ImageView itemTaskDescriptionImage2 = ViewBindings.findChildViewById(rootView, id);
      if (itemTaskDescriptionImage2 == null) {
        break missingId;
      }

      id = R.id.task_description;
      TextView taskDescription = ViewBindings.findChildViewById(rootView, id);
      if (taskDescription == null) {
        break missingId;
      }

      // A root that is not a TableRow fails this cast with ClassCastException.
      return new ItemTaskDescriptionBinding((TableRow) rootView, itemTaskDescriptionImage1,
          itemTaskDescriptionImage2, taskDescription);
    }
    // getResourceName returns the full package:type/entry form of id, so the message names the
    // exact resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
