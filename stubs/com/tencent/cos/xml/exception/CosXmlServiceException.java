// Part of the stand-in of the object storage (COS) SDK, which no registry serves here: the bucket
// service is a folder on this machine. Called members only.
package com.tencent.cos.xml.exception;

/** The bucket service refused a request. */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
