// Stand-in for com.stfalcon.imageviewer.StfalconImageViewer (StfalconImageViewer library, not
// served by the registry this build uses). A full-screen dialog that pages through the images, each
// loaded by the caller's ImageLoader, with an optional overlay view on top.
// The app reaches into it by reflection (utils/extensions/StfalconImageViewerExtensions.kt): the
// viewer keeps its dialog holder in the field "dialog", the holder keeps the AlertDialog in its own
// field "dialog", and the holder's only ViewGroup field is the root container.
package com.stfalcon.imageviewer;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.stfalcon.imageviewer.listeners.OnDismissListener;
import com.stfalcon.imageviewer.listeners.OnImageChangeListener;
import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.List;

public class StfalconImageViewer<T> {
  private final ImageViewerDialog<T> dialog;

  private StfalconImageViewer(@NonNull Builder<T> builder) {
    dialog = new ImageViewerDialog<>(builder.context, builder.images, builder.imageLoader,
        builder.startPosition, builder.overlayView, builder.hiddenStatusBar,
        builder.imageChangeListener, builder.dismissListener);
  }

  /** Opens the viewer. */
  void show() {
    dialog.show();
  }

  /** Closes the viewer. */
  public void close() {
    dialog.dismiss();
  }

  /** Closes the viewer at once. */
  public void dismiss() {
    dialog.dismiss();
  }

  /** The position of the image shown. */
  public int currentPosition() {
    return dialog.currentPosition();
  }

  /** Replaces the images, keeping the current position where it still exists. */
  public void updateImages(@NonNull List<T> images) {
    dialog.updateImages(images);
  }

  public static class Builder<T> {
    private final Context context;
    private final List<T> images;
    private final ImageLoader<T> imageLoader;
    private int startPosition;
    private View overlayView;
    private boolean hiddenStatusBar = true;
    private OnImageChangeListener imageChangeListener;
    private OnDismissListener dismissListener;

    public Builder(@NonNull Context context, @NonNull List<T> images,
        @NonNull ImageLoader<T> imageLoader) {
      this.context = context;
      this.images = images;
      this.imageLoader = imageLoader;
    }

    public Builder<T> withStartPosition(int startPosition) {
      this.startPosition = startPosition;
      return this;
    }

    /** A view shown over the images, for captions and buttons. */
    public Builder<T> withOverlayView(@Nullable View overlayView) {
      this.overlayView = overlayView;
      return this;
    }

    /** Whether the status bar is hidden while the viewer shows; it is by default. */
    public Builder<T> withHiddenStatusBar(boolean hiddenStatusBar) {
      this.hiddenStatusBar = hiddenStatusBar;
      return this;
    }

    public Builder<T> withImageChangeListener(@Nullable OnImageChangeListener listener) {
      this.imageChangeListener = listener;
      return this;
    }

    public Builder<T> withDismissListener(@Nullable OnDismissListener listener) {
      this.dismissListener = listener;
      return this;
    }

    StfalconImageViewer<T> build() {
      return new StfalconImageViewer<>(this);
    }

    /** Builds the viewer and opens it. */
    public StfalconImageViewer<T> show() {
      final StfalconImageViewer<T> viewer = build();
      viewer.show();
      return viewer;
    }
  }
}
