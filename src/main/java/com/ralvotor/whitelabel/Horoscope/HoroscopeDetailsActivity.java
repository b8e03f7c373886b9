package com.ralvotor.whitelabel.Horoscope;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder for the full horoscope screen, which is not written yet.
 */
public class HoroscopeDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Horoscope");
    }
}
