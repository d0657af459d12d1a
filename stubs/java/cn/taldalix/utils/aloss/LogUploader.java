// Stand-in for the Aliyun OSS upload (the OSS SDK can't be had): HTTP PUT to the stand-in server.
package cn.taldalix.utils.aloss;

import android.content.Context;

/**
 * Uploads log files, the same way as {@link ImageUploader}: an HTTP PUT of the file to
 * {@code <server>oss/<object key>}, the URL or a failure reported on the main thread.
 */
public class LogUploader {

    private volatile UploadCallback callback;

    public void init(Context context, UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Uploads the file at filePath under the object key objectKey (which may hold folders).
     */
    public void upload(String objectKey, String filePath) {
        ImageUploader.put(objectKey, filePath, callback);
    }
}
