// Part of the stand-in of the object storage (COS) SDK, which no registry serves here: the bucket
// service is a folder on this machine. Called members only.
package com.tencent.cos.xml.exception;

/** A request failed on this side: credentials, the local file, or a cancel. */
public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
