// Stand-in for com.vanniktech.emoji.ios.IosEmoji (emoji-ios of the Emoji library, see
// IosEmojiProvider). Without the iOS emoji images, an emoji draws itself: its characters rendered
// with the platform's emoji font into a bitmap, made once and kept.
package com.vanniktech.emoji.ios;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.emoji.Emoji;

public class IosEmoji extends Emoji {
  private static final int SIZE_PX = 72;

  private transient Bitmap bitmap;

  IosEmoji(@NonNull int[] codePoints, @NonNull String shortcode) {
    super(codePoints, new String[] {shortcode}, 0, false);
  }

  @NonNull
  @Override
  public Drawable getDrawable(Context context) {
    if (bitmap == null) {
      final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setTextSize(SIZE_PX * 0.8f);
      paint.setTextAlign(Paint.Align.CENTER);
      final Rect bounds = new Rect();
      final String text = getUnicode();
      paint.getTextBounds(text, 0, text.length(), bounds);
      bitmap = Bitmap.createBitmap(SIZE_PX, SIZE_PX, Bitmap.Config.ARGB_8888);
      new Canvas(bitmap).drawText(text, SIZE_PX / 2f, SIZE_PX / 2f - bounds.exactCenterY(), paint);
    }
    return new BitmapDrawable(context.getResources(), bitmap);
  }
}
