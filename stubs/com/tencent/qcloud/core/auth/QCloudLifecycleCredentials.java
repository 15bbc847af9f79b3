// Part of the stand-in of the object storage (COS) SDK, which no registry serves here: the bucket
// service is a folder on this machine. Called members only.
package com.tencent.qcloud.core.auth;

/** A key pair that is good until expiredTime, in seconds since 1970. */
public class QCloudLifecycleCredentials {
    public final String secretId;
    public final String secretKey;
    private final long expiresAt;

    public QCloudLifecycleCredentials(String secretId, String secretKey, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.expiresAt = expiredTime * 1000;
    }

    public boolean isValid() {
        return System.currentTimeMillis() < expiresAt;
    }
}
