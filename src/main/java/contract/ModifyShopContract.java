package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.ModifyShopEntity;

public interface ModifyShopContract {

    interface View2 extends MvpView {

        void showShopDetail(ModifyShopEntity.DataBean dataBean);

        void showModifySuccess();

        void showMessage12(String message);
    }

    interface Presenter extends MvpPresenter<View2> {

        void loadShopDetail(String shopId);

        /**
         * Uses the same shopId as loadShopDetail; View2 offers showModifySuccess and showMessage12
         * for the result.
         */
        void modifyShop(String shopId, String shopName, String area, String address, String remarkInfo);
    }
}
