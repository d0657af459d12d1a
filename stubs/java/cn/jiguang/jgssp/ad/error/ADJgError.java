// Stand-in for the jgssp ad SDK (not served): why an ad did not load.
package cn.jiguang.jgssp.ad.error;

public class ADJgError {
    private final int code;
    private final String error;

    public ADJgError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    @Override
    public String toString() {
        return "ADJgError{code=" + code + ", error='" + error + "'}";
    }
}
