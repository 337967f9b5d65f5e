package com.r7.ucall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.r7.ucall.R;

/**
 * ImageView whose chosen corners are clipped round. The radius is in pixels; roundedCorners is a
 * set of CORNER_* flags and defaults to all four. It also keeps which message preview it shows and
 * how far that load got, so a rebind can skip a load already done.
 */
public class RoundishImageView extends AppCompatImageView {

    // Values of the roundedCorners flags attribute.
    public static final int CORNER_NONE = 0;
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 4;
    public static final int CORNER_BOTTOM_RIGHT = 8;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;

    // Preview load states kept in mPreviewStatus.
    public static final int PREVIEW_STATUS_UNKNOWN = 0;
    public static final int PREVIEW_STATUS_LOAD_STARTED = 1;
    public static final int PREVIEW_STATUS_READY = 2;
    public static final int PREVIEW_STATUS_FAILED = 3;

    /**
     * Local id of the message whose preview was last requested into this view.
     */
    public String mMessageId = null;
    /**
     * Whether that preview came from the server rather than from a local file.
     */
    public boolean mIsServerUrl = false;
    public int mPreviewStatus = PREVIEW_STATUS_UNKNOWN;

    private int cornerRadius = 0;
    private int roundedCorners = CORNER_ALL;

    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    private final float[] radii = new float[8];

    public RoundishImageView(Context context) {
        this(context, null);
    }

    public RoundishImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundishImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundishImageView, defStyleAttr, 0);
        try {
            cornerRadius = a.getDimensionPixelSize(R.styleable.RoundishImageView_cornerRadius, 0);
            roundedCorners = a.getInt(R.styleable.RoundishImageView_roundedCorners, CORNER_ALL);
        } finally {
            a.recycle();
        }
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

    public int getRoundedCorners() {
        return roundedCorners;
    }

    public void setRoundedCorners(int roundedCorners) {
        if (this.roundedCorners == roundedCorners) {
            return;
        }
        this.roundedCorners = roundedCorners;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius <= 0 || roundedCorners == CORNER_NONE) {
            super.onDraw(canvas);
            return;
        }

        float r = cornerRadius;
        // Each corner takes two entries (x and y radius), in the order top-left, top-right,
        // bottom-right, bottom-left.
        setCorner(0, (roundedCorners & CORNER_TOP_LEFT) != 0 ? r : 0f);
        setCorner(1, (roundedCorners & CORNER_TOP_RIGHT) != 0 ? r : 0f);
        setCorner(2, (roundedCorners & CORNER_BOTTOM_RIGHT) != 0 ? r : 0f);
        setCorner(3, (roundedCorners & CORNER_BOTTOM_LEFT) != 0 ? r : 0f);

        clipRect.set(0f, 0f, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, radii, Path.Direction.CW);

        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    private void setCorner(int index, float radius) {
        radii[index * 2] = radius;
        radii[index * 2 + 1] = radius;
    }
}
