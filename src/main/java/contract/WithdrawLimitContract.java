/*
 * Links a withdrawal limit view to a presenter that loads limits for one String currencyType. The
 * view receives the detail bean or an error message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.WithdrawLimitDetailBean;

public interface WithdrawLimitContract {
    interface View2 extends MvpView {
        void showWithdrawLimitError(String message);

        void showWithdrawLimit(WithdrawLimitDetailBean.DataBean limit);

    }

    interface Presenter extends MvpPresenter<View2> {
        void loadWithdrawLimit(String currencyType);

    }
}
