/*
 * Swipe action view that enables swiping in the left direction only and uses swipe_left_layout as
 * its overlay. The constructors pass straight to SwipeActionViewBase, and the overrides return
 * fixed values for its methods.
 */
package com.r7.ucall.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.r7.ucall.R;
import com.r7.ucall.widget.swipe.SwipeActionViewBase;

public class SwipeLeftActionView extends SwipeActionViewBase {

    public SwipeLeftActionView(Context context) {
        super(context);
    }

    public SwipeLeftActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLeftActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeLeftEnabled() {
        return true;
    }

    /**
     * Right swipes are off, the reverse of SwipeRightActionView.
     */
    @Override
    public boolean isSwipeRightEnabled() {
        return false;
    }

    @Override
    public int getOverlayLayoutResId() {
        return R.layout.swipe_left_layout;
    }
}
