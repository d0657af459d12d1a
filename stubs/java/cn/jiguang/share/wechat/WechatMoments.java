// Stand-in for the JShare SDK (not served): the WeChat Moments share target.
package cn.jiguang.share.wechat;

public class WechatMoments {
    public static final String Name = "WechatMoments";

    private WechatMoments() {
    }
}
