package com.dorrobex.tencentoss;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dorrobex.tencentoss.upload.TXUGCPublish;
import com.dorrobex.tencentoss.upload.TXUGCPublishTypeDef;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentOSSModule extends UZModule {
    /**
     * Null until jsmethod_initUploadService succeeds, and null again after onClean. While it is
     * non-null, uploadFile and downloadFile can run and a second init is refused.
     */
    private CosXmlService cosXmlService;
    /**
     * Created lazily by jsmethod_uploadMp4File and dropped by onClean. jsmethod_cancleUploadMp4
     * can act only while this is non-null.
     */
    private TXUGCPublish mTxugcPublish;
    /**
     * The customKey that mTxugcPublish was built with, compared on each upload to decide whether
     * to rebuild the publisher.
     */
    private String mCustomKey;

    @SuppressWarnings("unused")
    public TencentOSSModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Checks signature first and then videoPath, and answers either one missing with an error that
     * closes the callback. The video path is resolved through makeRealPath and then getRealPath,
     * so an asset video is first copied into the cache directory. A missing or unresolvable cover
     * is not an error; the upload simply goes without a cover. No reply is sent from here on
     * success: the first event the script sees is Progress or Complete from
     * MyITXVideoPublishListener.
     */
    public void jsmethod_uploadMp4File(UZModuleContext moduleContext) {
        String signature = moduleContext.optString("signature");
        if (TextUtils.isEmpty(signature)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "signature is not null");
            moduleContext.error(ret, err, true);
        } else {
            String mVideoPath = moduleContext.optString("videoPath");
            String mCoverImagePath = moduleContext.optString("coverImagePath");
            // With no customKey given, "customID" is used, so calls that omit it all share one
            // publisher.
            String customKey = moduleContext.optString("customKey", "customID");
            if (TextUtils.isEmpty(mVideoPath)) {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                setJSONObject(ret, "status", false);
                setJSONObject(err, "msg", "videoPath is not null");
                moduleContext.error(ret, err, true);
            } else {
                if (mVideoPath.startsWith("fs://") || mVideoPath.startsWith("widget://")) {
                    mVideoPath = makeRealPath(mVideoPath);
                }
                // getRealPath gets the real cache directory so that asset files can be copied out.
                // For example, ".../android_asset/widget/res/A.MP4" becomes the cache file
                // "a.mp4".
                File videoFile = getRealPath(makeRealPath("cache://"), mVideoPath);
                if (videoFile != null && videoFile.exists()) {
                    File coverFile = null;
                    if (!TextUtils.isEmpty(mCoverImagePath)) {
                        String coverImagePath = UZUtility.makeRealPath(mCoverImagePath, getWidgetInfo());
                        coverFile = getRealPath(makeRealPath("cache://"), coverImagePath);
                    }

                    // The publisher is reused until onClean or a call with another customKey. Each
                    // call binds its own context, so every upload reports progress and completion to
                    // its callback.
                    if (mTxugcPublish == null || !customKey.equals(mCustomKey)) {
                        mTxugcPublish = new TXUGCPublish(context(), customKey);
                        mCustomKey = customKey;
                    }
                    mTxugcPublish.setListener(new MyITXVideoPublishListener(moduleContext));

                    TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                    param.signature = signature;
                    param.videoPath = videoFile.getPath();
                    // The cover is set only when its file exists; otherwise param.coverPath keeps
                    // its default.
                    if (coverFile != null && coverFile.exists()) {
                        param.coverPath = coverFile.getPath();
                    }

                    mTxugcPublish.publishVideo(param);
                } else {
                    JSONObject ret = new JSONObject();
                    JSONObject err = new JSONObject();
                    setJSONObject(ret, "status", false);
                    setJSONObject(err, "msg", "videoPath file is not find");
                    moduleContext.error(ret, err, true);
                }
            }
        }
    }

    /**
     * Errors only when no publisher exists, that is, before the first uploadMp4File or after
     * onClean. Otherwise it calls canclePublish and reports success whether or not an upload was
     * actually running. This reply goes to this call's own callback, not to the upload's.
     */
    public void jsmethod_cancleUploadMp4(UZModuleContext moduleContext) {
        if (mTxugcPublish == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "uploadFile not start");
            moduleContext.error(ret, err, true);
        } else {
            mTxugcPublish.canclePublish();

            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            moduleContext.success(ret, true);
        }
    }

    /**
     * Cancels work in flight and clears both fields. After this, uploadFile and downloadFile error
     * until initUploadService runs again, which it may now do, and the next uploadMp4File builds a
     * new publisher.
     */
    @Override
    protected void onClean() {
        super.onClean();
        if (mTxugcPublish != null) {
            mTxugcPublish.canclePublish();
            mTxugcPublish = null;
        }
        if (cosXmlService != null) {
            cosXmlService.cancelAll();
            cosXmlService = null;
        }
    }

    /**
     * One-time setup of the CosXmlService; a second call errors while a service exists. appid,
     * secretId, secretKey and region are required. keyDuration defaults to 600 and isHttps to
     * true. An empty token selects ShortTimeCredentialProvider, which signs with secretId and
     * secretKey alone. A non-empty token selects MyCredentialProvider, which builds session
     * credentials carrying that token.
     */
    public void jsmethod_initUploadService(UZModuleContext moduleContext) {
        if (cosXmlService != null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "已经初始化");
            moduleContext.error(ret, err, true);
        } else {
            String appid = moduleContext.optString("appid");
            String region = moduleContext.optString("region");
            String secretId = moduleContext.optString("secretId");
            String secretKey = moduleContext.optString("secretKey");
            // Taken as seconds: MyCredentialProvider adds it to the current time in seconds, so
            // the default 600 is ten minutes.
            int keyDuration = moduleContext.optInt("keyDuration", 600);
            boolean isHttps = moduleContext.optBoolean("isHttps", true);
            String token = moduleContext.optString("token");


            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(secretId) && !TextUtils.isEmpty(secretKey) && !TextUtils.isEmpty(region)) {
                CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                        .isHttps(isHttps)
                        .setAppidAndRegion(appid, region)
                        .setRegion(region)
                        .setDebuggable(false)
                        .builder();


                // Both branches leave cosXmlService set, so any later init call takes the error
                // branch until onClean.
                if (TextUtils.isEmpty(token)) {
                    QCloudCredentialProvider localCredentialProvider = new ShortTimeCredentialProvider(secretId,
                            secretKey, keyDuration);
                    cosXmlService = new CosXmlService(context(), serviceConfig, localCredentialProvider);
                } else {
                    QCloudCredentialProvider credentialProvider = new MyCredentialProvider(secretId, secretKey, token, keyDuration);
                    cosXmlService = new CosXmlService(context(), serviceConfig, credentialProvider);
                }
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                moduleContext.success(ret, true);
            } else {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                setJSONObject(ret, "status", false);
                setJSONObject(err, "msg", "appid,secretId,region or secretKey is null");
                moduleContext.error(ret, err, true);
            }
        }
    }

    /**
     * Needs an initialised service and non-empty bucketName, cosPath and srcPath. The script first
     * gets onStart, then onProgress events from MyQCloudProgressListener, and finally onSuccess
     * with AccessUrl or onFail from MyCosXmlResultListener. All of them keep the callback open.
     */
    public void jsmethod_uploadFile(UZModuleContext moduleContext) {
        if (cosXmlService == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "未初始化下载服务");
            moduleContext.error(ret, err, true);
        } else {
            String bucket = moduleContext.optString("bucketName");
            String cosPath = moduleContext.optString("cosPath");
            String srcPath = moduleContext.optString("srcPath");

            if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(cosPath) || TextUtils.isEmpty(srcPath)) {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                setJSONObject(ret, "status", false);
                setJSONObject(err, "msg", "bucketName、 cosPath or srcPath  is null");
                moduleContext.error(ret, err, true);
            } else {
                String filePath = srcPath;
                if (srcPath.startsWith("fs://") || srcPath.startsWith("widget://")) {
                    filePath = UZUtility.makeRealPath(srcPath, getWidgetInfo());
                }
                File file = getRealPath(makeRealPath("cache://"), filePath);

                if (file != null && file.exists()) {
                    // 上传本地路径
                    PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, file.getPath());
                    putObjectRequest.setProgressListener(new MyQCloudProgressListener(moduleContext));

                    // 异步上传
                    cosXmlService.putObjectAsync(putObjectRequest, new MyCosXmlResultListener(moduleContext, "upload"));

                    JSONObject ret = new JSONObject();
                    setJSONObject(ret, "status", true);
                    setJSONObject(ret, "evenType", "onStart");
                    // The onStart reply is sent after putObjectAsync has been called, and false
                    // keeps the callback for the later progress and result events.
                    moduleContext.success(ret, false);
                } else {
                    JSONObject ret = new JSONObject();
                    JSONObject err = new JSONObject();
                    setJSONObject(ret, "status", false);
                    setJSONObject(err, "msg", "srcPath file is not find");
                    moduleContext.error(ret, err, true);
                }
            }
        }
    }

    public void jsmethod_downloadFile(UZModuleContext moduleContext) {
        if (cosXmlService == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "未初始化下载服务");
            moduleContext.error(ret, err, true);
        } else {
            String bucket = moduleContext.optString("bucketName");
            String cosPath = moduleContext.optString("cosPath");
            String savePath = moduleContext.optString("savePath");

            if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(cosPath) || TextUtils.isEmpty(savePath)) {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                setJSONObject(ret, "status", false);
                setJSONObject(err, "msg", "bucketName, cosPath or savePath is null");
                moduleContext.error(ret, err, true);
            } else {
                // savePath is resolved first, so the existence check and delete below see the
                // file that the download writes.
                if (savePath.startsWith("fs://") || savePath.startsWith("widget://")) {
                    savePath = UZUtility.makeRealPath(savePath, getWidgetInfo());
                }
                File file = new File(savePath);
                // Any file already at savePath is removed before the request is built.
                if (file.exists()) {
                    file.delete();
                }

                // 初始化 GetObjectRequest
                GetObjectRequest getObjectRequest = new GetObjectRequest(bucket, cosPath, savePath);

                // 设置下载进度回调
                getObjectRequest.setProgressListener(new MyQCloudProgressListener(moduleContext));
                cosXmlService.getObjectAsync(getObjectRequest, new MyCosXmlResultListener(moduleContext, "download"));

                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onStart");
                moduleContext.success(ret, false);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public File getRealPath(String cache, String path) {
        File file = null;
        if (TextUtils.isEmpty(path)) {
            file = null;
        } else if (path.contains("android_asset")) {
            int slashPosition = path.lastIndexOf('/');
            // Only the name after the last slash is kept, so assets with the same name in
            // different folders map to one cache file, and whichever is copied first is reused for
            // both.
            String fileName = path.substring(slashPosition + 1).toLowerCase();
            file = new File(cache, fileName);
            if (!file.exists()) {
                try {
                    InputStream input = UZUtility.guessInputStream(path);
                    // If no stream can be opened, the file is returned without being created, so
                    // the caller's exists() check fails and it reports the path as not found.
                    if (input != null) {
                        copy(input, file);
                    }
                } catch (Exception e) {
                    // A copy that failed midway leaves no partial file for the next call to reuse.
                    file.delete();
                    file = null;
                }
            }
        } else if (path.contains("file://")) {
            file = new File(substringAfter(path, "file://"));
        } else {
            file = new File(path);
        }
        return file;
    }

    /**
     * Streams the input into output in 1024-byte chunks until read returns -1. Both streams are
     * closed even on failure. The nested finally closes the output even if closing the input
     * throws, and any exception reaches getRealPath, which deletes the partial file.
     */
    private void copy(InputStream inputStream, File output) throws Exception {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(output);
            if (!output.exists()) {
                output.createNewFile();
            }
            int readCount = 0;
            byte[] bytes = new byte[1024];
            while ((readCount = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, readCount);
            }
        } finally {
            // 关闭流
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
    }

    public static String substringAfter(final String str, final String separator) {
        if (isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return "";
        }
        final int pos = str.indexOf(separator);
        if (pos == -1) {
            return "";
        }
        return str.substring(pos + separator.length());
    }

    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Puts value under key, skipping empty keys. A JSONException, which JSONObject throws for NaN
     * or infinite doubles, is printed and the key is left out rather than failing the reply.
     */
    private void setJSONObject(JSONObject ret, String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            ret.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to one uploadMp4File call's context. Progress events keep the callback open, and
     * Complete closes it, so no later events reach that script callback.
     */
    class MyITXVideoPublishListener implements TXUGCPublishTypeDef.ITXVideoPublishListener {

        private UZModuleContext moduleContext;

        public MyITXVideoPublishListener(UZModuleContext m) {
            this.moduleContext = m;
        }

        @Override
        public void onPublishProgress(long uploadBytes, long totalBytes) {
            // The division is done in long, so the percentage is truncated. For example, 199 of
            // 200 bytes gives 99.
            int progress = (int) (100 * uploadBytes / totalBytes);

            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "evenType", "Progress");
            setJSONObject(ret, "progress", progress);
            moduleContext.success(ret, false);
        }

        @Override
        public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
            // The publisher's result fields are copied unchanged under "upload"; retCode and
            // descMsg carry the outcome, since status is true here either way.
            JSONObject upload = new JSONObject();
            setJSONObject(upload, "retCode", result.retCode);
            setJSONObject(upload, "descMsg", result.descMsg);
            setJSONObject(upload, "videoId", result.videoId);
            setJSONObject(upload, "videoURL", result.videoURL);
            setJSONObject(upload, "coverURL", result.coverURL);


            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "evenType", "Complete");
            setJSONObject(ret, "upload", upload);
            moduleContext.success(ret, true);
        }
    }

    /**
     * Reports the end of one uploadFile or downloadFile request. mType is the literal "upload" or
     * "download", and only "upload" adds result.accessUrl as AccessUrl. Both success and failure
     * are sent through success(), with evenType telling them apart.
     */
    class MyCosXmlResultListener implements CosXmlResultListener {
        private UZModuleContext moduleContext;
        private String mType;

        public MyCosXmlResultListener(UZModuleContext module, String type) {
            this.moduleContext = module;
            this.mType = type;
        }

        // 请求成功
        @Override
        public void onSuccess(CosXmlRequest request, CosXmlResult result) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "evenType", "onSuccess");
            if ("upload".equals(mType)) {
                setJSONObject(ret, "AccessUrl", result.accessUrl);
            }
            moduleContext.success(ret, false);
        }

        // 请求失败
        @Override
        public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "evenType", "onFail");
            // The message comes from the client exception when there is one, otherwise from the
            // service exception.
            if (clientException != null) {
                setJSONObject(ret, "Message", clientException.getMessage());
            } else {
                setJSONObject(ret, "Message", serviceException.getMessage());
            }
            moduleContext.success(ret, false);
        }
    }

    /**
     * Turns byte counts into a percentage with two decimals, sent as a string. For example, 1 of 3
     * bytes gives 33.333332 as a float, which formats to "33.33". DecimalFormat follows the
     * default locale, so the decimal separator may be a comma.
     */
    class MyQCloudProgressListener implements CosXmlProgressListener {
        private UZModuleContext moduleContext;

        public MyQCloudProgressListener(UZModuleContext module) {
            this.moduleContext = module;
        }

        @Override
        public void onProgress(long progress, long max) {
            // 显示进度
            float result = (float) (progress * 100.0 / max);
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "evenType", "onProgress");
            DecimalFormat df = new DecimalFormat("0.00");
            setJSONObject(ret, "progress", df.format(result));
            moduleContext.success(ret, false);
        }
    }


    /**
     * Each refresh rebuilds session credentials from the same fixed secretId, secretKey and token,
     * good for keyDuration seconds from then. No new token is fetched.
     */
    private class MyCredentialProvider extends BasicLifecycleCredentialProvider {
        private String mSecretId;
        private String mSecretKey;
        private String mToken;
        private int mKeyDuration;

        /**
         * Values are stored as given. initUploadService uses this provider only when token is
         * non-empty.
         */
        public MyCredentialProvider(String secretId, String secretKey, String token, int keyDuration) {
            this.mSecretId = secretId;
            this.mSecretKey = secretKey;
            this.mToken = token;
            this.mKeyDuration = keyDuration;
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            // The last argument is the expiry time in seconds since 1970, not a duration.
            return new SessionQCloudCredentials(mSecretId, mSecretKey, mToken, System.currentTimeMillis() / 1000 + mKeyDuration);
        }
    }
}
