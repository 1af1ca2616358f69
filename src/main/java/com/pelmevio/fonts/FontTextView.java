/*
 * Text view that applies its XML-given font once, as the sibling font widgets do, and can turn one
 * phrase of a string into a tap target. createLink builds a span for the callback and wraps the
 * string with that span over the first match of the phrase. It also installs LinkMovementMethod so
 * that taps reach the span.
 */
package com.pelmevio.fonts;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelmevio.product.ui.widgets.MyClickableSpan;

public class FontTextView extends AppCompatTextView {

    private boolean isFontApplied = false;

    public FontTextView(Context context) {
        super(context);
        initTypeFaceVariables(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeFaceVariables(context, attrs);

    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeFaceVariables(context, attrs);
    }

    private void initTypeFaceVariables(Context context, AttributeSet attrs) {
        if (!isInEditMode() && !isFontApplied) {
            FontUtils.applyFont(this, attrs);
            isFontApplied = true;
        }
    }

    public void createLink(String fromString, String toString, int spanTextColor, boolean isUnderLine
            , MyClickableSpan.ISpanClickableCallback callback) {
        setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder clickableStringBuilder = getStringWithClickablePart(fromString, toString
                , getClickableSpan(spanTextColor, isUnderLine, callback));
        setText(clickableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    private MyClickableSpan getClickableSpan(int spanTextColor, boolean isUnderLine
            , MyClickableSpan.ISpanClickableCallback callback) {
        // The callback doubles as the span's Context, so it must be a Context, such as an activity
        // implementing the interface, or this cast throws ClassCastException.
        return new MyClickableSpan((Context) callback, spanTextColor, isUnderLine, callback);
    }

    private SpannableStringBuilder getStringWithClickablePart(String fromString, String toString
            , MyClickableSpan myClickableSpan) {
        SpannableStringBuilder spanString = new SpannableStringBuilder(fromString);
        // Only the first match is used: for "Read terms here" and "terms", start is 5 and end is
        // 10. If the phrase is absent, start is -1 and the text comes back unstyled. toString must
        // not be null.
        int start = fromString.indexOf(toString);
        int end = start + toString.length();
        if (start != -1 && end != -1) {
            if (myClickableSpan != null) {
                spanString.setSpan(myClickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanString;
    }
}
