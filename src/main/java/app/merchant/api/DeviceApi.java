/*
 * Sends a device serial number and display name for the logged-in merchant to the updateDeviceName
 * endpoint. buildDeviceParams assembles the snake_case fields and encodes them with the inherited
 * commonData, then bindDevice subscribes on io and observes on the main thread.
 */
package app.merchant.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

import api.MerchantApi;
import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

public class DeviceApi extends BaseRequest {

    /**
     * Both arguments go in unchecked, so a null deviceName is stored as a null map value.
     */
    private String buildDeviceParams(String sn, String deviceName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchant_no", getLoginData().getMerchantNo());
        params.put("sn", sn);
        params.put("device_name", deviceName);
        return commonData(params);
    }

    public Observable<Response<ResponseBody>> bindDevice(String sn, String deviceName) {
        return ApiClient.getInstance().createService(MerchantApi.class)
                .updateDeviceName(buildDeviceParams(sn, deviceName))
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
