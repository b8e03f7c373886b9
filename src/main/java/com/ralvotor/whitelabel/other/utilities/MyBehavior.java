/*
 * A scrolling-view behavior that, after the base behavior moves the child when the app bar
 * changes, sets the bottom padding of an optional target view to that view's own top. For example,
 * a target whose top is 56 px gets 56 px of bottom padding.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class MyBehavior extends AppBarLayout.ScrollingViewBehavior {

    private View paddingTarget;

    public MyBehavior() {
    }

    public MyBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaddingTarget(View paddingTarget) {
        this.paddingTarget = paddingTarget;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        boolean result = super.onDependentViewChanged(parent, child, dependency);
        // If no target has been set, only the base result is returned.
        if (paddingTarget != null)
            paddingTarget.setPadding(paddingTarget.getPaddingLeft(),
                    paddingTarget.getPaddingTop(),
                    paddingTarget.getPaddingRight(),
                    paddingTarget.getTop());
        return result;
    }
}
