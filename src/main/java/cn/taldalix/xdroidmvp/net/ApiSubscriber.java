/*
 * Base subscriber for requests. Subclasses implement onNext and onFail, and onError sorts the
 * throwable into a NetError type before calling onFail once. Completion does nothing.
 */
package cn.taldalix.xdroidmvp.net;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * Turns every failure of a request into a NetError and hands it to onFail.
 */
public abstract class ApiSubscriber<T> extends ResourceSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        NetError error;
        // A NetError raised by XApi's transformer keeps its own type, such as business, no data or
        // unbound.
        if (e instanceof NetError) {
            error = (NetError) e;
        } else if (e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof SocketTimeoutException) {
            // Unknown host, refused connection and timeout all count as no connection.
            error = new NetError(e, NetError.NoConnectError);
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            // Parse failures from both Gson and org.json become ParseError.
            error = new NetError(e, NetError.ParseError);
        } else if (e instanceof IOException && "other_login".equals(e.getMessage())) {
            // SessionInterceptor saw HTTP 999: the account was logged in elsewhere.
            error = new NetError(e, NetError.AuthError);
        } else if (e instanceof IOException && "login_out".equals(e.getMessage())) {
            // SessionInterceptor has already opened the login screen; nothing more to show.
            error = new NetError(e, NetError.NoDataError);
        } else {
            // Anything else, including other IOExceptions, becomes OtherError.
            error = new NetError(e, NetError.OtherError);
        }
        onFail(error);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onFail(NetError error);
}
