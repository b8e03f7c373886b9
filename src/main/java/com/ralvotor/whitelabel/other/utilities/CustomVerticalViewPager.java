/*
 * Feeds every touch to a GestureDetector while leaving the touch to the ViewPager, so paging keeps
 * working. A confirmed single tap reports getCurrentItem() to the listener. applyPageTransformer
 * passes straight through to setPageTransformer; this is where a transformer such as
 * VerticalPageTransformer is set.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager turned by sideways swipes that reports a tap on its current page.
 */
public class CustomVerticalViewPager extends ViewPager {

    /**
     * May stay null; the tap is then consumed by the detector callback and nothing is reported.
     */
    private OnItemClickListener onItemClickListener;

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // onSingleTapConfirmed waits until a double tap is ruled out, so the click comes
                // shortly after the finger lifts. The reported index is the pager's current page.
                if (onItemClickListener != null) onItemClickListener.onItemClick(getCurrentItem());
                return true;
            }
        });
        setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            // Returning false keeps paging working alongside tap detection.
            return false;
        });
    }

    public void applyPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
