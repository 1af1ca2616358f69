/*
 * Sets fonts on text views from asset paths and reuses one Typeface per path. The attribute
 * overload reads a path from the MyFont styleable and, when it is non-empty, delegates to the path
 * overload, which loads through the shared cache.
 */
package com.pelmevio.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelmevio.product.R;

import java.util.HashMap;

public class FontUtils {
    /**
     * Keyed by the exact path string; entries live for the process and are never removed.
     */
    private static final HashMap<String, Typeface> ttfVSTypeface = new HashMap<>();

    public static Typeface getTypeface(Context context, String font) {
        Typeface typeface = ttfVSTypeface.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), font);
            // Cached only after createFromAsset returns, so a failed load is tried again on the
            // next call.
            ttfVSTypeface.put(font, typeface);
        }
        return typeface;
    }

    public static boolean applyFont(TextView textView, String font) {
        boolean isFontApplied = false;
        Context context = textView.getContext();

        if (context != null) {
            Typeface typeface = getTypeface(context, font);
            if (typeface != null) {
                textView.setTypeface(typeface);
                isFontApplied = true;
            }
        }

        return isFontApplied;
    }

    public static boolean applyFont(TextView textView, AttributeSet attributeSet) {
        boolean isFontApplied = false;
        Context context = textView.getContext();

        if (context != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MyFont);
            // Index 0 is the first attribute in MyFont; a missing or empty value leaves the view
            // unchanged and returns false.
            String font = typedArray.getString(0);
            if (!TextUtils.isEmpty(font)) {
                isFontApplied = applyFont(textView, font);
            }
        }

        return isFontApplied;
    }
}
