/*
 * TextView that shows each line of its text as a bullet paragraph. setText splits the text on
 * newlines, gives each piece a BulletSpan with a 20 dp gap, and rejoins the pieces as spannable
 * text. A null text goes to the superclass unchanged.
 */
package com.r7.ucall.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.r7.ucall.utils.Utils;

public class BulletTextView extends TextView {

    public BulletTextView(Context context) {
        super(context);
    }

    public BulletTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BulletTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BulletTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            super.setText(text, type);
            return;
        }
        // Any spans already on the incoming text are dropped here.
        String textString = text.toString();
        // split discards trailing empty strings, so "a\nb\n\n" gives two bullets and loses the
        // final newlines. Empty lines in the middle stay as empty entries, and "" gives one empty
        // entry.
        String[] splitStrings = textString.split("\n");

        SpannableStringBuilder finaltext = new SpannableStringBuilder();
        for (int i = 0; i < splitStrings.length; i++) {
            String splitString = splitStrings[i].replaceAll("\n", "");
            SpannableString spannableString = new SpannableString(splitString);
            spannableString.setSpan(new BulletSpan(Utils.dpToPx(20)), 0, splitString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            finaltext.append(spannableString);

            // The newline goes only between entries, so the result has no trailing line break.
            if (i + 1 < splitStrings.length) {
                finaltext.append("\n");
            }
        }

        super.setText(finaltext, TextView.BufferType.SPANNABLE);
    }
}
