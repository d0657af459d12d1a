/*
 * Connects a shop list screen to its presenter. The view accepts three bean types:
 * ShopEntity.DataList, AllShopEntity.DataBean and MineShopEntity.DataBean. Message, toast and
 * error strings are separate.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.AllShopEntity;
import com.melvoria.housekeeper.mvp.model.entities.MineShopEntity;
import com.melvoria.housekeeper.mvp.model.entities.ShopEntity;

import java.util.ArrayList;

public interface ShopListContract {
    interface View2 extends MvpView {
        void showShops(ArrayList<ShopEntity.DataList> list);

        void showAllShops(ArrayList<AllShopEntity.DataBean> list);

        /**
         * Has the same list type as showAllShops, so each of these two calls receives its own
         * list.
         */
        void showMoreShops(ArrayList<AllShopEntity.DataBean> list);

        void showMineShopsByStatus(ArrayList<MineShopEntity.DataBean> list);

        void showShopMessage(String message);

        void showShopToast(String message);

        void showShopError(String message);

    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * Takes both startRow and nextStartRow as ints, so the caller supplies both row offsets.
         */
        void loadShopPage(int startRow, int nextStartRow);

        void refreshShops();

        void searchShops(String agentId);

        /**
         * Takes a boxed Integer, which can be null, while searchShops takes its id as a String.
         */
        void selectShop(Integer agentId);
    }
}
