/*
 * Exception carrying one of the int type codes below. XApi and ApiSubscriber create it, and onFail
 * handlers branch on getType.
 */
package cn.taldalix.xdroidmvp.net;

/**
 * A failed request. The type says what went wrong; XActivity.handleNetError switches on it.
 */
public class NetError extends Exception {
    public static final int ParseError = 0;   //数据解析异常
    public static final int NoConnectError = 1;   //无连接异常
    public static final int AuthError = 2;   //用户验证异常
    public static final int NoDataError = 3;   //无数据返回异常
    public static final int BusinessError = 4;   //业务异常
    public static final int OtherError = 5;   //其他异常
    public static final int UnboundAuthError = 119;   //授权登录的账号未绑定 (server code "119")

    private final int type;

    public NetError(Throwable exception, int type) {
        super(exception);
        this.type = type;
    }

    public NetError(String detailMessage, int type) {
        super(detailMessage);
        this.type = type;
    }

    @Override
    public String getMessage() {
        // A wrapped cause supplies the message; otherwise the text given is used, such as the
        // server's msg passed by XApi.
        return getCause() != null ? getCause().getMessage() : super.getMessage();
    }

    public int getType() {
        return type;
    }
}
