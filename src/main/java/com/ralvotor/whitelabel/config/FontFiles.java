/*
 * Shared names for the font files, used both as local file names and as the preference keys of
 * each font's url.
 */
package com.ralvotor.whitelabel.config;

/**
 * File names of the downloaded fonts; each is also the preference key of its last url.
 */
public class FontFiles {
    public static final String BOLD_FONT = "bold.ttf", REGULAR_FONT = "regular.ttf", THEME_FONT = "theme.ttf",
            LIGHT_FONT = "light.ttf", MEDIUM_FONT = "medium.ttf";
}
