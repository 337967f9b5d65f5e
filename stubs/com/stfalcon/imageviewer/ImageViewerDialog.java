// Stand-in part of com.stfalcon.imageviewer.StfalconImageViewer (StfalconImageViewer library, not
// served by the registry this build uses): the full-screen dialog with the pager of images.
package com.stfalcon.imageviewer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stfalcon.imageviewer.listeners.OnDismissListener;
import com.stfalcon.imageviewer.listeners.OnImageChangeListener;
import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class ImageViewerDialog<T> {
  /** The only ViewGroup field: the app adds its loading overlay here. */
  private final FrameLayout rootContainer;
  private final AlertDialog dialog;
  private final ImagesAdapter<T> adapter;
  private final boolean hiddenStatusBar;

  ImageViewerDialog(@NonNull Context context, @NonNull List<T> images,
      @NonNull ImageLoader<T> imageLoader, int startPosition, @Nullable View overlayView,
      boolean hiddenStatusBar, @Nullable OnImageChangeListener imageChangeListener,
      @Nullable OnDismissListener dismissListener) {
    this.hiddenStatusBar = hiddenStatusBar;

    rootContainer = new FrameLayout(context);
    // The background is always black in this stub; the library's viewer lets the caller choose the
    // background colour.
    rootContainer.setBackgroundColor(Color.BLACK);

    final ViewPager pager = new ViewPager(context);
    pager.setId(View.generateViewId());
    adapter = new ImagesAdapter<>(pager, images, imageLoader);
    pager.setAdapter(adapter);
    if (startPosition > 0 && startPosition < images.size()) {
      pager.setCurrentItem(startPosition, false);
    }
    if (imageChangeListener != null) {
      pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
          imageChangeListener.onImageChange(position);
        }
      });
    }
    rootContainer.addView(pager, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    if (overlayView != null) {
      if (overlayView.getParent() instanceof ViewGroup) {
        ((ViewGroup) overlayView.getParent()).removeView(overlayView);
      }
      rootContainer.addView(overlayView, new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    dialog = new AlertDialog.Builder(context)
        .setView(rootContainer)
        .setOnDismissListener(d -> {
          if (dismissListener != null) {
            dismissListener.onDismiss();
          }
        })
        .create();
  }

  void show() {
    dialog.show();
    final Window window = dialog.getWindow();
    if (window != null) {
      window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      if (hiddenStatusBar) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    }
  }

  void dismiss() {
    dialog.dismiss();
  }

  int currentPosition() {
    return adapter.pager.getCurrentItem();
  }

  void updateImages(@NonNull List<T> images) {
    adapter.setImages(images);
  }

  private static class ImagesAdapter<T> extends PagerAdapter {
    private final ViewPager pager;
    private final ImageLoader<T> imageLoader;
    private final List<T> images = new ArrayList<>();

    ImagesAdapter(@NonNull ViewPager pager, @NonNull List<T> images,
        @NonNull ImageLoader<T> imageLoader) {
      this.pager = pager;
      this.images.addAll(images);
      this.imageLoader = imageLoader;
    }

    void setImages(@NonNull List<T> images) {
      this.images.clear();
      this.images.addAll(images);
      notifyDataSetChanged();
      if (pager.getCurrentItem() >= images.size() && !images.isEmpty()) {
        pager.setCurrentItem(images.size() - 1, false);
      }
    }

    @Override
    public int getCount() {
      return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      // Each page is a plain ImageView in this stub, so images can't be pinched to zoom or swiped
      // away to close, as they can in the library's viewer.
      final ImageView imageView = new ImageView(container.getContext());
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      container.addView(imageView, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      imageLoader.loadImage(imageView, images.get(position));
      return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
      return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
      // Pages are rebuilt after the images change, so they show the new list.
      return POSITION_NONE;
    }
  }
}
