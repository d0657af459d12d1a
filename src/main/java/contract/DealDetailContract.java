/*
 * Pairs a deal detail view with a presenter that loads one record by a String tradeNo. Results
 * come back as a detail bean or an error message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.DealDetailEntity;

public interface DealDetailContract {
    interface View2 extends MvpView {
        void showDealError(String message);

        void showDealDetail(DealDetailEntity.DataBean data);

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadDealDetail(String tradeNo);

    }
}
