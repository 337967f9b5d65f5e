/*
 * Image button that, only while selected, draws a short horizontal stroke in the emoji_main color
 * centered near its bottom edge, on top of its normal content. The paint is reconfigured from
 * resources on each selected draw, and one reused path holds the segment.
 */
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

/**
 * Category button under emoji tabs can configure color in xml: emoji_main color.
 */

public class EmojiCategoryButton extends ImageButton {

    private final Path path = new Path();
    private final Paint iconPaint = new Paint();

    public EmojiCategoryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            setPaintProperties();
            drawBottomLine(canvas);
        }
    }

    private void drawBottomLine(final Canvas canvas) {
        // The segment's length comes from this dimension, half on each side of the center; for
        // example, 40 px on a 100 px wide button spans x from 30 to 70.
        final float height = getResources().getDimensionPixelSize(R.dimen.emoji_tab_bottom_line_width);
        final float centerX = getWidth() / 2f;
        final float diff = height / 2f;
        final float x0 = centerX - diff;
        // Raised from the bottom by the stroke width set just before, so the stroke, which is
        // centered on the path, stays inside the view.
        final float y0 = getHeight() - iconPaint.getStrokeWidth();

        final float x1 = centerX + diff;
        final float y1 = getHeight() - iconPaint.getStrokeWidth();

        path.reset();
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        path.close();
        canvas.drawPath(path, iconPaint);
    }

    private void setPaintProperties() {
        iconPaint.setDither(true);
        iconPaint.setAntiAlias(true);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setColor(ContextCompat.getColor(getContext(), R.color.emoji_main));
        iconPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.emoji_tab_bottom_line_height));
    }
}
