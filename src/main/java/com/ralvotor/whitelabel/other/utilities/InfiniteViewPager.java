/*
 * A ViewPager that, with an InfinitePagerAdapter, works on raw positions shifted by an offset of
 * the real count times 100, so the user can swipe back from the first page. setCurrentItem adds
 * that offset and getCurrentItem reduces raw positions modulo the real count, so callers and the
 * tap listener only see real positions. The "infinite" XML attribute makes the pager's height fit
 * its tallest child.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class InfiniteViewPager extends ViewPager {

    private OnItemClickListener onItemClickListener;
    private boolean infinite;

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestureDetector();
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
                com.ralvotor.whitelabel.R.styleable.InfiniteViewPager, 0, 0);
        try {
            // infinite defaults to false and here only changes how height is measured.
            infinite = attributes.getBoolean(com.ralvotor.whitelabel.R.styleable.InfiniteViewPager_infinite, false);
        } finally {
            attributes.recycle();
        }
    }

    private void setupGestureDetector() {
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new TapListener());
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false lets the pager still handle swipes. The gesture detector only
                // watches for single taps.
                return false;
            }
        });
    }

    /**
     * With 5 real pages the offset is 500, which starts the pager well away from raw position 0.
     */
    private int getOffsetAmount() {
        if (getAdapter().getCount() == 0)
            return 0;
        if (getAdapter() instanceof InfinitePagerAdapter) {
            InfinitePagerAdapter adapter = (InfinitePagerAdapter) getAdapter();
            return adapter.getRealCount() * 100;
        }
        return 0;
    }

    @Override
    public int getCurrentItem() {
        // An empty adapter returns the raw position unchanged. A non-empty adapter with a real
        // count of 0 would divide by zero below.
        if (getAdapter().getCount() == 0)
            return super.getCurrentItem();
        int position = super.getCurrentItem();
        if (getAdapter() instanceof InfinitePagerAdapter) {
            InfinitePagerAdapter adapter = (InfinitePagerAdapter) getAdapter();
            // With 5 real pages, raw position 503 gives 3.
            position = position % adapter.getRealCount();
            return position;
        }
        return super.getCurrentItem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with an unspecified height, and the pager is then forced to
        // exactly the largest height. With no children it measures as 0 high.
        if (infinite) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Every new adapter starts at real position 0, which is raw position 500 for 5 real pages.
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item) {
        // Jumps without animation.
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Adapters that are not InfinitePagerAdapter get an offset of 0. With 4 pages, item 6
        // becomes 6 % 4 = 2.
        if (getAdapter().getCount() == 0) {
            super.setCurrentItem(item, smoothScroll);
        } else {
            // The item is taken modulo the real count before the offset is added, so a real
            // position and the pager's own raw one land on the same page. With 5 real pages, item
            // 2 and raw 502 both become raw 502.
            item = getOffsetAmount() + (item % (getAdapter() instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) getAdapter()).getRealCount() : getAdapter().getCount()));
            super.setCurrentItem(item, smoothScroll);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (onItemClickListener != null) {
                // getCurrentItem already gives the real position, so listeners get a value from 0
                // to the real count minus one.
                onItemClickListener.onItemClick(getCurrentItem());
            }
            return true;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
