package com.r7.ucall.widget.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.r7.ucall.databinding.ViewBaseSwipeBinding;

/**
 * A button that acts when it is dragged sideways. The overlay given by getOverlayLayoutResId()
 * follows the finger along the enabled directions; letting go at least half way to the parent's
 * edge counts as a swipe to that side, and the overlay then returns to its place. Children declared
 * in a layout go below the overlay.
 */
public abstract class SwipeActionViewBase extends FrameLayout {

    /**
     * Share of the way from the view to the parent's edge that a drag must cover to count.
     */
    private static final float SWIPE_THRESHOLD = 0.5f;

    public interface OnSwipedListener {
        /**
         * The finger went down on the view.
         */
        void onTouched();

        void onSwipeRight();

        void onSwipeLeft();

        /**
         * The finger left the view: the drag is over, whether or not it counted as a swipe.
         */
        void onTouchStateChanged();
    }

    private ViewBaseSwipeBinding binding;
    private OnSwipedListener listener;
    private float downX;
    private boolean isDragging = false;

    public SwipeActionViewBase(Context context) {
        super(context);
        init(context);
    }

    public SwipeActionViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeActionViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public abstract boolean isSwipeEnabled();

    public abstract boolean isSwipeLeftEnabled();

    public abstract boolean isSwipeRightEnabled();

    public abstract int getOverlayLayoutResId();

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = ViewBaseSwipeBinding.inflate(inflater, this, false);
        super.addView(binding.getRoot(), -1,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inflater.inflate(getOverlayLayoutResId(), binding.swipeContainer, true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Until the base layout exists, views are the view's own; afterwards children from a
        // layout file go into the child container.
        if (binding == null) {
            super.addView(child, index, params);
        } else {
            binding.childContainer.addView(child, index, params);
        }
    }

    public void setOnSwipedListener(OnSwipedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The overlay may hold clickable views; the drag is taken over from them.
        return isSwipeEnabled();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isSwipeEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                isDragging = true;
                if (listener != null) {
                    listener.onTouched();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    binding.swipeContainer.setTranslationX(limit(event.getRawX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isDragging) {
                    return true;
                }
                isDragging = false;
                float dx = event.getActionMasked() == MotionEvent.ACTION_UP
                        ? limit(event.getRawX() - downX) : 0f;
                binding.swipeContainer.setTranslationX(0f);
                if (listener != null) {
                    listener.onTouchStateChanged();
                    if (dx > 0 && dx >= rightTravel() * SWIPE_THRESHOLD) {
                        listener.onSwipeRight();
                    } else if (dx < 0 && -dx >= leftTravel() * SWIPE_THRESHOLD) {
                        listener.onSwipeLeft();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Keeps a drag inside the enabled directions and inside the parent.
     */
    private float limit(float dx) {
        if (dx > 0) {
            return isSwipeRightEnabled() ? Math.min(dx, rightTravel()) : 0f;
        }
        if (dx < 0) {
            return isSwipeLeftEnabled() ? Math.max(dx, -leftTravel()) : 0f;
        }
        return 0f;
    }

    private float rightTravel() {
        View parent = (View) getParent();
        float travel = parent != null ? parent.getWidth() - getRight() : 0f;
        // A view already at the edge still needs a drag of its own width.
        return travel > 0 ? travel : getWidth();
    }

    private float leftTravel() {
        float travel = getLeft();
        return travel > 0 ? travel : getWidth();
    }
}
