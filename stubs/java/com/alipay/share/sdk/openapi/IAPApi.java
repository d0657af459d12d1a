// Stand-in for the Alipay share SDK (not served): the share API; sendReq is false when nothing was sent.
package com.alipay.share.sdk.openapi;

public interface IAPApi {
    boolean sendReq(SendMessageToZFB.Req req);
}
