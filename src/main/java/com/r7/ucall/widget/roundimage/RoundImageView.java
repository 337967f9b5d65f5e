/*
 * Image view preset as an oval with a white 2-unit border in its constructor; later setter calls
 * can still change these.
 */
package com.r7.ucall.widget.roundimage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

public class RoundImageView extends RoundedImageView {
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
        setBorderColor(ContextCompat.getColor(context, android.R.color.white));
        setBorderWidth(2.0F);
    }
}
