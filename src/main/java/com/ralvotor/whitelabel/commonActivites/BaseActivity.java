package com.ralvotor.whitelabel.commonActivites;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's screens that set their own toolbar.
 */
public class BaseActivity extends AppCompatActivity {
}
