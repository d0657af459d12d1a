// Stand-in for the com.dalnerio ad SDK (not served): its entry point. It serves no ads; its image loader
// shows an image from a local address (file, content, android.resource) and the placeholder art
// for any other, so nothing is fetched.
package com.dalnerio;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.dalnerio.config.ImageLoader;
import com.melvoria.housekeeper.R;

public class JgAds {
    private static final JgAds INSTANCE = new JgAds();

    private final ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Uri uri = url == null ? null : Uri.parse(url);
            String scheme = uri == null ? null : uri.getScheme();
            if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
                imageView.setImageURI(uri);
            }
            if (imageView.getDrawable() == null) {
                imageView.setImageResource(R.drawable.ad_placeholder);
            }
        }
    };

    public static JgAds getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
