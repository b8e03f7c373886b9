package com.ralvotor.whitelabel.FeedActivities;

/**
 * The language chooser is not part of this app's screens; its name is the preferences file that
 * holds the chosen language (SELECTED_LANGUAGE_KEY).
 */
public class ChooseLanguage {
}
