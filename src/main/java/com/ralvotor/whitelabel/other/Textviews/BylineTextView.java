/*
 * Sets the regular font from FontManager's shared cache once, when the view is inflated from
 * layout; without the file the default typeface stays.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.FontFiles;

/**
 * A post card's byline, in the config's regular font.
 */
public class BylineTextView extends TextView {
    public BylineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontManager.getInstance(context).getTypeface(FontFiles.REGULAR_FONT));
    }
}
