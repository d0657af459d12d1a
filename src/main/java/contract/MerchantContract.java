/*
 * Links a merchant list view to a presenter that loads merchants for one String shopId. The view
 * gets either a List of beans or an error.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.MerchantEntity;

import java.util.List;

public interface MerchantContract {
    interface View2 extends MvpView {
        void showMerchantError(String message);

        void showMerchants(List<MerchantEntity.DataBean> list);

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadMerchants(String shopId);

    }
}
