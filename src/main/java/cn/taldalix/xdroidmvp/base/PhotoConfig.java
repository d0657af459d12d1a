/*
 * Holds the options for picking a photo: cropping on or off with a crop ratio, media type,
 * compression size and quality, and whether a picture is already present. The fields are
 * package-private with setters, and XTakePhotoFragment reads cropEnabled, cropWidth and cropHeight
 * directly.
 */
package cn.taldalix.xdroidmvp.base;

import com.luck.picture.lib.config.SelectMimeType;

public class PhotoConfig {
    boolean cropEnabled = false;
    int cropWidth = 1;
    int cropHeight = 1;
    int mimeType = SelectMimeType.ofImage();
    long maxCompressSize = 500;
    int quality = 60;
    /** Whether the page's field already holds a picture (set by the H5 tab before the menu shows). */
    boolean hasImage = false;

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setMaxCompressSize(long maxCompressSize) {
        this.maxCompressSize = maxCompressSize;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
