/*
 * Pairs a home section's parsed category with its design source. HomeLayout builds one per
 * section, so its sections list lines up with sectionConfigs by index.
 */
package com.ralvotor.whitelabel.config.config;

import com.ralvotor.whitelabel.config.Category;

/**
 * One section of the main feed: its category and the source its view is drawn with.
 */
public class CategoryEntry {
    public Category category;
    public FeedSource source;

    public CategoryEntry(Category category, FeedSource source) {
        this.category = category;
        this.source = source;
    }
}
