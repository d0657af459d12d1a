/*
 * Joins a deal total view to an argument-free loadDealTotal. The view gets either a
 * DealTotalEntity bean or an error message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.DealTotalEntity;

public interface DealTotalContract {
    interface View2 extends MvpView {
        void showTotalError(String message);

        void showDealTotal(DealTotalEntity.DataBean data);

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadDealTotal();

    }
}
