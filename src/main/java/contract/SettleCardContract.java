/*
 * Pairs settlement card and withdrawal operations (fee, card, balance, password check, withdrawal,
 * card saving, explanation, free withdrawal count) with a wide set of view callbacks. Those
 * callbacks include entity beans, numbered steps, boolean results and several kinds of text
 * messages.
 */
package contract;

import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.entities.SettleCardEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithDrawExplainEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrewFeeEntity;
import com.melvoria.housekeeper.mvp.model.entities.WithdrewFreeTimesEntity;

public interface SettleCardContract {
    interface View2 extends MvpView {
        void showFee(WithdrewFeeEntity.DataBean dataBean);
        void showSettleCard(SettleCardEntity.DataBean dataBean);
        void showWithdrawCodeSent();
        void showTip(String tip);
        void showError(String msg);
        void showWarning(String msg);
        /**
         * Takes a bare int, so the step numbers must be agreed between the presenter and the view.
         */
        void showStep(int step);
        /**
         * Combines an outcome flag with text in one call, apart from the showSuccess and
         * showFailure text callbacks.
         */
        void showResult(boolean isSuccess, String msg);
        void showFailure(String msg);

        void showSettleCardMessage(String message);

        void showSuccess(String message);

        void showExplain(WithDrawExplainEntity.DataBean dataBean);

        void showFreeTimes(WithdrewFreeTimesEntity.DataBean dataBean);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadFee();

        void loadSettleCard();

        /**
         * Unlike loadFee and loadSettleCard, this load is scoped by a shopId argument.
         */
        void loadBalance(String shopId);

        void checkPassword(String password);

        void applyWithdraw(String balance, String shopId);

        /**
         * All seven values are Strings, so the declared order is the only guard that keeps the
         * account, bank code, province, city, bank, branch and settleId apart.
         */
        void saveSettleCard(String bankAccount, String bankCode, String bankProvince,
                            String bankCity, String bankName, String bankSubName, String settleId);

        void loadExplain();

        void loadFreeTimes();
    }
}
