/*
 * Connects a store list view to a presenter that loads stores for one String shopId. The view
 * receives a List or an error.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.StoreEntity;

import java.util.List;

public interface StoreContract {
    interface View2 extends MvpView {
        void showStoreError(String message);

        void showStores(List<StoreEntity.DataBean> list);

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadStores(String shopId);

    }
}
