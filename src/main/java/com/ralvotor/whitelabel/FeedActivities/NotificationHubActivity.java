/*
 * Notification hub screen titled "Notifications", whose whole content area holds one
 * NotificationHubFragment.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The notification hub screen: hosts NotificationHubFragment.
 */
public class NotificationHubActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Notifications");
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding again would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NotificationHubFragment()).commit();
    }
}
