/*
 * Sets the bold font from FontManager's shared cache once, at inflation from layout; TitleTextView
 * and PollBoldTextView share that cached typeface.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.FontFiles;

/**
 * A post card's title, in the config's bold font.
 */
public class TitleTextView extends TextView {
    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontManager.getInstance(context).getTypeface(FontFiles.BOLD_FONT));
    }
}
