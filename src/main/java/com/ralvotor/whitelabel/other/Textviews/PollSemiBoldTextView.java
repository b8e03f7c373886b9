/*
 * Sets the medium font from FontManager's shared cache once, at inflation from layout, so a later
 * font change needs a new view.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.FontFiles;

/**
 * A poll's hint line, in the config's medium font.
 */
public class PollSemiBoldTextView extends TextView {
    public PollSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontManager.getInstance(context).getTypeface(FontFiles.MEDIUM_FONT));
    }
}
