// Part of the stand-in of the object storage (COS) SDK, which no registry serves here: the bucket
// service is a folder on this machine. Called members only.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final boolean https;
    final String region;

    private CosXmlServiceConfig(Builder builder) {
        https = builder.https;
        region = builder.region;
    }

    public static class Builder {
        private boolean https = true;
        private String region;

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setAppidAndRegion(String appid, String region) {
            this.region = region;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        /**
         * Ignored in this stub; the SDK's flag turns on its debug logging.
         */
        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
