// Stand-in for com.stfalcon.imageviewer.loader.ImageLoader (StfalconImageViewer library, not
// served by the registry this build uses). Loads one image into the viewer's ImageView.
package com.stfalcon.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {
  void loadImage(ImageView imageView, T image);
}
