package com.ralvotor.whitelabel.commonActivites;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens that bring their own toolbar (their theme has no action bar).
 */
public class BaseActivity extends AppCompatActivity {
}
