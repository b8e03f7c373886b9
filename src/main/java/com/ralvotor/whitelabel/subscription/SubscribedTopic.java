/*
 * Plain mutable bean: three strings set and read through paired accessors, with no validation, so
 * any field that is never set stays null.
 */
package com.ralvotor.whitelabel.subscription;

/**
 * A push topic the reader subscribed to.
 */
public class SubscribedTopic {
    /**
     * Category name, topic ARN and category id are independent; nothing here ties one to another
     * or checks them.
     */
    private String categoryName, topicArn, categoryId;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTopicArn() {
        return topicArn;
    }

    public void setTopicArn(String topicArn) {
        this.topicArn = topicArn;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
