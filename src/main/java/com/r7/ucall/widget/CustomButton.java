/*
 * Every constructor hands its arguments to Button unchanged and then sets the medium typeface from
 * FontsHolder, so a button built from code or from XML looks the same.
 */
package com.r7.ucall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.r7.ucall.utils.FontsHolder;

/**
 * Button whose label uses the app's medium Roboto typeface.
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);

        setFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setFont(context);
    }

    private void setFont(Context context) {
        // Called last in each constructor, so it replaces any typeface the XML style set on the
        // label.
        this.setTypeface(FontsHolder.getInstance(context).getTypefaceMedium());
    }
}
