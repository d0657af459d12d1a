/*
 * Builds signed lookups against the bank-information service and returns them as Observables that
 * run on the io scheduler and deliver on the main thread. Each call draws one order id, signs the
 * channel number and that id with the channel key, and sends the id and the signature together.
 * Nothing is sent until the caller subscribes, and the caller parses the raw Response.
 */
package app.merchant.api;

import app.config.AppConstants;

import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;
import com.melvoria.housekeeper.utils.SignUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import api.MerchantApi;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Calls to the bank-information service (the "JuHe" lookups at AppConstants.JUHE_SERVER_URL): a
 * card number's bank, the banks (and a bank's branches in a city), and the areas. Each call goes
 * as named query fields with this app's channel number, a fresh order id and the channel
 * signature of the three (SignUtils.buildChannelSignature); the answers are {resultCode ("200"
 * success), message, data}.
 */
public class AccountModel extends BaseRequest {
    private static final String CHANNEL_NO = "WPGJ";
    private static final String CHANNEL_KEY = "wpgj-bank-info-channel";

    private static MerchantApi api() {
        return ApiClient.getInstance().createService(MerchantApi.class);
    }

    private static String newOrderId() {
        // A random UUID with its dashes removed: 32 lower-case hex characters, new for every
        // request.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The bank of a card number: data {bankCardNo, bankName, bankMiniLogoUrl, cardType}. */
    public Observable<Response<ResponseBody>> queryBankCard(String cardNo) {
        // Drawn once and used twice: as the orderId field and inside the signature. Drawing a
        // second id for the signature would make the two disagree.
        String orderId = newOrderId();
        return api().submitBankCardInfo(AppConstants.JUHE_SERVER_URL + "bankCardInfo", CHANNEL_NO, cardNo, orderId,
                        SignUtils.buildChannelSignature(CHANNEL_NO, CHANNEL_KEY, orderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * type "2": all banks; type "1": the branches of bankCode in the province and city given by
     * their codes. data [{bankName, bankCode}].
     */
    public Observable<Response<ResponseBody>> bindBankCard(String provinceCode, String cityCode, String bankCode, String type) {
        String orderId = newOrderId();
        // The argument order follows MerchantApi.submitBankBranchInfo, where the signature comes
        // before the order id, unlike the other two calls.
        return api().submitBankBranchInfo(AppConstants.JUHE_SERVER_URL + "bankBranchInfo", CHANNEL_NO,
                        SignUtils.buildChannelSignature(CHANNEL_NO, CHANNEL_KEY, orderId), orderId,
                        provinceCode, cityCode, bankCode, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The areas under name (type "country": the provinces; "province": its cities; "city": its
     * districts). data [{code, name}].
     */
    public Observable<Response<ResponseBody>> verifyCard(String name, String type) {
        String orderId = newOrderId();
        return api().submitBankAccountInfo(AppConstants.JUHE_SERVER_URL + "bankAreaInfo", CHANNEL_NO, name, type, orderId,
                        SignUtils.buildChannelSignature(CHANNEL_NO, CHANNEL_KEY, orderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
