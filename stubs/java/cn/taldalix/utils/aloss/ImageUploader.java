// Stand-in for the Aliyun OSS upload (the OSS SDK can't be had): HTTP PUT to the stand-in server.
package cn.taldalix.utils.aloss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads pictures. The object is stored at {@code <server>oss/<object key>}, where the server is
 * the system property housekeeper.server (default http://127.0.0.1:8080/), by an HTTP PUT of the
 * file's bytes on a background thread; the callback then gets that URL, or a failure, on the
 * main thread.
 */
public class ImageUploader {

    private volatile UploadCallback callback;

    /**
     * Keeps the callback for the uploads that follow (the context is not needed for a plain HTTP
     * PUT). May run on any thread.
     */
    public void init(Context context, UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Uploads the file at filePath as objectName, under the folder merchantNo when that is not
     * empty.
     */
    public void uploadImage(String objectName, String filePath, String merchantNo) {
        String key = TextUtils.isEmpty(merchantNo) ? objectName : merchantNo + "/" + objectName;
        put(key, filePath, callback);
    }

    /**
     * Uploads the file at filePath as objectName (at the top of the store, no folder).
     */
    public void upload(String objectName, String filePath) {
        put(objectName, filePath, callback);
    }

    /**
     * PUTs the file at filePath to the object key on a background thread and reports to callback
     * on the main thread.
     */
    static void put(final String key, final String filePath, final UploadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String server = System.getProperty("housekeeper.server", "http://127.0.0.1:8080/");
                final String url = (server.endsWith("/") ? server : server + "/") + "oss/" + key;
                final boolean ok = send(url, filePath);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (ok) {
                            callback.onUploadSuccess(url);
                        } else {
                            callback.onUploadFailure();
                        }
                    }
                });
            }
        }, "oss-upload").start();
    }

    private static boolean send(String url, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(file.length());
            in = new FileInputStream(file);
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
