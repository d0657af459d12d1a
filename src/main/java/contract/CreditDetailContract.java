/*
 * Pairs a credit detail load, keyed by operationId, with view callbacks for the detail bean or a
 * text message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.CreditDetailEntity;

public interface CreditDetailContract {
    interface View2 extends MvpView {
        /**
         * Receives the DataBean nested in CreditDetailEntity, not the whole entity.
         */
        void showCreditDetail(CreditDetailEntity.DataBean dataBean);
        void showCreditDetailMessage(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * Takes only operationId; the view gets showCreditDetail, or text through
         * showCreditDetailMessage.
         */
        void loadCreditDetail(String operationId);
    }
}
