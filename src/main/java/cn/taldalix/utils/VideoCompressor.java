/*
 * Copies a video URI into a timestamped .mp4 file on a new background thread. Progress, the result
 * or the error reach a callback through a Handler on the main looper. The copy and the progress
 * arithmetic run on the worker, and each callback method runs on the main thread in the order it
 * was posted.
 */
package cn.taldalix.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a picked video for upload. There is no transcoder in the app, so the video is copied
 * as it is into the output directory; the size limit is not applied.
 */
public final class VideoCompressor {

    /**
     * Results of {@link #compress}, delivered on the main thread.
     */
    public interface CompressCallback {
        void onSuccess(String outputPath);

        void onError(String errorMessage);

        void onProgress(float progress);
    }

    private VideoCompressor() {
    }

    /**
     * Copies the video at source into outputDir on a background thread. The callback gets
     * onProgress with each whole percentage as the bytes go over (when the length is known), then
     * onSuccess with the copy's path, or onError with the reason.
     *
     * @param maxSizeMb the wanted upper size in MB; a plain copy can't honour it
     */
    public static void compress(final Context context, final Uri source, final String outputDir,
                                final long maxSizeMb, final CompressCallback callback) {
        // The worker holds only the application context, so an activity passed in is not kept
        // alive while the copy runs.
        final Context appContext = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = appContext.getContentResolver().openInputStream(source);
                    if (in == null) {
                        throw new IOException("cannot open " + source);
                    }
                    long total = -1;
                    // Only a file URI gives a known length. For a content URI, total stays -1,
                    // percent stays 0 and onProgress is never called.
                    if ("file".equals(source.getScheme()) && source.getPath() != null) {
                        total = new File(source.getPath()).length();
                    }
                    File dir = new File(outputDir);
                    // An existing directory is used as is; if mkdirs fails, the caller gets
                    // onError.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + outputDir);
                    }
                    final File target = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
                    out = new FileOutputStream(target);
                    // Copied in 64 KB buffers, so the whole video never sits in memory.
                    byte[] buffer = new byte[64 * 1024];
                    long copied = 0;
                    int lastPercent = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        copied += read;
                        // One report per whole percent, not one per buffer.
                        int percent = total > 0 ? (int) (copied * 100 / total) : 0;
                        // Example: with total 1,000,000 bytes, a first read of 65,536 gives
                        // 65,536*100/1,000,000 = 6, so onProgress(6) is the first report and 1 to
                        // 5 are skipped. Because lastPercent starts at 0, 0% is never reported.
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            // Copied into a final local so the posted Runnable sees this pass's
                            // value.
                            final float progress = percent;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress);
                                }
                            });
                        }
                    }
                    out.flush();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(target.getAbsolutePath());
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null message into the text "null", so onError
                            // always gets a non-null string.
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    // Closed on the worker after the result has been posted, whether the copy
                    // worked or not.
                    close(in);
                    close(out);
                }
            }
        }).start();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
