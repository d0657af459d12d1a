/*
 * Turns a Throwable from a network call into a user-facing message and an error code, both stored
 * on one shared singleton. describeError checks the exception type in order, sets the message and
 * code fields, and returns the message. Callers read code from the same instance afterwards, so
 * concurrent calls can overwrite each other's results. A ProtocolException also clears the cached
 * login and sends the user to the login screen.
 */
package app.errors;

import com.google.gson.JsonParseException;
import com.melvoria.housekeeper.MyApplication;
import com.melvoria.housekeeper.ui.activity.usercenter.LoginActivity;
import com.melvoria.housekeeper.utils.ActivityNavigator;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

import app.config.LoginCache;

public class ErrorHandler {

    private static ErrorHandler instance;

    /**
     * Default text, kept until describeError overwrites it; both fields persist between calls.
     */
    public String message = "获取失败";

    public int code = ErrorCode.CODE_REQUEST_FAILED;

    private ErrorHandler() {

    }

    public synchronized static ErrorHandler getInstance() {
        if (instance == null) {
            instance = new ErrorHandler();
        }
        return instance;
    }

    public String describeError(Throwable e) {

        e.printStackTrace();

        // Subclasses of IOException are tested before the plain IOException branch, which would
        // otherwise catch them first.
        if (e instanceof SocketTimeoutException) {

            message = "网络连接超时";
            code = ErrorCode.CODE_NETWORK_ERROR;

        } else if (e instanceof ConnectException) {

            message = "当前网络不稳定，请尝试切换其他网络";
            code = ErrorCode.CODE_NETWORK_ERROR;

        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof ParseException) {

            message = "数据解析异常";
            code = ErrorCode.CODE_PARSE_ERROR;

        } else if (e instanceof UnknownHostException) {

            message = "网络连接异常";
            code = ErrorCode.CODE_NETWORK_ERROR;

        } else if (e instanceof IllegalArgumentException){

            message = "参数解析异常";
            code = ErrorCode.CODE_PARSE_ERROR;

        } else if (e instanceof ProtocolException){

            // This branch leaves message unchanged, so the returned text is whatever the previous
            // call stored, or the default.
            code = ErrorCode.CODE_UNAUTHORIZED;
            LoginCache.clearLoginData();
            ActivityNavigator.startActivityInNewTask(MyApplication.getContext(), LoginActivity.class);
            ActivityUtils.finishOtherActivities(LoginActivity.class);

        }else if (e instanceof HttpException) {

            //处理服务器返回的异常
            HttpException error = (HttpException) e;
            // This local shadows the field, hence the explicit this.code below; both outcomes
            // store CODE_REQUEST_FAILED and differ only in message.
            int code = error.code();

            if (code == ErrorCode.CODE_TIME_MISMATCH) {

                message = "设备时间与系统时间不一致，请将设备时间修改成自动设置状态";
                this.code = ErrorCode.CODE_REQUEST_FAILED;

            }else {
                message = "获取失败,请重试";
                this.code = ErrorCode.CODE_REQUEST_FAILED;
            }


        }else if(e instanceof IOException){
            message = "获取失败";
            code = ErrorCode.CODE_REQUEST_FAILED;
        }

        else {
            message = "获取失败,请重试";
            code = ErrorCode.CODE_REQUEST_FAILED;
        }

        return message;
    }
}
