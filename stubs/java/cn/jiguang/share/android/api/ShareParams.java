// Stand-in for the JShare SDK (not served): what to share.
package cn.jiguang.share.android.api;

public class ShareParams {
    private int shareType;
    private String imagePath;
    private String title;
    private String text;
    private android.graphics.Bitmap imageData;
    private String url;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageData(android.graphics.Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
