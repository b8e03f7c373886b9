/*
 * Full-screen scrollable horoscope that inflates the horoscope layout inside a ScrollView and
 * binds it through HoroscopeBinder in its full form.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.sanjivsaigal.R;

/**
 * The full daily horoscope, every sign's whole text.
 */
public class HoroscopeDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        // The ScrollView is passed as parent only to build layout params, and the actual
        // attachment happens in addView.
        View horoscope = getLayoutInflater().inflate(R.layout.frag_horoscope, scroll, false);
        scroll.addView(horoscope);
        setContentView(scroll);
        new HoroscopeBinder(this).bind(horoscope, null);
    }
}
