// Part of the stand-in of the object storage (COS) SDK, which no registry serves here: the bucket
// service is a folder on this machine. Called members only.
package com.tencent.qcloud.core.auth;

/** Temporary credentials: a key pair with its session token. */
public class SessionQCloudCredentials extends QCloudLifecycleCredentials {
    public final String token;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long expiredTime) {
        super(secretId, secretKey, expiredTime);
        this.token = token;
    }
}
