/*
 * Requests menu data as a typed CaiPuMenu from a server whose base URL comes from AppConstants,
 * outside the BaseRequest payload path the other classes here use.
 */
package app.merchant.api;

import app.config.AppConstants;
import api.MerchantApi;
import com.melvoria.housekeeper.mvp.model.entities.CaiPuMenu;
import com.melvoria.housekeeper.net.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MenuApi {
    public MenuApi() {
    }

    /**
     * Passes the full URL built from CAIPU_SERVER_URL plus "menu/menuInfo", together with the
     * fixed argument "99"; no login data or commonData is involved.
     */
    public Observable<CaiPuMenu> queryMenuInfo() {
        return ApiClient
                .getInstance()
                .createService(MerchantApi.class)
                .getCaiPuMenu(AppConstants.CAIPU_SERVER_URL + "menu/menuInfo", "99")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
