/*
 * Pairs a card-binding request taking four String fields with view callbacks for success or a text
 * message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;

public interface BankCardBindContract {
    interface View2 extends MvpView {
        void showBindSuccess();
        void showBankCardBindMessage(String message);
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * All four arguments are Strings, so only their declared order keeps card number, bank,
         * branch and holder apart.
         */
        void bindCard(String cardNo, String bankName, String bankBranch, String userName);
    }
}
