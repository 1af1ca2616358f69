package com.pelmevio.product.ui.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that lays rows out over a larger area than the visible one: an extra screen
 * beyond the edge the list scrolls towards, so rows with images are bound and loading before they
 * come into view.
 */
public class ExpansiveLayoutManager extends LinearLayoutManager {

    public ExpansiveLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // One visible length minus padding; for example, a 1920 px tall list with 48 px padding at
        // each end lays out 1824 px more.
        return getOrientation() == VERTICAL
                ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }
}
