/*
 * Joins a withdrawal application screen to its presenter. The presenter saves, checks and submits
 * an application. The view gets error, success, tip and hide-loading callbacks.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface WithdrawApplyContract {
    interface View2 extends MvpView {
        void showWithdrawApplyError(String message);

        void showWithdrawApplySuccess();

        void showWithdrawApplyTip(String message);

        void hideWithdrawApplyLoading();

    }

    interface Presenter extends MvpPresenter<View2> {
        void saveWithdrawApply(String shopId, String type, String remark, String code);

        void checkWithdrawApply(String remark);

        /**
         * The card details are four Strings, expiryDate included, so no type check guards their
         * order.
         */
        void submitWithdrawApply(String cardNo, String cardId, String expiryDate, String holdName);
    }
}
