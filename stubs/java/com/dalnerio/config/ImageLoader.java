// Stand-in for the com.dalnerio ad SDK (not served): the image loader the SDK draws ad images with.
package com.dalnerio.config;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(Context context, String url, ImageView imageView);
}
