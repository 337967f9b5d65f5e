/*
 * Clips this image view's drawing to a shape that is rebuilt on every pass, then strokes a border
 * over it. draw wraps the whole view, background included, in the clip only when the background is
 * to be mutated; onDraw clips the image alone, then rebuilds the shape inset by half the border
 * width and strokes it. Both passes share one path and one rectangle, so each pass rebuilds them
 * from the current size and attributes instead of keeping an earlier result. Setters store the
 * value, refresh the paint when a border value changes and invalidate to redraw.
 */
package com.r7.ucall.widget.roundimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.r7.ucall.R;

/**
 * ImageView drawn inside a rounded rectangle or an oval, with an optional border along that shape.
 * With mutateBackground the background is clipped to the same shape; otherwise only the image is.
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * Dimensions are in pixels, as getDimension returns them; with cornerRadius at 0 and isOval
     * false the view draws as a plain ImageView.
     */
    private float cornerRadius = 0f;
    private float borderWidth = 0f;
    private int borderColor = Color.BLACK;
    private boolean isOval = false;
    private boolean mutateBackground = false;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF shapeRect = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The try/finally recycles the TypedArray even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0);
        try {
            // android:scaleType is read by ImageView itself.
            cornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0f);
            borderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0f);
            borderColor = a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK);
            mutateBackground = a.getBoolean(R.styleable.RoundedImageView_mutate_background, false);
            isOval = a.getBoolean(R.styleable.RoundedImageView_oval, false);
        } finally {
            a.recycle();
        }

        // The paint is set to stroke once here; only its colour and width change later, through
        // updateBorderPaint.
        borderPaint.setStyle(Paint.Style.STROKE);
        updateBorderPaint();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * No paint update is needed: the radius only feeds the path, which is rebuilt at draw time.
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        updateBorderPaint();
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        updateBorderPaint();
        invalidate();
    }

    public boolean isOval() {
        return isOval;
    }

    public void setOval(boolean oval) {
        isOval = oval;
        invalidate();
    }

    public boolean isMutateBackground() {
        return mutateBackground;
    }

    public void setMutateBackground(boolean mutate) {
        mutateBackground = mutate;
        invalidate();
    }

    private void updateBorderPaint() {
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * An oval ignores the radius; a zero or negative radius with no oval counts as unshaped.
     */
    private boolean isShaped() {
        return isOval || cornerRadius > 0f;
    }

    /**
     * The shape of the view inset by inset pixels on every side.
     */
    private void buildShape(float inset) {
        // Example: a 100 by 60 view with inset 2 gives the rectangle (2, 2, 98, 58).
        shapeRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        clipPath.reset();
        if (isOval) {
            clipPath.addOval(shapeRect, Path.Direction.CW);
        } else {
            // The radius shrinks by the inset so the border's curve stays concentric with the
            // clip. A radius of 10 and a border of 4 give an inset of 2 and a radius of 8. A
            // border wider than twice the radius clamps to square corners.
            float r = Math.max(0f, cornerRadius - inset);
            clipPath.addRoundRect(shapeRect, r, r, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mutateBackground || !isShaped()) {
            super.draw(canvas);
            return;
        }
        buildShape(0f);
        int save = canvas.save();
        // The canvas takes the path's shape when clipPath is called, so onDraw may rebuild the
        // shared path for the border while this clip still holds.
        canvas.clipPath(clipPath);
        super.draw(canvas);
        // Restoring to the saved count removes the clip, so later drawing on this canvas is not
        // cut to the shape.
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isShaped()) {
            buildShape(0f);
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }

        // The border is stroked after the clip is restored, so it is not cut by it.
        if (borderWidth > 0f) {
            // The stroke is centred on its path, so the path is inset by half the width to keep
            // the whole border inside the view.
            buildShape(borderWidth / 2f);
            if (isShaped()) {
                canvas.drawPath(clipPath, borderPaint);
            } else {
                // Unshaped, the border is a plain rectangle inset by half the width. A 4 pixel
                // border on a 100 by 60 view strokes (2, 2, 98, 58).
                canvas.drawRect(shapeRect, borderPaint);
            }
        }
    }
}
