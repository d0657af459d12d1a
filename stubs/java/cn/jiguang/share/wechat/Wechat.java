// Stand-in for the JShare SDK (not served): the WeChat share target.
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";

    private Wechat() {
    }
}
