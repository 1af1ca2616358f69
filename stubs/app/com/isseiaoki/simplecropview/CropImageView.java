package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for the crop view library, which no registry here serves. It has only what
 * PersonaCropActivity and the iage_crop layout use: it shows the image fitted into the view with
 * a square crop frame centred on it (as large as the image's shorter side), dims what lies outside
 * the frame, lets the frame be dragged across the image, and getCroppedBitmap returns the part of
 * the bitmap inside the frame.
 */
public class CropImageView extends ImageView {

    private Bitmap mBitmap;
    /**
     * The crop frame in the bitmap's own pixels, so it does not depend on the view's size.
     */
    private final RectF mCropRect = new RectF();
    private final Matrix mBitmapToView = new Matrix();
    private final RectF mViewRect = new RectF();
    private final RectF mImageViewRect = new RectF();
    private final Path mOverlayPath = new Path();
    private final Paint mOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDragging;
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library's own attributes for crop mode, colours and handles are ignored; the frame is
     * always a square with a fixed dim and white outline.
     */
    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        mOverlayPaint.setColor(Color.argb(0xAA, 0, 0, 0));
        mOverlayPaint.setStyle(Paint.Style.FILL);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the bitmap and puts the crop frame back in the middle of it.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap != null) {
            float side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            float left = (bitmap.getWidth() - side) / 2f;
            float top = (bitmap.getHeight() - side) / 2f;
            mCropRect.set(left, top, left + side, top + side);
        } else {
            mCropRect.setEmpty();
        }
        super.setImageBitmap(bitmap);
    }

    /**
     * The part of the bitmap inside the crop frame, or null when there is no bitmap.
     */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return null;
        }
        int left = Math.max(0, Math.round(mCropRect.left));
        int top = Math.max(0, Math.round(mCropRect.top));
        int width = Math.min(mBitmap.getWidth() - left, Math.round(mCropRect.width()));
        int height = Math.min(mBitmap.getHeight() - top, Math.round(mCropRect.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    /**
     * Where the bitmap's pixels land in the view: the drawable's density scaling, then the
     * ImageView's fit-centre matrix, then the padding it draws inside.
     */
    private boolean updateBitmapToView() {
        Drawable drawable = getDrawable();
        if (mBitmap == null || drawable == null || mBitmap.getWidth() == 0 || mBitmap.getHeight() == 0) {
            return false;
        }
        mBitmapToView.setScale(drawable.getIntrinsicWidth() / (float) mBitmap.getWidth(),
                drawable.getIntrinsicHeight() / (float) mBitmap.getHeight());
        mBitmapToView.postConcat(getImageMatrix());
        mBitmapToView.postTranslate(getPaddingLeft(), getPaddingTop());
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropRect.isEmpty() || !updateBitmapToView()) {
            return;
        }
        mImageViewRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mBitmapToView.mapRect(mImageViewRect);
        mBitmapToView.mapRect(mViewRect, mCropRect);
        // Dims the image around the frame, then outlines the frame.
        mOverlayPath.reset();
        mOverlayPath.setFillType(Path.FillType.EVEN_ODD);
        mOverlayPath.addRect(mImageViewRect, Path.Direction.CW);
        mOverlayPath.addRect(mViewRect, Path.Direction.CW);
        canvas.drawPath(mOverlayPath, mOverlayPaint);
        canvas.drawRect(mViewRect, mFramePaint);
    }

    /**
     * Dragging inside the frame moves it; it stays within the image.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only moving the frame is handled; the library also lets the frame be resized from its
        // corners and edges, which this stub can't.
        if (mCropRect.isEmpty() || !updateBitmapToView()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mBitmapToView.mapRect(mViewRect, mCropRect);
                mDragging = mViewRect.contains(event.getX(), event.getY());
                mLastX = event.getX();
                mLastY = event.getY();
                if (mDragging && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    return false;
                }
                float[] values = new float[9];
                mBitmapToView.getValues(values);
                float dx = (event.getX() - mLastX) / values[Matrix.MSCALE_X];
                float dy = (event.getY() - mLastY) / values[Matrix.MSCALE_Y];
                mLastX = event.getX();
                mLastY = event.getY();
                dx = Math.max(-mCropRect.left, Math.min(dx, mBitmap.getWidth() - mCropRect.right));
                dy = Math.max(-mCropRect.top, Math.min(dy, mBitmap.getHeight() - mCropRect.bottom));
                mCropRect.offset(dx, dy);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = mDragging;
                mDragging = false;
                return wasDragging;
            default:
                return mDragging;
        }
    }
}
