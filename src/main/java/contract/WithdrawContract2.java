/*
 * Pairs withdrawal operations (limit, application status, explanation, account, free withdrawal
 * count, applying) with view callbacks. Each callback takes the matching entity's DataBean or a
 * text message.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.AccountEntity;
import com.melvoria.housekeeper.mvp.model.entities.ApplyLimitStatusEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithDrawExplainEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrawLimitEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrewFreeTimesEntity;

public interface WithdrawContract2 {

    interface View2 extends MvpView {

        /**
         * Each load method has a matching show callback taking that entity's DataBean, for example
         * loadLimit with showWithdrawLimit.
         */
        void showWithdrawLimit(WithdrawLimitEntity.DataBean dataBean);

        void showNotice(String message);

        void showApplyStatus(ApplyLimitStatusEntity.DataBean dataBean);

        void showExplain(WithDrawExplainEntity.DataBean dataBean);

        void showAccount(AccountEntity.DataBean dataBean);

        void showFreeTimes(WithdrewFreeTimesEntity.DataBean dataBean);

        void showApplyResult(String message);

        void showFailure(String message);

        void showCreditAccountMessage(String message);

        /**
         * Takes no arguments, so it is a signal for the view to act and not a data delivery.
         */
        void openCreditWithdrawal();
    }

    interface Presenter extends MvpPresenter<View2> {

        void loadLimit();

        void loadApplyStatus();

        void loadExplain();

        void loadAccount();

        void loadFreeTimes();

        /**
         * The amount is passed as a String, and no shop id is taken here.
         */
        void applyWithdraw(String applyAmount);
    }
}
