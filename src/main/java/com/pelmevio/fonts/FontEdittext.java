/*
 * Edit text that applies its XML-given font once, then watches its own edits to clear an error
 * color. setErrorTextColor paints the text red, and the watcher calls resetTextColor before each
 * change unless the context passed at construction is one of four listed activities; in those, the
 * red stays until resetTextColor is called directly. The stored context serves both the color
 * lookups and that activity test.
 */
package com.pelmevio.fonts;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.pelmevio.persona.R;
import com.pelmevio.product.ui.minimvp.booklet.EditBookletActivity;
import com.pelmevio.product.ui.minimvp.booklet.NewBookletCreatedActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaEditActivity;
import com.pelmevio.product.ui.minimvp.shared.SharedPostActivity;

public class FontEdittext extends AppCompatEditText {

    private boolean isFontApplied = false;
    /**
     * Set by init inside every constructor, so it is ready before the watcher or the color methods
     * read it.
     */
    private Context mContext;

    public FontEdittext(Context context) {
        super(context);
        initTypeFaceVariables(context, null);
    }

    public FontEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeFaceVariables(context, attrs);
    }

    public FontEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeFaceVariables(context, attrs);
    }

    private void initTypeFaceVariables(Context context, AttributeSet attrs) {
        mContext = context;
        if (!isInEditMode() && !isFontApplied) {
            FontUtils.applyFont(this, attrs);
            isFontApplied = true;
        }
        // Added outside the font guard, so every instance gets exactly one watcher at
        // construction.
        setTextChangeListener();
    }

    public void setErrorTextColor() {
        setTextColor(ContextCompat.getColor(mContext, R.color.light_red));
    }

    public void resetTextColor() {
        setTextColor(ContextCompat.getColor(mContext, R.color.font_black));
    }

    private void setTextChangeListener() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged also fires for setText, so a programmatic change clears the
                // red here too.
                if (!(mContext instanceof EditBookletActivity) && !(mContext instanceof PersonaEditActivity)
                        && !(mContext instanceof NewBookletCreatedActivity) && !(mContext instanceof SharedPostActivity)) {
                    resetTextColor();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
