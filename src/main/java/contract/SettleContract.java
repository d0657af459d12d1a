/*
 * Couples a settlement screen with a presenter that queries by shopId and starts a settlement from
 * a billInTime String.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.SettleEntity;
import com.melvoria.housekeeper.mvp.model.entities.SettleTimerInfoEntity;

public interface SettleContract {
    interface View2 extends MvpView {
        void showSettleError(String message);

        void showSettle(SettleEntity.DataBean data);

        /**
         * Uses its own timer bean, separate from the SettleEntity bean given to showSettle.
         */
        void showSettleTimer(SettleTimerInfoEntity.DataBean data);

    }

    interface Presenter extends MvpPresenter<View2> {
        void querySettle(String shopId);

        void startSettle(String billInTime);

    }
}
