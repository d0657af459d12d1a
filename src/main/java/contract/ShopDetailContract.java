/*
 * Pairs a shop detail view with a presenter that loads by a String shopId. The view receives the
 * detail bean or an error message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.ShopDetailEntity;

public interface ShopDetailContract {
    interface View2 extends MvpView {
        void showShopDetailError(String message);

        void showShopDetail(ShopDetailEntity.DataBean data);

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadShopDetail(String shopId);

    }
}
