/*
 * Couples a withdrawal screen with its presenter. The presenter loads the account and explanation
 * beans, checks a remark, applies with an amount, submits with amount, remark and payPwd, and
 * confirms with no arguments. The view has paired show and hide loading callbacks, a count, an
 * enabled flag and several message kinds.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.AccountEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithDrawExplainEntity;

public interface WithdrawContract {
    interface View2 extends MvpView {
        void showWithdrawError(String message);

        void showWithdrawCount(int count);

        /**
         * Takes a primitive boolean, so the view always gets an explicit true or false.
         */
        void showWithdrawEnabled(boolean canWithdraw);

        void showWithdrawTip(String message);

        void showWithdrawFailure(String message);

        void hideWithdrawLoading();

        void showWithdrawAccount(AccountEntity.DataBean data);

        void showWithdrawLoading();

        void showWithdrawExplain(WithDrawExplainEntity.DataBean data);

        void showWithdrawMessage(String message);

        void showWithdrawDone();

    }

    interface Presenter extends MvpPresenter<View2> {
        void confirmWithdraw();

        void applyWithdraw(String amount);

        /**
         * The amount is a String, the same as in applyWithdraw, so parsing happens in the
         * implementation.
         */
        void submitWithdraw(String amount, String remark, String payPwd);

        void checkWithdraw(String remark);

        void loadWithdrawExplain();

        void loadWithdrawAccount();
    }
}
