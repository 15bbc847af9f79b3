package com.dorrobex.tencentoss.upload.impl;

/**
 * @ClassName TVCUploadListener
 * @Description 上传监听
 */
public interface TVCUploadListener {
    /**
     * 上传完成监听
     */
    public void onSucess(String url, String cdn_url, String bucket_name);

    /**
     * 上传失败监听
     *
     * @param errorCode 错误码
     * @param errMsg    错误信息
     */
    public void onFailed(int errorCode, String errMsg);

    /**
     * 上传进度回调
     *
     * @param currentSize 当前上传大小
     * @param totalSize   总上传大小
     */
    public void onProgress(long currentSize, long totalSize);
}
