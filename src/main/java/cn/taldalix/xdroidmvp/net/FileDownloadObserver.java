/*
 * Subscriber that streams a ResponseBody to a file on whichever thread delivers onNext. It calls
 * onProgress after every read and onSuccess with the file at the end. Failures reach the string
 * onError overload, which subclasses override along with the other hooks.
 */
package cn.taldalix.xdroidmvp.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.subscribers.ResourceSubscriber;
import okhttp3.ResponseBody;

/**
 * Writes a downloaded body into the given file, reporting progress, then the file or the error.
 */
public class FileDownloadObserver extends ResourceSubscriber<ResponseBody> {
    private final File file;

    public FileDownloadObserver(File file) {
        this.file = file;
    }

    @Override
    public void onNext(ResponseBody body) {
        // OkHttp returns -1 when the length is unknown, so onProgress can receive a total of -1.
        long total = body.contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                onProgress(done, total);
            }
        } catch (Exception e) {
            // A failure reports through onError and disposes the subscription, and onSuccess is
            // skipped.
            onError(e);
            dispose();
            return;
        }
        onSuccess(file);
    }

    @Override
    public void onError(Throwable t) {
        onError(t.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public void onError(String message) {
    }

    public void onProgress(long progress, long total) {
    }

    public void onSuccess(File file) {
    }
}
