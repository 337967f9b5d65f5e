/*
 * Swipe action view that enables swiping in the right direction only and uses swipe_right_layout
 * as its overlay. The constructors pass straight to SwipeActionViewBase, and the overrides return
 * fixed values for its methods.
 */
package com.r7.ucall.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.r7.ucall.R;
import com.r7.ucall.widget.swipe.SwipeActionViewBase;

public class SwipeRightActionView extends SwipeActionViewBase {

    public SwipeRightActionView(Context context) {
        super(context);
    }

    public SwipeRightActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRightActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Left swipes are off, the reverse of SwipeLeftActionView.
     */
    @Override
    public boolean isSwipeLeftEnabled() {
        return false;
    }

    @Override
    public boolean isSwipeRightEnabled() {
        return true;
    }

    @Override
    public int getOverlayLayoutResId() {
        return R.layout.swipe_right_layout;
    }
}
