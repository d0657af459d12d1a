/*
 * Joins a shop list view to a presenter that loads all entries or searches by agentName. Both
 * paths feed the same ArrayList callback.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.MineShopEntity;

import java.util.ArrayList;

public interface MineShopContract {
    interface View2 extends MvpView {

        void showMineShops(ArrayList<MineShopEntity.DataBean> list);

        void showMineShopError(String message);

        /**
         * The view has a hide-loading callback but no show counterpart.
         */
        void hideMineShopLoading();

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadMineShops();

        void searchMineShops(String agentName);

    }
}
