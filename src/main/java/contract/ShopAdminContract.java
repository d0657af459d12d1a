/*
 * Links a shop admin list to a presenter that loads the admins or removes one by agtId. Note that
 * the list holds MineShopAdminEntity.DataList, not DataBean.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.MineShopAdminEntity;

import java.util.ArrayList;

public interface ShopAdminContract {
    interface View2 extends MvpView {
        void showShopAdminList(ArrayList<MineShopAdminEntity.DataList> list);

        void showShopAdminError(String message);

        /**
         * Only a hide-loading callback is declared, with no matching show.
         */
        void hideShopAdminLoading();

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadShopAdmins();

        void removeShopAdmin(String agtId);

    }
}
