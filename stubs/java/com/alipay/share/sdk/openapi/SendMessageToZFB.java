// Stand-in for the Alipay share SDK (not served): the share request.
package com.alipay.share.sdk.openapi;

public class SendMessageToZFB {
    private SendMessageToZFB() {
    }

    public static class Req {
        public APMediaMessage message;
    }
}
