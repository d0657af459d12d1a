// Stand-in for the Alipay share SDK (not served): a picture to share, by its file path.
package com.alipay.share.sdk.openapi;

public class APImageObject implements APMediaMessage.IMediaObject {
    public String imagePath;
}
