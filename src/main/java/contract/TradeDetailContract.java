package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.OrginTradDetailEntity;

public interface TradeDetailContract {

    interface View2 extends MvpView {

        void showTradeDetail(OrginTradDetailEntity.DataBean dataBean);

        void showTradeDetailMessage(String message);
    }

    interface Presenter extends MvpPresenter<View2> {

        /**
         * Both billNo and operationId are passed; results arrive through showTradeDetail, with
         * showTradeDetailMessage for text.
         */
        void loadTradeDetail(String billNo, String operationId);
    }
}
