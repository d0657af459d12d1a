// Stand-in for the Aliyun OSS upload (the OSS SDK can't be had): see ImageUploader.
package cn.taldalix.utils.aloss;

/**
 * Result of an upload, delivered on the main thread.
 */
public interface UploadCallback {

    /**
     * @param url where the uploaded file can be fetched
     */
    void onUploadSuccess(String url);

    void onUploadFailure();
}
