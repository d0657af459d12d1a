/*
 * Links an enter-money screen to a presenter whose single submit takes five Strings. The view gets
 * either an EnterMoneyEntity bean or an error.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.EnterMoneyEntity;

public interface EnterMoneyContract {
    interface View2 extends MvpView {
        void showEnterError(String message);

        void showEnterMoney(EnterMoneyEntity.DataBean data);

    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * The amount is passed as a String like the ids, so parsing it is left to the
         * implementation.
         */
        void submitEnterMoney(String shopId, String shopName, String enterMoney, String ordShopId, String remark);

    }
}
