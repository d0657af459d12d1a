// Stand-in for ExoPlayer 2 (not served): opens media by Uri. Besides the schemes Android's
// MediaPlayer reads itself (file, content, android.resource, http), it reads ExoPlayer's
// "rawresource:///<id>" raw resources, as android.resource://<package>/<id>.
package com.google.android.exoplayer2.upstream;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/** The user agent would go with network requests; files and resources don't use it. */
public final class DefaultDataSourceFactory {
    private static final String RAW_RESOURCE_SCHEME = "rawresource";

    private final Context context;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
    }

    public void setDataSourceOf(MediaPlayer mediaPlayer, Uri uri) throws IOException {
        Uri playable = uri;
        if (RAW_RESOURCE_SCHEME.equals(uri.getScheme())) {
            playable = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(context.getPackageName())
                    .path(uri.getLastPathSegment())
                    .build();
        }
        mediaPlayer.setDataSource(context, playable);
    }
}
