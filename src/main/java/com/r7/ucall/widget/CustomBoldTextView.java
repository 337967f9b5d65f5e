/*
 * Each of the four constructors lets TextView build and style the view first, then applies the
 * bold typeface held by FontsHolder, so every way of creating it ends with the same font.
 */
package com.r7.ucall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.r7.ucall.utils.FontsHolder;

/**
 * TextView drawn in the app's bold Roboto typeface.
 */
public class CustomBoldTextView extends TextView {

    public CustomBoldTextView(Context context) {
        super(context);

        setFont(context);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFont(context);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setFont(context);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setFont(context);
    }

    private void setFont(Context context) {
        // Runs after the superclass has read the XML attributes, so it replaces any typeface or
        // textStyle set there.
        this.setTypeface(FontsHolder.getInstance(context).getTypefaceBold());
    }
}
