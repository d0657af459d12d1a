// Stand-in for the Alipay share SDK (not served): the shared message.
package com.alipay.share.sdk.openapi;

public class APMediaMessage {
    /** What a message carries: a picture, a text or a web page. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
