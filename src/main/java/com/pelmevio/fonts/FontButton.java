/*
 * Button that takes its typeface from the font given in its XML attributes: each of the three
 * constructors passes its attributes to one init step, which hands them to FontUtils.applyFont.
 */
package com.pelmevio.fonts;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class FontButton extends AppCompatButton {
    private boolean isFontApplied = false;

    public FontButton(Context context) {
        super(context);
        initTypeFaceVariables(context, null);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeFaceVariables(context, attrs);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeFaceVariables(context, attrs);
    }

    private void initTypeFaceVariables(Context context, AttributeSet attrs) {
        // Skipped in the layout editor preview; the flag makes any repeat call a no-op.
        if (!isInEditMode() && !isFontApplied) {
            FontUtils.applyFont(this, attrs);
            isFontApplied = true;
        }
    }
}
