/*
 * Publishes a video and an optional cover on a background thread. Publish.start posts an apply
 * request to the vod.server address, builds a CosXmlService from the region and credentials in the
 * reply, and uploads the video. The video's success callback then uploads the cover, or commits
 * straight away when there is no cover. Publish.commit posts the apply reply's session to /commit.
 * Outcomes reach the listener through onPublishComplete: retCode 0 with the id and URLs on
 * success, or a code and message otherwise. The outer object shares mCosXmlService and mCancelled
 * with the running Publish, so canclePublish can reach uploads in flight.
 */
package com.dorrobex.tencentoss.upload;

import android.content.Context;

import com.dorrobex.tencentoss.upload.impl.TVCUploadListener;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes a short video in three steps: asks the upload service for an upload (bucket, object
 * paths and temporary credentials), uploads the video and then the cover to object storage, and
 * confirms the upload, which gives the video id. The service's address is the setting vod.server.
 */
public class TXUGCPublish {
    /**
     * Raised when the HTTP exchange with the service, or building its JSON, fails. A nonzero code
     * in the service's own reply is passed on unchanged instead.
     */
    private static final int ERR_REQUEST = 1001;
    /**
     * Raised when the storage SDK reports a failed upload and the publish was not cancelled.
     */
    private static final int ERR_UPLOAD = 1002;
    private static final int ERR_CANCELLED = 1003;

    private final Context mContext;
    private final String mCustomKey;
    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;
    /**
     * Each publish's start replaces this field, so canclePublish cancels whatever the most recent
     * publish built.
     */
    private CosXmlService mCosXmlService;
    /**
     * Written on the caller's thread and read on the publish thread and in SDK callbacks; volatile
     * makes the write seen there.
     */
    private volatile boolean mCancelled;

    public TXUGCPublish(Context context, String customKey) {
        mContext = context;
        // Sent as customKey with every apply request this publisher makes.
        mCustomKey = customKey;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mListener = listener;
    }

    /** Runs on a thread of its own; the listener set before this call hears how it goes. */
    public void publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        // Cleared so a cancel from an earlier publish does not stop this one; a cancel made before
        // this call is therefore forgotten.
        mCancelled = false;
        // The listener is read once here, so a setListener made during a running publish does not
        // redirect its reports.
        final TXUGCPublishTypeDef.ITXVideoPublishListener listener = mListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The apply request and its blocking HTTP run on this thread, not on the caller's.
                new Publish(param, listener).start();
            }
        }, "txugc-publish").start();
    }

    /** Stops the uploads in flight; the publish completes with ERR_CANCELLED. */
    public void canclePublish() {
        // The flag is set before cancelAll so that failure callbacks caused by the cancel see it
        // and report ERR_CANCELLED rather than ERR_UPLOAD.
        mCancelled = true;
        // Null until a publish has built a service; then only the flag is set, and start checks it
        // before uploading.
        if (mCosXmlService != null) {
            mCosXmlService.cancelAll();
        }
    }

    private static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        String server = System.getProperty("vod.server");
        if (server == null) {
            throw new IOException("the setting vod.server is not set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // Closing the stream ends the request body before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The whole reply is gathered in memory, 4096 bytes at a time, before parsing.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            // Runs even when parsing fails, so the connection is let go on that path too.
            connection.disconnect();
        }
    }

    /** One publish: its files, the service's answer and the listener it reports to. */
    private class Publish {
        private final TXUGCPublishTypeDef.ITXVideoPublishListener listener;
        private final File video;
        private final File cover;
        private final String signature;
        /**
         * Progress total for both files: a 1000-byte video with a 200-byte cover gives 1200.
         */
        private final long totalBytes;
        /**
         * The apply reply. uploadFile and commit read the bucket, domain, object paths and session
         * from it.
         */
        private JSONObject upload;
        private String videoURL;
        /**
         * Left null when there is no cover, so the result then carries no cover URL.
         */
        private String coverURL;

        Publish(TXUGCPublishTypeDef.TXPublishParam param, TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
            this.listener = listener;
            this.signature = param.signature;
            video = new File(param.videoPath);
            // A null coverPath means a video-only publish: no cover upload, and an empty coverName
            // in the request.
            cover = param.coverPath == null ? null : new File(param.coverPath);
            totalBytes = video.length() + (cover == null ? 0 : cover.length());
        }

        void start() {
            try {
                JSONObject request = new JSONObject();
                request.put("signature", signature);
                request.put("customKey", mCustomKey);
                request.put("videoName", video.getName());
                request.put("coverName", cover == null ? "" : cover.getName());
                upload = post("/apply", request);
            } catch (IOException | JSONException e) {
                complete(ERR_REQUEST, "upload request failed: " + e.getMessage());
                return;
            }
            // optInt returns 0 when code is absent, so a reply without code counts as accepted.
            if (upload.optInt("code") != 0) {
                complete(upload.optInt("code"), upload.optString("message"));
                return;
            }
            final JSONObject credentials = upload.optJSONObject("credentials");
            CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                    .setRegion(upload.optString("region"))
                    .builder();
            // Stored in the shared field so canclePublish can cancel these uploads. Every
            // fetchNewCredentials call rebuilds the same credentials from this one apply reply.
            mCosXmlService = new CosXmlService(mContext, config, new BasicLifecycleCredentialProvider() {
                @Override
                protected QCloudLifecycleCredentials fetchNewCredentials() {
                    return new SessionQCloudCredentials(credentials.optString("secretId"),
                            credentials.optString("secretKey"), credentials.optString("token"),
                            credentials.optLong("expiredTime"));
                }
            });
            // Catches a cancel that came during the apply request, before any upload has started.
            if (mCancelled) {
                complete(ERR_CANCELLED, "publish cancelled");
                return;
            }
            // The video counts from byte 0. The cover starts at video.length(), so with a
            // 1000-byte video, 50 cover bytes sent report 1050 of 1200.
            uploadFile(video, upload.optString("videoPath"), 0, new Uploaded() {
                @Override
                public void onSucess(String url, String cdn_url, String bucket_name) {
                    // Keeps the domain-based URL built in uploadFile, not the SDK's access URL.
                    videoURL = cdn_url;
                    if (cover == null) {
                        // The commit HTTP call runs inside the upload success callback.
                        commit();
                    } else {
                        uploadFile(cover, upload.optString("coverPath"), video.length(), new Uploaded() {
                            @Override
                            public void onSucess(String url, String cdn_url, String bucket_name) {
                                coverURL = cdn_url;
                                commit();
                            }
                        });
                    }
                }
            });
        }

        /** Uploads one file; sentBefore is what the publish had sent before this file. */
        private void uploadFile(File file, final String cosPath, final long sentBefore, final TVCUploadListener uploadListener) {
            final String bucket = upload.optString("bucket");
            PutObjectRequest request = new PutObjectRequest(bucket, cosPath, file.getPath());
            request.setProgressListener((complete, target) -> uploadListener.onProgress(sentBefore + complete, totalBytes));
            mCosXmlService.putObjectAsync(request, new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    uploadListener.onSucess(result.accessUrl, "http://" + upload.optString("domain") + "/" + cosPath, bucket);
                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                    // The client exception is preferred when the SDK gives both.
                    Exception e = clientException != null ? clientException : serviceException;
                    uploadListener.onFailed(ERR_UPLOAD, e.getMessage());
                }
            });
        }

        private void commit() {
            JSONObject done;
            try {
                JSONObject request = new JSONObject();
                // The session from the apply reply ties this confirmation to that request.
                request.put("session", upload.optString("session"));
                done = post("/commit", request);
            } catch (IOException | JSONException e) {
                complete(ERR_REQUEST, "upload confirm failed: " + e.getMessage());
                return;
            }
            if (done.optInt("code") != 0) {
                complete(done.optInt("code"), done.optString("message"));
                return;
            }
            TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
            result.retCode = 0;
            result.descMsg = "";
            // The video id is the commit reply's fileId.
            result.videoId = done.optString("fileId");
            result.videoURL = videoURL;
            result.coverURL = coverURL;
            listener.onPublishComplete(result);
        }

        /**
         * Only retCode and descMsg are set, so the id and URLs stay null on every failure.
         */
        private void complete(int code, String msg) {
            TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
            result.retCode = code;
            result.descMsg = msg;
            listener.onPublishComplete(result);
        }

        /** Reports a file's upload progress and failure; what follows its success is each file's own. */
        private abstract class Uploaded implements TVCUploadListener {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                listener.onPublishProgress(currentSize, totalSize);
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
                if (mCancelled) {
                    complete(ERR_CANCELLED, "publish cancelled");
                } else {
                    complete(errorCode, errMsg);
                }
            }
        }
    }
}
