// Part of the stand-in of the object storage (COS) SDK, which no registry serves here: the bucket
// service is a folder on this machine. Called members only.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
