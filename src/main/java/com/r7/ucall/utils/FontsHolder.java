/*
 * Loads three Roboto typefaces from the app's assets once and hands the same Typeface objects to
 * all callers through a lazily created singleton; the getters only return fields filled during the
 * first getInstance call.
 */
package com.r7.ucall.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Locale;

public class FontsHolder {
    private static FontsHolder instance;
    private Typeface typefaceRegular;
    private Typeface typefaceBold;
    private Typeface typefaceMedium;

    /**
     * Only the first call's Context is used for loading; later calls ignore their argument and
     * return the cached instance.
     */
    public static FontsHolder getInstance(Context context) {
        if (instance == null) {
            instance = new FontsHolder();
            instance.init(context);
        }

        return instance;
    }

    private void init(Context context) {
        AssetManager am = context.getAssets();
        typefaceRegular = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "Roboto-Regular.ttf"));
        typefaceBold = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "Roboto-Bold.ttf"));
        typefaceMedium = Typeface.createFromAsset(am, String.format(Locale.US, "fonts/%s", "Roboto-Medium.ttf"));
    }

    public Typeface getTypefaceRegular() {
        return typefaceRegular;
    }

    public Typeface getTypefaceBold() {
        return typefaceBold;
    }

    public Typeface getTypefaceMedium() {
        return typefaceMedium;
    }
}
