/*
 * Builds the screen in code as a vertical layout with one switch per setting. Each switch starts
 * from its boolean preference, which is true when unset. Whenever the switch is flipped, its new
 * state is written back to the same preferences file and key.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * The reader's settings: push notifications and analytics, each a switch over the preference the app reads.
 */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Settings");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        addSwitch(layout, "Notifications", "notification_enable_database", "IsPushNotificationEnabled");
        addSwitch(layout, "Analytics", "analytics_enable_database", "IsAnalyticsEnabled");
    }

    private void addSwitch(LinearLayout layout, String label, String file, String key) {
        Switch toggle = new Switch(this);
        toggle.setText(label);
        toggle.setChecked(Helper.getBooleanPreference(this, file, key, true));
        // The state is saved on every toggle, with no separate save step. The file and key must
        // match the ones used by the code that reads the setting.
        toggle.setOnCheckedChangeListener((view, on) -> Helper.savePreference(this, file, key, on));
        layout.addView(toggle);
    }
}
