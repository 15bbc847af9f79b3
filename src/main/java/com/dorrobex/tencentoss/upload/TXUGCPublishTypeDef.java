package com.dorrobex.tencentoss.upload;

/**
 * The types of a video publish: what to publish, how it went, and who hears of it.
 */
public class TXUGCPublishTypeDef {

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        /**
         * May be null; the publish then uploads the video only.
         */
        public String coverPath;
    }

    public static class TXPublishResult {
        /** 0 when the video is published, else the code of the step that failed. */
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        /** Bytes sent of the whole publish, video and cover together. */
        void onPublishProgress(long uploadBytes, long totalBytes);

        /**
         * Called when the publish ends, whether it succeeded or failed.
         */
        void onPublishComplete(TXPublishResult result);
    }
}
