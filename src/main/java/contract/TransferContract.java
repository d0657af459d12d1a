/*
 * Couples a transfer screen with a presenter that checks an amount and then submits it. The view
 * gets tip, success, error and hide-loading callbacks.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface TransferContract {
    interface View2 extends MvpView {
        void showTransferTip(String content);

        void showTransferSuccess();

        void showTransferError(String message);

        void hideTransferLoading();

    }

    interface Presenter extends MvpPresenter<View2> {
        void checkTransfer(String trsfrAmount);

        /**
         * trsfrAmount is a String here as in checkTransfer, so both calls receive the same
         * unparsed value.
         */
        void submitTransfer(String acctNo, String trsfrAcctNo, String trsfrAmount, String lgnPwd);

    }
}
