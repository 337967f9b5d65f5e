/*
 * Shares one LinkMovementMethod subclass instance, created on the first getInstance call, with a
 * public ignoreSpannableClick flag that callers set directly.
 */
package com.r7.ucall.utils;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

public class LinkMovementClass extends LinkMovementMethod {

    private static LinkMovementClass sInstance;
    public boolean ignoreSpannableClick = false;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClass();
        }

        return sInstance;
    }

}
