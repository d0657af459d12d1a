/*
 * Connects a deal order view to its presenter. The load takes an id plus begin and end date
 * Strings, and the view receives the DealDetailEntity bean that DealDetailContract also uses.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.DealDetailEntity;

public interface DealOrderContract {
    interface View2 extends MvpView {
        void showDealOrderError(String message);

        void showDealOrder(DealDetailEntity.DataBean data);

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadDealOrder(String id, String beginDate, String endDate);

    }
}
