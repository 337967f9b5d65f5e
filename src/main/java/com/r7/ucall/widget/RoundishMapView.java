package com.r7.ucall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import org.osmdroid.views.MapView;

/**
 * Map view clipped to a rounded rectangle, so a map preview fits a message bubble. The radius is
 * in pixels; 0 draws square corners.
 */
public class RoundishMapView extends MapView {

    private int cornerRadius = 0;
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public RoundishMapView(Context context) {
        super(context);
    }

    public RoundishMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        if (this.cornerRadius == cornerRadius) {
            return;
        }
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (cornerRadius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The map scrolls its own canvas, so the clip follows the scroll offset to stay on the
        // view's visible bounds.
        clipRect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);

        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
