/*
 * Sizes the RecyclerView itself from its rows instead of relying on the default measurement.
 * Unless both specs are EXACTLY, onMeasure pulls a view for every adapter position from the
 * recycler, measures it with the list's padding, its margins and its decoration insets, and sums
 * the results along the list while keeping the largest across it. resolve then fits that total
 * into each spec. Every item is bound and measured on each measure pass, so the cost grows with
 * the item count.
 */
package com.pelmevio.product.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Wrap-content LinearLayoutManager: where the RecyclerView's size is not fixed, it measures every
 * row and takes their total along the list and the largest one across it, so a wrap_content list
 * is just as big as its rows (up to the space it is offered) and still scrolls.
 */
public class WCLinearLayoutManager extends LinearLayoutManager {

    private final Rect mDecorInsets = new Rect();

    public WCLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Auto-measure is turned off so that the size set in this class's onMeasure is the one the
        // RecyclerView uses.
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        boolean vertical = getOrientation() == VERTICAL;
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        int along = 0;
        int across = 0;
        // When both sizes are fixed, no rows are measured and resolve simply returns the exact
        // sizes.
        if (widthMode != View.MeasureSpec.EXACTLY || heightMode != View.MeasureSpec.EXACTLY) {
            for (int i = 0; i < state.getItemCount(); i++) {
                View view = recycler.getViewForPosition(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                calculateItemDecorationsForChild(view, mDecorInsets);
                // The last argument marks the scrolling axis, so a wrap_content row is measured
                // without a limit along the list and against the list's size across it.
                int childWidthSpec = getChildMeasureSpec(widthSize, widthMode,
                        horizontalPadding + lp.leftMargin + lp.rightMargin + mDecorInsets.left + mDecorInsets.right,
                        lp.width, !vertical);
                int childHeightSpec = getChildMeasureSpec(heightSize, heightMode,
                        verticalPadding + lp.topMargin + lp.bottomMargin + mDecorInsets.top + mDecorInsets.bottom,
                        lp.height, vertical);
                view.measure(childWidthSpec, childHeightSpec);
                // Margins and decoration insets are included, so room reserved by item decorations
                // such as dividers counts toward the total.
                int w = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                        + mDecorInsets.left + mDecorInsets.right;
                int h = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                        + mDecorInsets.top + mDecorInsets.bottom;
                // In a vertical list with rows 100, 120 and 80 px tall (insets included) and 600,
                // 650 and 640 px wide, along is 300 and across is 650; 16 px of vertical padding
                // then makes the wanted height 316.
                along += vertical ? h : w;
                across = Math.max(across, vertical ? w : h);
                // Each measured view is handed back to the recycler so the next layout pass can
                // reuse it.
                recycler.recycleView(view);
            }
        }

        int width = (vertical ? across : along) + horizontalPadding;
        int height = (vertical ? along : across) + verticalPadding;
        setMeasuredDimension(resolve(widthSize, widthMode, width, getMinimumWidth()),
                resolve(heightSize, heightMode, height, getMinimumHeight()));
    }

    /**
     * EXACTLY keeps the offered size, AT_MOST caps the wanted size at it, and UNSPECIFIED takes
     * the wanted size; each is raised to the minimum first. With AT_MOST 500, a wanted 316 gives
     * 316, while a wanted 900 gives 500 and the rows beyond that scroll.
     */
    private static int resolve(int size, int mode, int wanted, int minimum) {
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                return size;
            case View.MeasureSpec.AT_MOST:
                return Math.min(size, Math.max(wanted, minimum));
            default:
                return Math.max(wanted, minimum);
        }
    }
}
