/*
 * After EditText finishes constructing itself from any of the four constructor forms, the regular
 * typeface from FontsHolder is applied, covering both typed text and hint.
 */
package com.r7.ucall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.r7.ucall.utils.FontsHolder;

/**
 * EditText that takes input in the app's regular Roboto typeface.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);

        setFont(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFont(context);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setFont(context);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setFont(context);
    }

    private void setFont(Context context) {
        // Because this runs after the superclass constructor, it replaces any fontFamily or
        // textStyle from the layout.
        this.setTypeface(FontsHolder.getInstance(context).getTypefaceRegular());
    }
}
