/*
 * getItemOffsets leaves a gap of mHeight pixels under each row that has a row after it, and onDraw
 * paints a rectangle into that same gap. Both use the same position test and the same height, so
 * lines are only painted where room was left.
 */
package com.pelmevio.product.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevio.product.R;

/**
 * Draws a one-pixel light grey line under every row of a vertical list except the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mHeight;

    public SimpleDividerItemDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.lighter_grey));
        mPaint.setStyle(Paint.Style.FILL);
        // The line is one density-independent pixel rounded to whole pixels and never thinner than
        // one: on a screen with density 2.625 it is 3 px, and on one with density 0.75 it is 1 px.
        mHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no known adapter position (NO_POSITION) gets no gap and, in onDraw, no line.
        int position = parent.getChildAdapterPosition(view);
        // Room for the line is left under every row but the last.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line spans the list's content width, inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // This matches the test in getItemOffsets. With 10 items, positions 0 to 8 get a line
            // and position 9 does not.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bottom margin and the translation are added so the line sits below the row's
            // margin and follows the row while item animations move it.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
