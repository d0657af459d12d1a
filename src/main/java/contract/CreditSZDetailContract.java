package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.CreditSZDetailEntity;

public interface CreditSZDetailContract {
    interface View2 extends MvpView {
        void showCreditSZDetail(CreditSZDetailEntity.DataBean dataBean);
        void showCreditSZDetailMessage(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * Same shape as CreditDetailContract, but with its own entity and the
         * showCreditSZDetailMessage callback.
         */
        void loadCreditSZDetail(String operationId);
    }
}
