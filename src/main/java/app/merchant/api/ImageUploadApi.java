/*
 * Sends up to three merchant image values of one category in a single updateMerImageInfo request,
 * tagged with the logged-in merchant number.
 */
package app.merchant.api;

import android.text.TextUtils;

import api.MerchantApi;
import com.melvoria.housekeeper.mvp.model.base.BaseRequest;
import com.melvoria.housekeeper.net.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * @Description: 上传商户图片
 */
public class ImageUploadApi extends BaseRequest {

    public ImageUploadApi() {
    }

    /**
     * 上传商户图片
     *
     * @param category 图片种类
     * @param bf1
     * @param bf2
     * @param bf3
     * @return
     */
    public Observable<Response<ResponseBody>> uploadImages(String category, String bf1, String bf2, String bf3) {

        // mer_image1 is always added, even when empty or null; the second and third images are
        // added only when TextUtils.isEmpty is false, that is, non-null and non-empty. With bf2 =
        // "" and bf3 = "x", the map holds merchant_no, image_category_code, mer_image1 and
        // mer_image3, with no mer_image2 key.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("merchant_no", getLoginData().getMerchantNo());
        paramsMap.put("image_category_code", category);
        paramsMap.put("mer_image1", bf1);
        if (!TextUtils.isEmpty(bf2))
            paramsMap.put("mer_image2", bf2);
        if (!TextUtils.isEmpty(bf3))
            paramsMap.put("mer_image3", bf3);

        // The payload is built before this chain runs, so the login read happens at call time, not
        // at subscription.
        return ApiClient.getInstance()
                .createService(MerchantApi.class)
                .updateMerImageInfo(commonData(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
