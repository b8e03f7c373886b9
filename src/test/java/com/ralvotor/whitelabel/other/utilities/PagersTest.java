/*
 * Drives the app's custom pagers and coordinator behaviour with synthetic touches on views laid
 * out at 400 by 400 pixels. VerticalViewPager must turn on an upward swipe and report taps with
 * the page position. InfiniteViewPager over InfinitePagerAdapter must wrap backwards from the
 * first page to the last and report real positions. MyBehavior must pad its target's bottom by the
 * target's top. No config or server is involved, so the class does not extend TestSupport.
 */
package com.ralvotor.whitelabel.other.utilities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvotor.sanjivsaigal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Positions passed to the pagers' item-click listeners, in the order they arrive.
     */
    private final List<Integer> taps = new ArrayList<>();

    /** Three plain pages. */
    private PagerAdapter pages() {
        // Each page is a bare View added to the container and used as its own key, so
        // isViewFromObject compares identity.
        return new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(context);
                container.addView(page);
                return page;
            }
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        };
    }

    private void lay(View view) {
        // Pagers are first placed in a real activity so they are attached to a window before
        // measuring; other views are laid out detached.
        if (view instanceof ViewPager) Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        // An exact 400 by 400 pixel size keeps every touch coordinate used below inside the view.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    /** A finger moved from (x0, y0) to (x1, y1) in 100 ms, or a tap when both points are equal. */
    private void touch(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Sends five moves 20 ms apart. For a tap the loop is skipped, so only down and up are
        // sent.
        for (int i = 1; i <= 5 && (x0 != x1 || y0 != y1); i++) {
            // Example: a move from y 350 to y 50 gives moves at 290, 230, 170, 110 and 50.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        // Advances a second of looper time so the settling scroll after release finishes and the
        // new page becomes current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void verticalPagerTurnsOnVerticalSwipe() {
        VerticalViewPager pager = new VerticalViewPager(context, null);
        pager.setAdapter(pages());
        pager.setOnItemClickListener(taps::add);
        lay(pager);
        // An upward drag of 300 pixels moves from page 0 to page 1.
        touch(pager, 200, 350, 200, 50);
        assertEquals(1, pager.getCurrentItem());
        // A tap reports the current page, 1.
        touch(pager, 200, 200, 200, 200);
        assertEquals(List.of(1), taps);
    }

    @Test
    public void infinitePagerReportsRealPositionsAndWraps() {
        InfiniteViewPager pager = new InfiniteViewPager(context, null);
        pager.setAdapter(new InfinitePagerAdapter(pages()));
        pager.setOnItemClickListener(taps::add);
        lay(pager);
        assertEquals(0, pager.getCurrentItem());
        // A rightward drag of 300 pixels from page 0 goes to the page before it, which wraps to
        // the last real page, 2.
        touch(pager, 50, 200, 350, 200);
        assertEquals(2, pager.getCurrentItem());
        touch(pager, 200, 200, 200, 200);
        // setCurrentItem takes a real position, and getCurrentItem gives it back unchanged.
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        // Only the tap is reported; swipes add nothing to taps.
        assertEquals(List.of(2), taps);
    }

    @Test
    public void behaviourPadsTargetBottomByItsTop() {
        // Wrapped in the app theme because AppBarLayout needs a Material or AppCompat theme to
        // inflate its styling.
        CoordinatorLayout parent = new CoordinatorLayout(new ContextThemeWrapper(context, R.style.AppTheme));
        AppBarLayout bar = new AppBarLayout(parent.getContext());
        parent.addView(bar, new CoordinatorLayout.LayoutParams(400, 120));
        FrameLayout content = new FrameLayout(context);
        MyBehavior behavior = new MyBehavior();
        behavior.setPaddingTarget(content);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(400, 400);
        params.setBehavior(behavior);
        parent.addView(content, params);
        lay(parent);
        // Called directly after layout, once the content's top is known. The content sits below
        // the 120 pixel bar, and the behaviour sets its bottom padding to that same top, 120.
        behavior.onDependentViewChanged(parent, content, bar);
        assertEquals(120, content.getTop());
        assertEquals(120, content.getPaddingBottom());
    }
}
