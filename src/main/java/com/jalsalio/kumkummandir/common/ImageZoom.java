package com.jalsalio.kumkummandir.common;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that zooms with a pinch, from the layout's fit up to MAX_ZOOM times, and can be dragged
 * while zoomed. The zoom is applied through the image matrix; back at 1x, or when a new image is
 * set, the layout's own scale type is restored.
 */
public class ImageZoom extends AppCompatImageView {

    private static final float MAX_ZOOM = 5f;

    private ScaleGestureDetector mScaleDetector;
    private Matrix mMatrix;
    private ScaleType mBaseScaleType;
    private float mZoom = 1f;
    private float mLastX, mLastY;
    private float mDownX, mDownY;
    private boolean mMoved;
    private int mTouchSlop;

    public ImageZoom(Context context) {
        super(context);
        init(context);
    }

    public ImageZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(1f, Math.min(mZoom * detector.getScaleFactor(), MAX_ZOOM));
                if (zoom == mZoom) {
                    return true;
                }
                if (mBaseScaleType == null) {
                    startZoom();
                }
                float factor = zoom / mZoom;
                mZoom = zoom;
                mMatrix.postScale(factor, factor, detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || mScaleDetector == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);

        // Focal point of the fingers still down; a lifting finger is left out.
        int action = event.getActionMasked();
        int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0f, sumY = 0f;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float focusX = count > 0 ? sumX / count : event.getX();
        float focusY = count > 0 ? sumY / count : event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = focusX;
                mDownY = focusY;
                mMoved = false;
                mLastX = focusX;
                mLastY = focusY;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mMoved = true;
                mLastX = focusX;
                mLastY = focusY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(focusX - mDownX) > mTouchSlop || Math.abs(focusY - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mBaseScaleType != null) {
                    mMatrix.postTranslate(focusX - mLastX, focusY - mLastY);
                    applyMatrix();
                }
                mLastX = focusX;
                mLastY = focusY;
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                }
                break;
            default:
                break;
        }

        // While zoomed, a parent such as a ViewPager must not take the drag for itself.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(mBaseScaleType != null || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Called from the super constructor too, before init() has run.
        if (mMatrix != null) {
            resetZoom();
        }
        super.setImageDrawable(drawable);
    }

    /**
     * Switches to a matrix scale type that starts from exactly what the layout's scale type
     * showed, so the first pinch does not jump.
     */
    private void startZoom() {
        mBaseScaleType = getScaleType();
        Drawable drawable = getDrawable();
        if (mBaseScaleType == ScaleType.FIT_XY && drawable != null
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // FIT_XY stretches the drawable's bounds instead of using a matrix.
            mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, contentWidth(), contentHeight()), Matrix.ScaleToFit.FILL);
        } else {
            mMatrix.set(getImageMatrix());
        }
        super.setScaleType(ScaleType.MATRIX);
    }

    private void resetZoom() {
        mZoom = 1f;
        mMatrix.reset();
        if (mBaseScaleType != null) {
            ScaleType base = mBaseScaleType;
            mBaseScaleType = null;
            super.setScaleType(base);
        }
    }

    /** Keeps the zoomed image covering the view, or centred on an axis where it is smaller. */
    private void applyMatrix() {
        if (mZoom <= 1.001f) {
            resetZoom();
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mMatrix.mapRect(rect);
            mMatrix.postTranslate(correction(rect.left, rect.right, contentWidth()),
                    correction(rect.top, rect.bottom, contentHeight()));
        }
        setImageMatrix(mMatrix);
    }

    private static float correction(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0f;
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
