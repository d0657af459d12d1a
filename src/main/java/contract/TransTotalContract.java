/*
 * Links a transaction total view to one load call with eight String filters. The view receives the
 * total bean or an error.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.TransTotalEntity;

public interface TransTotalContract {
    interface View2 extends MvpView {
        void showTransTotal(TransTotalEntity.DataBean data);

        void showTransTotalError(String message);

    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * Every filter, beginTime and endTime included, is a String, so a wrongly ordered call
         * compiles without complaint.
         */
        void loadTransTotal(String payKind, String productId, String outTradeNo, String tradeState, String refundStatus, String beginTime, String endTime, String ordSerialNo);

    }
}
