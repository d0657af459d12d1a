/*
 * Holds integer error codes as public static fields; ErrorHandler stores one of them after
 * classifying a failure.
 */
package app.errors;

public class ErrorCode {
    /**
     * The private constructor keeps the class from being instantiated, so only its static fields
     * are used.
     */
    private ErrorCode(){

    }

    public static int CODE_UNSET = 0;

    public static int CODE_REQUEST_FAILED = 1002;
    public static int CODE_PARSE_ERROR = 1003;
    public static int CODE_NETWORK_ERROR = 1004;


    public static int CODE_NOT_ACCEPTABLE = 406;
    public static int CODE_UNKNOWN = 999;

    //服务器时间与本地时间不一致
    public static int CODE_TIME_MISMATCH = 901;

    public static int CODE_UNAUTHORIZED = 407;
    public static int CODE_BAD_REQUEST = 400;
    public static int CODE_NOT_ALLOWED = 405;
}
