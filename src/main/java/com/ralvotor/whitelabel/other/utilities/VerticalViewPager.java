/*
 * A ViewPager made to page vertically. Every touch is given to the base horizontal logic with its
 * x and y swapped, scaled to the view's width and height, and VerticalPageTransformer is installed
 * as the page transformer. Single taps report the current item through OnItemClickListener.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    private OnItemClickListener onItemClickListener;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestureDetector();
        setPageTransformer(true, new VerticalPageTransformer());
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // In a 1080x1920 view, a touch at (540, 480) becomes (270, 960). Doing the swap twice
        // restores the original point.
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);
        return event;
    }

    private void setupGestureDetector() {
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new TapListener());
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping again undoes the first swap, so child views receive the original coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is not swapped back here because the pager itself handles it.
        return super.onTouchEvent(swapXY(ev));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getCurrentItem());
            }
            return true;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
