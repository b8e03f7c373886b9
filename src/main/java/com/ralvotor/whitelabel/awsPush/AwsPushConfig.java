/*
 * Static holders of the push ids and ARNs, shared app-wide once the config has been parsed.
 */
package com.ralvotor.whitelabel.awsPush;

/**
 * Push settings from the config data (AppConfig.parseConfig fills them).
 */
public class AwsPushConfig {
    public static String gcmId, awsId, awsPoolId, androidArn, awsAndroidArn;
}
