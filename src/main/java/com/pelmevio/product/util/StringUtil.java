package com.pelmevio.product.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;

/**
 * Small string helpers shared by the screens.
 */
public class StringUtil {

    /**
     * True for null, empty or all-whitespace text.
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isValidEmaillId(String emailId) {
        // Surrounding spaces are ignored by the check; the string itself is not changed.
        return !isNullOrEmpty(emailId) && Patterns.EMAIL_ADDRESS.matcher(emailId.trim()).matches();
    }

    public static String toString(boolean value) {
        return String.valueOf(value);
    }

    /**
     * Makes the characters from start to end bold.
     */
    public static Spannable makeSpannableBoldText(String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // Requires 0 <= start <= end <= text length, or setSpan throws. The end is exclusive:
        // start 0, end 4 bolds the first four characters.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Makes the characters from start to end bold and white.
     */
    public static Spannable makeSpannableBoldAndWhiteText(String text, int start, int end) {
        Spannable spannable = makeSpannableBoldText(text, start, end);
        // Covers the same range as the bold span.
        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
