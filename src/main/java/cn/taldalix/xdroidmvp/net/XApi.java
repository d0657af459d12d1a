/*
 * Static helpers applied with compose to request Flowables, usually the api check followed by the
 * scheduler.
 */
package cn.taldalix.xdroidmvp.net;

import com.melvoria.housekeeper.mvp.model.datagram.ResponseDatagram;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The transformers every request is composed with: getApiTransformer fails an answer whose code is
 * not success, getScheduler runs the call on io and answers on the main thread.
 */
public class XApi {

    public static <T extends ResponseDatagram> FlowableTransformer<T, T> getApiTransformer() {
        return upstream -> upstream.flatMap(datagram -> {
            if (datagram == null) {
                return Flowable.error(new NetError("", NetError.NoDataError));
            }
            if (!datagram.isSuc()) {
                // Code "119" from the server is told apart as UnboundAuthError. Any other failing
                // code is a BusinessError carrying the server's msg as its message.
                int type = String.valueOf(NetError.UnboundAuthError).equals(datagram.getCode())
                        ? NetError.UnboundAuthError : NetError.BusinessError;
                return Flowable.error(new NetError(datagram.getMsg(), type));
            }
            return Flowable.just(datagram);
        });
    }

    public static <T> FlowableTransformer<T, T> getScheduler() {
        // subscribeOn puts the request on the io pool, and observeOn delivers onNext and onError
        // on the main thread, so subscribers may touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
