// Part of the stand-in of the object storage (COS) SDK, which no registry serves here: the bucket
// service is a folder on this machine, <cos.root>/<bucket>/<cosPath>, where the setting cos.root
// defaults to a folder in the temp directory. Called members only.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CosXmlService {
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "cos-worker");
        thread.setDaemon(true);
        return thread;
    });
    /** Requests sent before the last cancelAll are cancelled. */
    private volatile int cancels;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public static File objectFile(String bucket, String cosPath) {
        String root = System.getProperty("cos.root", new File(System.getProperty("java.io.tmpdir"), "cos-buckets").getPath());
        return new File(new File(root, bucket), cosPath);
    }

    /**
     * This stub copies the source file into a folder on the local disk, unlike the SDK, which
     * uploads the object to the COS service over the network.
     */
    public void putObjectAsync(PutObjectRequest request, CosXmlResultListener listener) {
        send(request, listener, new File(request.srcPath), objectFile(request.bucket, request.cosPath), true);
    }

    public void getObjectAsync(GetObjectRequest request, CosXmlResultListener listener) {
        send(request, listener, objectFile(request.bucket, request.cosPath), new File(request.savePath), false);
    }

    public void cancelAll() {
        cancels++;
    }

    private void send(CosXmlRequest request, CosXmlResultListener listener, File from, File to, boolean upload) {
        final int sentAfter = cancels;
        worker.execute(() -> {
            try {
                checkCancel(sentAfter);
                QCloudLifecycleCredentials credentials = credentialProvider.getCredentials();
                if (isEmpty(credentials.secretId) || isEmpty(credentials.secretKey)) {
                    throw new CosXmlClientException("secretId or secretKey is empty");
                }
                if (!credentials.isValid()) {
                    throw new CosXmlClientException("the credentials have expired");
                }
                if (!from.isFile()) {
                    if (upload) {
                        throw new CosXmlClientException("source file not found: " + from);
                    }
                    throw new CosXmlServiceException("NoSuchKey: the object " + request.cosPath + " is not in bucket " + request.bucket);
                }
                copy(request, from, to, sentAfter);
                CosXmlResult result = new CosXmlResult();
                if (upload) {
                    // The host here ends in .local and does not lead to the service, unlike the
                    // SDK, whose access URL points at the bucket on the COS service.
                    result.accessUrl = (config.https ? "https" : "http") + "://" + request.bucket + ".cos."
                            + config.region + ".local/" + request.cosPath;
                }
                listener.onSuccess(request, result);
            } catch (CosXmlClientException e) {
                listener.onFail(request, e, null);
            } catch (CosXmlServiceException e) {
                listener.onFail(request, null, e);
            } catch (QCloudClientException | IOException e) {
                listener.onFail(request, new CosXmlClientException(e.getMessage()), null);
            }
        });
    }

    private void copy(CosXmlRequest request, File from, File to, int sentAfter) throws IOException, CosXmlClientException {
        to.getAbsoluteFile().getParentFile().mkdirs();
        long total = from.length();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                checkCancel(sentAfter);
                out.write(buffer, 0, count);
                done += count;
                if (request.progressListener != null) {
                    request.progressListener.onProgress(done, total);
                }
            }
        }
    }

    private void checkCancel(int sentAfter) throws CosXmlClientException {
        if (cancels != sentAfter) {
            throw new CosXmlClientException("request cancelled");
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
