// Stand-in for the comScore analytics SDK (not served): a publisher's settings.
package com.comscore;

public class PublisherConfiguration {
    public String publisherId;
    public String publisherSecret;
    public String applicationName;

    public static class Builder {
        private final PublisherConfiguration configuration = new PublisherConfiguration();

        public Builder publisherId(String publisherId) {
            configuration.publisherId = publisherId;
            return this;
        }

        public Builder publisherSecret(String publisherSecret) {
            configuration.publisherSecret = publisherSecret;
            return this;
        }

        public Builder applicationName(String applicationName) {
            configuration.applicationName = applicationName;
            return this;
        }

        public PublisherConfiguration build() {
            return configuration;
        }
    }
}
