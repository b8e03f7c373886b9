/*
 * Applies the card's shadow settings to a plain FrameLayout: the radius becomes elevation, shadow
 * padding becomes view padding, and content margins go onto each child present at the time of the
 * call.
 */
package com.ralvotor.whitelabel.FeedActivities.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A card of the movie review row: a shadow of the given radius around padded content.
 */
public class ShadowCardView extends FrameLayout {
    public ShadowCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowRadius(float radius) {
        setElevation(radius);
    }

    public void setShadowPadding(float left, float top, float right, float bottom) {
        // Casts truncate, so 2.9f of padding becomes 2 pixels.
        setPadding((int) left, (int) top, (int) right, (int) bottom);
    }

    public void setContentMargins(int left, int top, int right, int bottom) {
        // Only children added before this call get the margins; FrameLayout gives its children
        // MarginLayoutParams, so the cast holds.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ((MarginLayoutParams) child.getLayoutParams()).setMargins(left, top, right, bottom);
        }
    }
}
