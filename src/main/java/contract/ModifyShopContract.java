/*
 * Pairs loading a shop's details and saving edits to it with view callbacks for the detail bean,
 * success, or a text message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.ModifyShopEntity;

public interface ModifyShopContract {

    interface View2 extends MvpView {

        /**
         * Receives ModifyShopEntity.DataBean, the same entity family whose detail an edit form
         * would start from.
         */
        void showShopDetail(ModifyShopEntity.DataBean dataBean);

        void showModifySuccess();

        void showModifyShopMessage(String message);
    }

    interface Presenter extends MvpPresenter<View2> {

        /**
         * The detail load takes only shopId.
         */
        void loadShopDetail(String shopId);

        /**
         * Uses the same shopId as loadShopDetail; View2 offers showModifySuccess and
         * showModifyShopMessage for the result.
         */
        void modifyShop(String shopId, String shopName, String area, String address, String remarkInfo);
    }
}
